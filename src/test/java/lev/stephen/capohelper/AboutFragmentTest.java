/*
 * Checks the About page: the version label and the links its two buttons start. Each click is read
 * back through the shadow application's queue of started activities. The tests change what the
 * shadow package manager knows (browsers that take web links, or an installed lite client) and
 * expect app links by default and web links as fallbacks.
 */
package lev.stephen.capohelper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutFragmentTest extends AppTest
{
    /**
     * Turns to page 3, clicks the button with the given id and returns the data URI of the intent
     * it started. getNextStartedActivity takes that intent off the queue, so two calls in a row
     * report two separate clicks. If a click starts nothing, the call fails with an exception.
     */
    String clickAndGetStartedUri( int buttonId )
    {
        this.<AboutFragment>page( 3 ).getView().findViewById( buttonId ).performClick();
        return shadowOf( controller.get().getApplication() ).getNextStartedActivity().getData().toString();
    }

    @Test
    public void showsTheVersionAndOpensStoreAndFacebookPages()
    {
        // With the default package manager nothing blocks the app-scheme links, so the store and
        // page buttons are expected to send their market: and fb: URIs.
        AboutFragment about = page( 3 );
        assertEquals( "1.0", ( ( TextView ) about.getView().findViewById( R.id.about_versionName ) ).getText().toString() );
        assertEquals( "market://details?id=lev.stephen.capohelper", clickAndGetStartedUri( R.id.rating_button ) );
        assertEquals( "fb://page/000000000000000/", clickAndGetStartedUri( R.id.fb_button ) );
    }

    @Test
    public void fallsBackToWebPagesWhenNoAppTakesTheLink()
    {
        // checkActivities(true) makes starting an intent that no registered activity resolves
        // throw, so the market: and fb: intents fail. Only the two web URLs registered below can
        // open.
        shadowOf( controller.get().getApplication() ).checkActivities( true );
        for ( String web : new String[]{ "http://play.google.com/store/apps/details?id=lev.stephen.capohelper",
            "https://www.facebook.com/examplepage/" } )
        {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "browser";
            info.activityInfo.name = "Browser";
            // Each registration matches an ACTION_VIEW intent for exactly that URL, so the
            // fragment's fallback must use these strings verbatim.
            shadowOf( controller.get().getPackageManager() ).addResolveInfoForIntent( new Intent( Intent.ACTION_VIEW, Uri.parse( web ) ), info );
        }
        assertEquals( "http://play.google.com/store/apps/details?id=lev.stephen.capohelper", clickAndGetStartedUri( R.id.rating_button ) );
        assertEquals( "https://www.facebook.com/examplepage/", clickAndGetStartedUri( R.id.fb_button ) );
    }

    @Test
    public void facebookLiteGetsTheWebPage()
    {
        PackageInfo lite = new PackageInfo();
        lite.packageName = "com.facebook.lite";
        lite.applicationInfo = new ApplicationInfo();
        lite.applicationInfo.packageName = lite.packageName;
        lite.applicationInfo.enabled = true;
        // With the com.facebook.lite package installed and enabled, the page button is expected to
        // skip the fb: link and open the web page.
        shadowOf( controller.get().getPackageManager() ).installPackage( lite );
        assertEquals( "https://www.facebook.com/examplepage/", clickAndGetStartedUri( R.id.fb_button ) );
    }
}
