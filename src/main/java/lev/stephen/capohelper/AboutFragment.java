/*
 * Builds the about screen: it inflates the layout, shows the installed version name and wires two
 * buttons that open external pages. Both buttons build a view intent through
 * CreateMarketingPageIntent and start it through openMarketingPageIntent. If no installed app can
 * handle the first URI, openMarketingPageIntent falls back to a plain web link. The social button
 * first asks the package manager whether the lite app is installed and enabled, and picks between
 * a web page URI and an app-scheme page URI from that.
 */
package lev.stephen.capohelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A fragment containing a simple view.
 */
public class AboutFragment extends Fragment
{
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    TextView parsedBox;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static AboutFragment newInstance( int sectionNumber )
    {
        // Keeps the section number in the arguments bundle, which the framework restores when it
        // re-creates the fragment, unlike values set through a constructor.
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putInt( ARG_SECTION_NUMBER, sectionNumber );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        View rootView = inflater.inflate( R.layout.fragment_about, container, false );

        Button ratingButton = ( Button ) rootView.findViewById( R.id.rating_button );
        Button fbButton = ( Button ) rootView.findViewById( R.id.fb_button );
        Drawable backGround = getActivity().getResources().getDrawable( R.drawable.ba );
        RelativeLayout rLayout = ( RelativeLayout ) rootView.findViewById( R.id.about );

        rLayout.setBackgroundDrawable( backGround );
        TextView versionText = ( TextView ) rootView.findViewById( R.id.about_versionName );

        // Starts empty so the label shows nothing when the package lookup throws, instead of
        // keeping the layout's own text.
        String versionName = "";
        try
        {
            versionName = getActivity().getPackageManager().getPackageInfo( getActivity().getPackageName(), 0 ).versionName;
        }
        catch ( Exception e )
        {

        }
        versionText.setText( versionName );
        ratingButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // The market-scheme link is tried first; the http form of the same store page is
                // the fallback for devices with no app that handles it.
                String googlePlayPageLink = "market://details?id=" + getActivity().getPackageName();
                String googlePlayWebPageLink = "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName();

                Intent googlePlayIntent = CreateMarketingPageIntent( googlePlayPageLink );
                openMarketingPageIntent( googlePlayIntent, googlePlayWebPageLink );
            }
        } );

        fbButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                try
                {
                    // getApplicationInfo throws when the package is not installed, which lands in
                    // the catch below and falls through to the app-scheme link; an installed but
                    // disabled app also falls through.
                    ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo("com.facebook.lite", 0);
                    if ( info.enabled)
                    {
                        Intent facebookLiteIntent = CreateMarketingPageIntent( "https://www.facebook.com/examplepage/");
                        openMarketingPageIntent(facebookLiteIntent, "https://www.facebook.com/examplepage/");
                        return;
                    }
                }
                catch( Exception ex)
                {

                }
                // Reached when the lite app is absent or disabled; if nothing handles the
                // app-scheme URI, openMarketingPageIntent opens the web page instead.
                Intent facebookIntent = CreateMarketingPageIntent("fb://page/000000000000000/");
                openMarketingPageIntent(facebookIntent, "https://www.facebook.com/examplepage/");
            }
        } );
        return rootView;
    }

    public Intent CreateMarketingPageIntent( String marketingUrl )
    {
        Uri uri = Uri.parse( marketingUrl );
        Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri );

        // NO_HISTORY keeps the opened page off the back stack once the user leaves it, and
        // MULTIPLE_TASK with NEW_DOCUMENT puts it in its own task; NEW_DOCUMENT exists only from
        // Lollipop, so older releases get just the other two flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
            Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK : Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

        goToMarket.addFlags( flags );

        return goToMarket;
    }

    public void openMarketingPageIntent( Intent googlePlayIntent, String webPageLink )
    {
        try
        {
            // startActivity throws ActivityNotFoundException when no installed app resolves the
            // intent, e.g. a market URI on a device without a store app.
            startActivity( googlePlayIntent );
        }
        catch ( ActivityNotFoundException e )
        {
            // The fallback intent is built directly, without the flags CreateMarketingPageIntent
            // adds.
            startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( webPageLink ) ) );
        }
    }
}
