/*
 * Hosts a four-page swipe view (capo calculator, reverse calculator, transposer, about), an ad
 * banner and a menu that shows text dialogs. The pager adapter creates each page's fragment on
 * demand. It records the capo calculator and the transposer as IChordFragment so the page-change
 * listener can pass chords between them. When page 0 or 1 is selected, the listener copies one
 * page's input into the other, which only fills an empty box, and then hides the soft keyboard.
 */
package lev.stephen.capohelper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import stephen.lev.levdroidlib.SimpleHtmlDisplayDialog;

public class MainActivity extends AppCompatActivity
{

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is not yet in the fragment
     * manager, so capoCalc and transposer are set only when those fragments are first built here.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {

        public SectionsPagerAdapter( FragmentManager fm )
        {
            super( fm );
        }

        @Override
        public Fragment getItem( int position )
        {
            // getItem is called to instantiate the fragment for the given page.
            switch ( position )
            {
                case 3:
                    // position + 1 is passed as the section number, so sections count from 1.
                    return AboutFragment.newInstance( position + 1 );
                case 2:
                    transposer = TransposerFragment.newInstance( position + 1 );
                    return ( Fragment ) transposer;
                case 1:
                    // Page 1 reuses CapoFragment with reverse mode on; it is not recorded, so no
                    // chords are copied into it.
                    return CapoFragment.newInstance( position + 1, true );
                case 0:
                    capoCalc = CapoFragment.newInstance( position + 1, false );
                    return ( Fragment ) capoCalc;
            }
            return CapoFragment.newInstance( position + 1, false );
        }

        @Override
        public int getCount()
        {
            // Show 4 total pages.
            return 4;
        }

        @Override
        public CharSequence getPageTitle( int position )
        {
            switch ( position )
            {
                case 0:
                    return "Capo Calculator";
                case 1:
                    return "Reverse Capo Calculator";
                case 2:
                    return "Transposer";
                case 3:
                    return "About";
            }
            return null;
        }
    }

    /**
     * Null until the adapter creates the matching page, which is why onPageSelected checks both.
     */
    IChordFragment      capoCalc;
    IChordFragment      transposer;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager            mViewPager;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );
        Toolbar toolbarTop = ( Toolbar ) findViewById( R.id.toolbar );
        TextView textView_toolbar_title = ( TextView ) findViewById( R.id.title_view );
        setSupportActionBar( toolbarTop );
        getSupportActionBar().setDisplayShowTitleEnabled( false );
        AdView mAdView = ( AdView ) findViewById( R.id.adView );

        // The ads library is initialized with the id from the string resource before the banner's
        // first request.
        MobileAds.initialize( getApplicationContext(), getString( R.string.banner_ad_unit_id ) );

        mAdView.loadAd( new AdRequest.Builder().build() );

        mSectionsPagerAdapter = new SectionsPagerAdapter( getSupportFragmentManager() );
        // Set up the ViewPager with the sections adapter.
        mViewPager = ( ViewPager ) findViewById( R.id.pager );
        mViewPager.setAdapter( mSectionsPagerAdapter );


        mViewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
            {

            }

            @Override
            public void onPageSelected( int position )
            {
                textView_toolbar_title.setText( mSectionsPagerAdapter.getPageTitle( position ) );
                // Until both fragments exist, only the title is updated and the keyboard is left
                // as it is.
                if ( capoCalc == null || transposer == null )
                {
                    return;
                }
                switch ( position )
                {
                    // Page 0 takes the transposer's chords and page 1 gives the capo calculator's
                    // chords to the transposer; UpdateChordsBox writes only into an empty box, so
                    // typed text is kept.
                    case 0:
                        capoCalc.UpdateChordsBox( transposer.GetChordsBoxContent() );
                        break;
                    case 1:
                        transposer.UpdateChordsBox( capoCalc.GetChordsBoxContent() );
                        break;
                }
                // Hides the keyboard on each page change once both fragments exist, so it does not
                // stay open over a page that was not being edited.
                InputMethodManager imm = ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow( mViewPager.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
            }

            @Override
            public void onPageScrollStateChanged( int state )
            {

            }
        } );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        SimpleHtmlDisplayDialog dlg = new SimpleHtmlDisplayDialog();
        dlg.init( this );

        // Stays null for any item other than pp and tac, which then goes to the superclass.
        String data = null;

        if ( item.getItemId() == R.id.pp )
        {
            data = getString( R.string.policy_data );
        }
        else if ( item.getItemId() == R.id.tac )
        {
            data = getString( R.string.terms_data );
        }

        if ( data != null )
        {
            // The string resource is handed over as the dialog's content; returning true marks the
            // item as handled.
            dlg.setBase64Content( data );
            dlg.show();
            return true;
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.menu, menu );
        // Returning true makes the inflated menu show.
        super.onCreateOptionsMenu( menu );
        return true;
    }
}
