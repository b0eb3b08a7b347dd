/*
 * Tests Chord and ChordSequence without Android. A sequence is parsed from text split on spaces or
 * commas, prints each chord followed by one space, writes flats as the equal sharps, and
 * transposes in place.
 */
package lev.stephen.capohelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChordTest
{
    /**
     * Parses, transposes the sequence in place by the given semitones and prints it.
     */
    static String up( String chords, int steps )
    {
        ChordSequence sequence = new ChordSequence( chords );
        sequence.transposeUp( steps );
        return sequence.toString();
    }

    static String down( String chords, int steps )
    {
        ChordSequence sequence = new ChordSequence( chords );
        sequence.transposeDown( steps );
        return sequence.toString();
    }

    @Test
    public void parsesSharpsFlatsSuffixesAndBassNotes()
    {
        // Bbm becomes A#m, Db becomes C#, lower-case eb becomes D# and f# becomes F#. The double
        // space and the comma yield no empty chord.
        assertEquals( "A#m C# D# G#7 F# ", new ChordSequence( "Bbm,Db  eb G#7 f#" ).toString() );
        assertEquals( "Am7/G D/F# C/A#/E ", new ChordSequence( "Am7/G D/F# C/Bb/E" ).toString() );
        // An unknown bass note leaves the root readable.
        assertEquals( "C", new Chord( "C/X" ).getChordRootString() );
    }

    @Test
    public void unknownRootsShowAsUnderscore()
    {
        // Roots outside the sharp names, such as H and Cb, print as "_". A leading space yields an
        // empty first chord, and a bare Chord prints without the trailing space.
        assertEquals( "_ _ _ _ ", new ChordSequence( "H Hm Cb7 X#" ).toString() );
        assertEquals( "_ C ", new ChordSequence( " C" ).toString() );
        assertEquals( "_", new Chord( "" ).toString() );
        // An unknown root stays unknown after transposing.
        assertEquals( "_ ", up( "H7", 3 ) );
    }

    @Test
    public void transposingWrapsAroundTheOctaveWithTheBass()
    {
        // Transposing wraps past G# and A and moves the bass note too: G# up 2 is A#, and G#/G
        // down 1 is G/F#. Twelve steps either way returns the same chord.
        assertEquals( "A# B/A C#m ", up( "G# A/G Bm", 2 ) );
        assertEquals( "G#7 G/F# A ", down( "A7 G#/G A#", 1 ) );
        assertEquals( "C ", down( "C", 12 ) );
        assertEquals( "G ", up( "G", 12 ) );
    }

    @Test
    public void difficultyFavoursOpenShapesWithSpecialCases()
    {
        // Open shapes score 10. Minor forms of some roots and plain B score 20, while their
        // seventh forms drop back to 10. F scores 11 and an unknown root scores 0.
        assertEquals( 10, new Chord( "C" ).getChordDifficulty() );
        assertEquals( 20, new Chord( "Cm" ).getChordDifficulty() );
        assertEquals( 20, new Chord( "Gm" ).getChordDifficulty() );
        assertEquals( 10, new Chord( "Cm7" ).getChordDifficulty() );
        assertEquals( 20, new Chord( "B" ).getChordDifficulty() );
        assertEquals( 10, new Chord( "B7" ).getChordDifficulty() );
        assertEquals( 11, new Chord( "F" ).getChordDifficulty() );
        assertEquals( 15, new Chord( "F#m" ).getChordDifficulty() );
        assertEquals( 0, new Chord( "H" ).getChordDifficulty() );
        // A sequence has its own score. Here F Bb C scores 41, where F alone is 11 and C is 10.
        assertEquals( 41, new ChordSequence( "F Bb C" ).getDifficulty() );
    }

    @Test
    public void simplifyFindsTheEasiestCapoAndKeepsTheLowestOnATie()
    {
        ChordSequence sequence = new ChordSequence( "F Bb C" );
        // simplify returns the best fret but leaves the chords as written, apart from flats shown
        // as sharps.
        assertEquals( 3, sequence.simplify() );
        assertEquals( "F A# C ", sequence.toString() );
        // G# is easiest as G (capo 1) or E (capo 4).
        assertEquals( 1, new ChordSequence( "G#" ).simplify() );
        // A sequence already at its easiest returns fret 0.
        assertEquals( 0, new ChordSequence( "C" ).simplify() );
    }
}
