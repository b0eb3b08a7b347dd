/*
 * Tests the transposer page. Typing fills the parsed and result views, and the bar sets the
 * semitone offset. Readings 14 to 3 and 0 to -11 give offset = progress - 11, and the label stays
 * empty at the start when nothing is transposed.
 */
package lev.stephen.capohelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TransposerFragmentTest extends AppTest
{
    @Test
    public void transposesTypedChordsByTheBarOffset()
    {
        TransposerFragment transposer = page( 2 );
        transposer.chords_box.setText( "C G/B Am" );
        assertEquals( "C G/B Am ", transposer.parsedBox.getText().toString() );
        assertEquals( "C G/B Am ", transposer.result_view.getText().toString() );
        assertEquals( "", transposer.transpose_label.getText().toString() );

        // Progress 14 means +3: C to D#, G/B to A#/D, Am to Cm.
        transposer.transpose_bar.setProgress( 14 );
        assertEquals( "D# A#/D Cm ", transposer.result_view.getText().toString() );
        assertEquals( "Transposed with 3", transposer.transpose_label.getText().toString() );

        transposer.chords_box.setText( "" );
        // Progress 0 means -11, which lands on the same notes as +1: C#, G#/C, A#m. The result
        // updates when text is typed after the bar moves.
        transposer.transpose_bar.setProgress( 0 );
        transposer.chords_box.setText( "C G/B Am" );
        assertEquals( "C# G#/C A#m ", transposer.result_view.getText().toString() );
        assertEquals( "Transposed with -11", transposer.transpose_label.getText().toString() );

        // An empty box clears the label even though the offset is still -11.
        transposer.chords_box.setText( "" );
        assertEquals( "", transposer.parsedBox.getText().toString() );
        assertEquals( "", transposer.result_view.getText().toString() );
        assertEquals( "", transposer.transpose_label.getText().toString() );
    }

    @Test
    public void keepsItsTextAcrossPauseAndResume()
    {
        this.<TransposerFragment>page( 2 ).chords_box.setText( "F C" );
        controller.pause().stop();
        controller.start().resume();
        idle();
        // After resume the parsed view is rebuilt from the kept text.
        TransposerFragment transposer = page( 2 );
        assertEquals( "F C", transposer.chords_box.getText().toString() );
        assertEquals( "F C ", transposer.parsedBox.getText().toString() );
    }
}
