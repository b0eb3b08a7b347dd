/*
 * Each subclass gets a freshly started activity in controller before every test. page() and idle()
 * drain the main looper, so posted work has run before a test asserts.
 */
package lev.stephen.capohelper;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as Android does and turns to its pages, as a person swiping would.
 */
@RunWith( RobolectricTestRunner.class )
public abstract class AppTest
{
    ActivityController<MainActivity> controller;

    @Before
    public void startApp()
    {
        // setup() runs create, start, resume and visible, so the pager and its first page exist on
        // return.
        controller = Robolectric.buildActivity( MainActivity.class ).setup();
    }

    static void idle()
    {
        shadowOf( Looper.getMainLooper() ).idle();
    }

    @SuppressWarnings( "unchecked" )
    <T extends Fragment> T page( int position )
    {
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById( R.id.pager );
        pager.setCurrentItem( position );
        idle();
        // The tag follows the pager adapter's "android:switcher:<pager id>:<position>" form. The
        // page is found only after idle() has let the pager attach it. The cast is unchecked, so a
        // wrong T fails at the caller.
        return ( T ) activity.getSupportFragmentManager().findFragmentByTag( "android:switcher:" + R.id.pager + ":" + position );
    }
}
