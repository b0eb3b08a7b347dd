/*
 * Tests the levdroidlib HTML dialog, both through the app's menu and used directly, plus the
 * library's text-file reader. The dialog is looked up in the platform fragment manager (not the
 * support one) under the empty tag. What it loaded is read from its WebView's shadow.
 */
package lev.stephen.capohelper;

import android.net.Uri;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stephen.lev.levdroidlib.SimpleHtmlDisplayDialog;
import stephen.lev.levdroidlib.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HtmlDialogTest extends AppTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    SimpleHtmlDisplayDialog shownDialog()
    {
        // Idling first lets any pending show or dismiss take effect. The lookup then returns null
        // when no dialog is attached.
        idle();
        return ( SimpleHtmlDisplayDialog ) controller.get().getFragmentManager().findFragmentByTag( "" );
    }

    ShadowWebView webViewOf( SimpleHtmlDisplayDialog dialog )
    {
        return shadowOf( ( WebView ) dialog.getView().findViewById( stephen.lev.levdroidlib.R.id.htmlDisplay ) );
    }

    @Test
    public void menuOpensPolicyAndTermsAsBase64Html()
    {
        MainActivity activity = controller.get();
        // clickMenuItem returns true when the activity handled the item. The policy text is passed
        // to loadData marked base64, so the string resource must already hold base64.
        assertTrue( shadowOf( activity ).clickMenuItem( R.id.pp ) );
        ShadowWebView.LoadData data = webViewOf( shownDialog() ).getLastLoadData();
        assertEquals( activity.getString( R.string.policy_data ), data.data );
        assertEquals( "base64", data.encoding );
        shownDialog().close();

        assertTrue( shadowOf( activity ).clickMenuItem( R.id.tac ) );
        assertEquals( activity.getString( R.string.terms_data ), webViewOf( shownDialog() ).getLastLoadData().data );
        shownDialog().close();

        // An id that no menu item uses (the pager's) is not handled, and it must not open a
        // dialog.
        assertFalse( activity.onOptionsItemSelected( new RoboMenuItem( R.id.pager ) ) );
        assertNull( shownDialog() );
    }

    @Test
    public void libraryDialogShowsUriContentWithTitleAndCloses()
    {
        SimpleHtmlDisplayDialog dialog = new SimpleHtmlDisplayDialog();
        // The dialog is given the activity through init before show().
        dialog.init( controller.get() );
        dialog.setTitle( "Help" );
        dialog.setContentUri( Uri.parse( "file:///android_asset/help.html?page=2" ) );
        dialog.show();
        idle();
        assertEquals( "file:///android_asset/help.html?page=2", webViewOf( dialog ).getLastLoadedUrl() );
        assertEquals( "Help", shadowOf( dialog.getDialog() ).getTitle() );
        // A title set while the dialog is showing is expected to update the open dialog.
        dialog.setTitle( "More help" );
        assertEquals( "More help", shadowOf( dialog.getDialog() ).getTitle() );

        // close() dismisses the dialog and drops its Dialog. A later show() rebuilds it and loads
        // the same URI again, so the content URI survives closing.
        dialog.close();
        idle();
        assertNull( dialog.getDialog() );
        assertNull( shownDialog() );

        dialog.show();
        idle();
        assertTrue( dialog.getDialog().isShowing() );
        assertEquals( "file:///android_asset/help.html?page=2", webViewOf( dialog ).getLastLoadedUrl() );
    }

    @Test
    public void readWholeTextFileDecodesUtf8OrReturnsNull() throws Exception
    {
        File file = folder.newFile( "song.txt" );
        Files.write( file.toPath(), "Capó – Übung ♪ D/F#".getBytes( StandardCharsets.UTF_8 ) );
        // The file holds UTF-8 bytes, yet the text is expected back intact although ISO-8859-1 is
        // passed. A missing file yields null rather than an exception.
        assertEquals( "Capó – Übung ♪ D/F#", Utils.ReadWholeTextFile( Uri.fromFile( file ), "ISO-8859-1" ) );
        assertNull( Utils.ReadWholeTextFile( Uri.fromFile( new File( folder.getRoot(), "missing.txt" ) ), "UTF-8" ) );
    }
}
