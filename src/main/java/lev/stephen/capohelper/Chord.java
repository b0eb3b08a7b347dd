/*
 * Parses one chord token into a root-note index from 0 to 11 (A through G#), a suffix string and
 * an optional bass chord after "/", and prints it back with sharp names. Transposition moves the
 * index up or down modulo 12 and recurses into the bass chord. An index of -1 marks a token whose
 * root could not be read; it prints as "_", is never transposed and scores 0 difficulty.
 * getChordDifficulty rates each chord for ChordSequence to sum.
 */
package lev.stephen.capohelper;

public class Chord
{
    /**
     * Index i names the same pitch in both tables, so a flat spelling found in flatNotes prints
     * through sharpNotes, e.g. "Eb" parses to 6 and prints "D#".
     */
    private static final String[] sharpNotes = new String[]{"A", "A#", "B", "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#"};
    private static final String[] flatNotes = new String[]{"A", "Bb", "B", "C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab"};
    /**
     * Suffix after the root, e.g. "m7" in "Am7"; stays "_" when a token of two or more characters
     * has an unknown root.
     */
    private String misc    = "_";
    private int    offset;
    private Chord  basskey = null;

    public Chord( String token )
    {
        // string to offset

        if ( token.contains( "/" ) )
        {
            // if has bass key. cut bass key
            // from the chord.
            basskey = new Chord( token.substring( token.indexOf( '/' ) + 1 ) );
            // The bass part is parsed first as its own Chord, then cut off, so "Am/G" becomes root
            // "A", suffix "m" and bass "G".
            token = token.substring( 0, token.indexOf( '/' ) );
        }

        // at least two characters: root may carry an accidental.
        if ( token.length() >= 2 )
        {
            // sharp note
            if ( token.charAt( 1 ) == '#' )
            {
                // Only the first two characters are upper-cased, so "c#m" matches "C#" (index 4)
                // and keeps suffix "m".
                String note = token.substring( 0, 2 ).toUpperCase();

                offset = -1;
                for ( int i = 0; i < sharpNotes.length; i++ )
                {
                    if ( sharpNotes[ i ].equals( note ) )
                    {
                        offset = i;
                    }
                }
                if ( offset >= 0 )
                {
                    misc = token.substring( 2 );
                }
            }
            else if ( token.charAt( 1 ) == 'b' )
            {
                // Only the letter is upper-cased because the flat sign must stay a lowercase "b";
                // "bb" becomes "Bb" (index 1).
                String note = token.substring( 0, 1 ).toUpperCase() + token.substring( 1, 2 );

                offset = -1;
                for ( int i = 0; i < flatNotes.length; i++ )
                {
                    if ( flatNotes[ i ].equals( note ) )
                    {
                        offset = i;
                    }
                }
                if ( offset >= 0 )
                {
                    misc = token.substring( 2 );
                }
            }
            else
            {
                // natural note followed by the chord suffix.
                String note = token.substring( 0, 1 ).toUpperCase();

                // Single letters are spelled the same in both tables, so the flat table serves for
                // natural roots; "am" gives index 0 and suffix "m".
                offset = -1;
                for ( int i = 0; i < flatNotes.length; i++ )
                {
                    if ( flatNotes[ i ].equals( note ) )
                    {
                        offset = i;
                    }
                }
                if ( offset >= 0 )
                {
                    misc = token.substring( 1 );
                }
            }
        }
        else if ( token.length() > 0 )
        {
            String note = token.toUpperCase();

            offset = -1;
            for ( int i = 0; i < flatNotes.length; i++ )
            {
                if ( flatNotes[ i ].equals( note ) )
                {
                    offset = i;
                }
            }
            // A lone letter has no suffix, so misc is set to empty instead of "_".
            misc = "";
        }
        else
        {
            // case unknown.
            offset = -1;
            misc = "_";
        }
    }

    public Chord( Chord chord )
    {
        this.misc = chord.misc;
        this.offset = chord.offset;
        // The bass chord object is shared with the source rather than parsed again.
        this.basskey = chord.basskey;
    }

    @Override
    public String toString()
    {
        if ( offset >= 0 )
        {
            return basskey == null ? sharpNotes[ offset ] + misc : sharpNotes[ offset ] + misc + "/" + basskey.toString();
        }
        else
        {
            return "_";
        }
    }

    public String getChordRootString()
    {
        return offset >= 0 ? sharpNotes[ offset ] : "_";
    }

    public void transposeDown( int capo_position )
    {
        if ( offset >= 0 )
        {
            // Wraps below A: A# (1) with capo 3 gives 1 + 12 - 3 = 10, which is G; results stay in
            // 0..11 for capo_position from 0 to 12.
            if ( capo_position <= offset )
            {
                offset -= capo_position;
            }
            else
            {
                offset = ( offset + 12 ) - capo_position;
            }
            if ( basskey != null )
                basskey.transposeDown( capo_position );
        }
    }

    public void transposeUp( int capo_position )
    {
        if ( offset >= 0 )
        {
            // Wraps past G#: G (10) up 3 gives 13 - 12 = 1, which is A#.
            if ( ( offset + capo_position ) <= 11 )
            {
                offset += capo_position;
            }
            else
            {
                offset = ( offset + capo_position ) - 12;
            }
            if ( basskey != null )
                basskey.transposeUp( capo_position );
        }
    }

    /**
     * Scores by root index, with exact-string exceptions that include the suffix: "Am" (0) scores
     * 10, "Cm" scores 20 instead of 10, "B7" scores 10 instead of 20, roots F (8) and F# (9) get
     * 11 and 15, and unreadable chords 0. ChordSequence.simplify treats a lower sum as easier.
     */
    public int getChordDifficulty()
    {
        switch ( offset )
        {
            case 0:
            case 3:
            case 5:
            case 7:
            case 10:
                if ( toString().equals( "Cm" ) || toString().equals( "Gm" ) )
                {
                    return 20;
                }
                return 10;
            case 1:
            case 2:
            case 4:
            case 6:
            case 11:
                if(toString().equals( "B7" ))
                {
                    return 10;
                }
                return 20;
            case 8:
                return 11;
            case 9:
                return 15;
            default:
                return 0;
        }
    }
}
