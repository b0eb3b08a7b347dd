/*
 * Tests the activity's pager: four titled pages, a toolbar title that follows the page, the soft
 * keyboard hidden on each turn, and chord text carried between the capo calculator (page 0) and
 * the transposer (page 2).
 */
package lev.stephen.capohelper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest
{
    @Test
    public void startsWithFourPagesAndShowsTheSelectedTitle()
    {
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById( R.id.pager );
        TextView title = activity.findViewById( R.id.title_view );
        String[] titles = { "Capo Calculator", "Reverse Capo Calculator", "Transposer", "About" };

        assertEquals( 4, pager.getAdapter().getCount() );
        assertEquals( titles[ 0 ], title.getText().toString() );
        InputMethodManager imm = ( InputMethodManager ) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
        // The order 1, 2, 3, 0 visits every page and ends with a turn back to 0. The keyboard is
        // shown before each turn, so a hidden keyboard afterwards shows the turn itself hid it.
        for ( int position : new int[]{ 1, 2, 3, 0 } )
        {
            imm.showSoftInput( pager, 0 );
            page( position );
            assertEquals( titles[ position ], pager.getAdapter().getPageTitle( position ) );
            assertEquals( titles[ position ], title.getText().toString() );
            assertFalse( shadowOf( imm ).isSoftInputVisible() );
        }
    }

    @Test
    public void chordsCarryIntoEmptyBoxesBetweenCapoCalculatorAndTransposer()
    {
        CapoFragment capo = page( 0 );
        capo.chords_box.setText( "D A Bm G" );
        // After a round trip through the pages, the transposer's empty box is expected to hold the
        // capo page's chords.
        for ( int position : new int[]{ 1, 2, 3, 2, 1 } )
        {
            page( position );
        }
        TransposerFragment transposer = page( 2 );
        assertEquals( "D A Bm G", transposer.chords_box.getText().toString() );

        // When the other page's box already has text, nothing is copied either way.
        transposer.chords_box.setText( "E A" );
        page( 1 );
        assertEquals( "E A", transposer.chords_box.getText().toString() );
        page( 0 );
        assertEquals( "D A Bm G", capo.chords_box.getText().toString() );
        // Once the capo box is emptied, the transposer's text carries back into it.
        capo.chords_box.setText( "" );
        page( 1 );
        page( 0 );
        assertEquals( "E A", capo.chords_box.getText().toString() );
    }
}
