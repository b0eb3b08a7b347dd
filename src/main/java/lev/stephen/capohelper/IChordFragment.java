/*
 * Lets the activity read and fill a fragment's chord input box.
 */
package lev.stephen.capohelper;

public interface IChordFragment
{
    String GetChordsBoxContent();

    void UpdateChordsBox( String chords );
}
