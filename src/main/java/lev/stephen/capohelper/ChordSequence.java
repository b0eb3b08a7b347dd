/*
 * Holds a list of Chord objects parsed from text split on commas and spaces, and applies
 * transposition and difficulty scoring to every chord in turn. simplify searches capo positions 1
 * to 7 for the lowest total difficulty.
 */
package lev.stephen.capohelper;

import java.util.ArrayList;
import java.util.List;

public class ChordSequence
{
    private List<Chord> chords = new ArrayList<Chord>();

    public ChordSequence( String chordsText )
    {
        // parse it
        String[] tokens = chordsText.split( "[, ]+" );

        for ( String token : tokens )
        {
            Chord new_Chord = new Chord( token );
            chords.add( new_Chord );
        }
    }

    public List<Chord> toList()
    {
        // Returns the live list, so changes made through it change this sequence.
        return this.chords;
    }

    public int getDifficulty()
    {
        int diff = 0;
        for ( Chord chord : chords )
        {
            diff = diff + chord.getChordDifficulty();
        }
        return diff;
    }

    public void addChord( Chord new_Chord )
    {
        chords.add( new_Chord );
    }

    public void transposeUp( int capo_position )
    {
        for ( Chord chord : chords )
        {
            chord.transposeUp( capo_position );
        }
    }

    public void transposeDown( int capo_position )
    {
        for ( Chord chord : chords )
        {
            chord.transposeDown( capo_position );
        }
    }

    @Override
    public String toString()
    {
        String chordString = new String();

        for ( Chord chord : chords )
        {
            // Each chord is followed by a space, so the result has a trailing space, e.g. "A E ".
            chordString = chordString + chord.toString() + " ";
        }

        return chordString;
    }

    // find the capo position that gives the easiest chord sequence.
    public int simplify()
    {
        // A copy is parsed from the printed form so the search transposes the copy and leaves this
        // sequence unchanged.
        ChordSequence ncs = new ChordSequence( toString() );
        int diff = ncs.getDifficulty();
        int capo = 0;

        for ( int i = 1; i <= 7; i++ )
        {
            ncs.transposeDown( 1 );
            // Strictly lower only: on a tie the smaller capo is kept, and with no improvement the
            // result is 0.
            if ( diff > ncs.getDifficulty() )
            {
                diff = ncs.getDifficulty();
                capo = i;
            }
        }
        return capo;
    }
}
