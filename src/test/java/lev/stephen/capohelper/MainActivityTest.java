package lev.stephen.capohelper;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest
{
    @Test
    public void startsWithFourPagesAndShowsTheSelectedTitle()
    {
        MainActivity activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
        ViewPager pager = activity.findViewById( R.id.pager );
        TextView title = activity.findViewById( R.id.title_view );
        String[] titles = { "Capo Calculator", "Reverse Capo Calculator", "Transposer", "About" };

        assertEquals( 4, pager.getAdapter().getCount() );
        assertEquals( titles[ 0 ], title.getText().toString() );
        InputMethodManager imm = ( InputMethodManager ) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
        for ( int page : new int[]{ 1, 2, 3, 0 } )
        {
            imm.showSoftInput( pager, 0 );
            pager.setCurrentItem( page );
            shadowOf( Looper.getMainLooper() ).idle();
            assertEquals( titles[ page ], pager.getAdapter().getPageTitle( page ) );
            assertEquals( titles[ page ], title.getText().toString() );
            assertFalse( shadowOf( imm ).isSoftInputVisible() );
        }
    }
}
