/*
 * Exercises the fragment behind pages 0 and 1. On page 0 it is the capo calculator, which moves
 * typed chords down by the capo fret. On page 1 it is the reverse calculator, which moves chord
 * shapes up. The fret bar and the spinner are expected to mirror each other, and idle() follows
 * each change so the linked control has updated before it is checked.
 */
package lev.stephen.capohelper;

import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CapoFragmentTest extends AppTest
{
    @Test
    public void capoCalculatorTransposesDownByTheFretFromBarOrSpinner()
    {
        CapoFragment capo = page( 0 );
        capo.chords_box.setText( "C G Am F/C" );
        // Capo 3 moves every root and bass down three semitones: C to A, G to E, Am to F#m, F/C to
        // D/A. The outputs end each chord with a space.
        capo.capo_bar.setProgress( 3 );
        idle();
        assertEquals( 3, capo.capo_spinner.getSelectedItemPosition() );
        assertEquals( "C G Am F/C ", capo.parsed_box.getText().toString() );
        assertEquals( "A E F#m D/A ", capo.result_box.getText().toString() );

        // Selecting 2 in the spinner moves the bar to 2, giving C to A#, G to F, Am to Gm and F/C
        // to D#/A#.
        capo.capo_spinner.setSelection( 2 );
        idle();
        assertEquals( 2, capo.capo_bar.getProgress() );
        assertEquals( "A# F Gm D#/A# ", capo.result_box.getText().toString() );

        // Clearing the input empties both outputs. The result box stays read-only (TYPE_NULL) on
        // the forward page.
        capo.chords_box.setText( "" );
        assertEquals( "", capo.parsed_box.getText().toString() );
        assertEquals( "", capo.result_box.getText().toString() );
        assertEquals( InputType.TYPE_NULL, capo.result_box.getInputType() );
    }

    @Test
    public void bestFitSetsTheEasiestCapoAndAnEmptyBoxKeepsIt()
    {
        CapoFragment capo = page( 0 );
        // With no chords typed, best fit leaves the fret where it was, here 5.
        capo.capo_bar.setProgress( 5 );
        idle();
        capo.best_fit_button.performClick();
        idle();
        assertEquals( 5, capo.capo_bar.getProgress() );

        // For F Bb C the easiest fret is 3 (ChordTest has the score). Both controls move there,
        // and the result shows the shapes D G A.
        capo.chords_box.setText( "F Bb C" );
        capo.best_fit_button.performClick();
        idle();
        assertEquals( 3, capo.capo_bar.getProgress() );
        assertEquals( 3, capo.capo_spinner.getSelectedItemPosition() );
        assertEquals( "D G A ", capo.result_box.getText().toString() );
    }

    @Test
    public void reverseCalculatorTransposesShapesUp()
    {
        CapoFragment reverse = page( 1 );
        // In reverse mode the result box is the input and the chords box the output. Shapes D G
        // Em7 with capo 3 sound as F A# Gm7.
        reverse.capo_bar.setProgress( 3 );
        idle();
        reverse.result_box.setText( "D G Em7" );
        assertEquals( "D G Em7 ", reverse.reverseParsed_box.getText().toString() );
        assertEquals( "F A# Gm7 ", reverse.chords_box.getText().toString() );
        assertEquals( InputType.TYPE_NULL, reverse.chords_box.getInputType() );
        // On the reverse page the best-fit container holds a single EditText instead of the
        // button.
        assertEquals( 1, reverse.best_fit_buttonContainer.getChildCount() );
        assertTrue( reverse.best_fit_buttonContainer.getChildAt( 0 ) instanceof EditText );
    }

    @Test
    public void eachPageKeepsItsTextAndModeAcrossPauseAndRecreation()
    {
        this.<CapoFragment>page( 0 ).chords_box.setText( "A D E" );
        this.<CapoFragment>page( 1 ).result_box.setText( "G C" );
        // Pause, stop, start and resume keep the fragments, so both boxes keep their text.
        controller.pause().stop();
        controller.start().resume();
        idle();
        assertEquals( "A D E", this.<CapoFragment>page( 0 ).chords_box.getText().toString() );
        assertEquals( "G C", this.<CapoFragment>page( 1 ).result_box.getText().toString() );

        // recreate() builds new fragments. Page 1 must come back in reverse mode with its restored
        // text parsed again.
        controller.recreate();
        idle();
        CapoFragment reverse = page( 1 );
        assertTrue( reverse.is_reverseMode() );
        assertEquals( "G C", reverse.result_box.getText().toString() );
        assertEquals( "G C ", reverse.reverseParsed_box.getText().toString() );
        assertEquals( "A D E", this.<CapoFragment>page( 0 ).chords_box.getText().toString() );
    }
}
