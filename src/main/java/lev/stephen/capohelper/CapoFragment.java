/*
 * Converts between the chords a song sounds in and the chord shapes to play with a capo, in one of
 * two modes fixed per instance. In normal mode the user types sounding chords into chords_box. Its
 * watcher runs CalculateCapo, which parses them into a ChordSequence, shows the normalized form in
 * parsed_box and writes the shapes, transposed down by the capo position, into result_box. In
 * reverse mode result_box is the input and ReverseCalculateCapo transposes up into chords_box. The
 * capo spinner and seek bar mirror each other and both re-run the active calculation; each
 * calculation detaches the other box's watcher before writing, and the active box's text is saved
 * on pause and restored on resume.
 */
package lev.stephen.capohelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * A fragment containing a simple view.
 */
public class CapoFragment extends Fragment implements IChordFragment
{
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    EditText chords_box;
    EditText parsed_box;
    EditText reverseParsed_box;
    EditText result_box;
    Spinner capo_spinner;
    SeekBar capo_bar;
    LinearLayout best_fit_buttonContainer;
    Button best_fit_button;
    ChordSequence chords;
    TextView header;
    ConstraintLayout rLayout;

    /**
     * Set by newInstance before the view exists and not kept in the arguments bundle, so it
     * survives re-creation only through the "reverse" entry written in onSaveInstanceState and
     * read in onCreateView; every init, listener and lifecycle branch depends on it.
     */
    private boolean _reverseMode = false;

    public boolean is_reverseMode()
    {
        return _reverseMode;
    }

    public void set_reverseMode( boolean reverseMode )
    {
        this._reverseMode = reverseMode;
    }

    private void BringUpKeyboard()
    {
        InputMethodManager mgr = ( InputMethodManager ) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
        mgr.showSoftInput( result_box, InputMethodManager.SHOW_IMPLICIT );
    }

    private void HideKeyboard()
    {
        InputMethodManager imm = ( InputMethodManager ) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( result_box.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
    }

    private void init_reverseMode( LayoutInflater inflater )
    {
        // In reverse mode the normalized input gets its own box, placed in the container that
        // holds the best-fit button in normal mode.
        reverseParsed_box = ( EditText ) inflater.inflate( R.layout.reverse_parsed_box, null );

        // chords_box becomes output only: its watcher is removed and TYPE_NULL input stops the
        // keyboard from editing it.
        chords_box.removeTextChangedListener( chordsBoxWatcher );
        chords_box.setInputType( InputType.TYPE_NULL );
        parsed_box.setVisibility( View.INVISIBLE );

        // Removing before adding ensures the watcher is registered once even if this runs again on
        // the same box.
        result_box.removeTextChangedListener( resultBoxWatcher );
        result_box.addTextChangedListener( resultBoxWatcher );
        chords_box.setHint( "" );

        result_box.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
        // Showing the keyboard on focus and on click, and hiding it when focus leaves, ties the
        // soft keyboard to result_box, the input field in this mode.
        result_box.setOnFocusChangeListener( new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange( View v, boolean hasFocus )
            {
                if ( hasFocus )
                {
                    BringUpKeyboard();
                }
                else
                {
                    ( ( EditText ) v ).setImeOptions( EditorInfo.IME_ACTION_DONE );
                    HideKeyboard();
                }
            }
        } );

        result_box.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                BringUpKeyboard();
            }
        } );

        result_box.setHint( "Enter the chords" );
        result_box.setHintTextColor( Color.GRAY );
        best_fit_buttonContainer.addView( reverseParsed_box, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
    }

    private void init_normalMode( LayoutInflater inflater )
    {
        // result_box becomes output only: without its watcher, writes from CalculateCapo cannot
        // start ReverseCalculateCapo, and TYPE_NULL with no focus keeps it from being edited.
        result_box.removeTextChangedListener( resultBoxWatcher );
        result_box.setInputType( InputType.TYPE_NULL );
        result_box.setFocusable( false );

        chords_box.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
        parsed_box.setVisibility( View.VISIBLE );
        // Same remove-then-add pattern as in reverse mode, so the watcher fires once per change.
        chords_box.removeTextChangedListener( chordsBoxWatcher );
        chords_box.addTextChangedListener( chordsBoxWatcher );
        best_fit_button = ( Button ) inflater.inflate( R.layout.bestfit_button, null );
        best_fit_button.setText( getContext().getString( R.string.bestfitButtonText ) );
        best_fit_buttonContainer.addView( best_fit_button );

        best_fit_button.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Empty input is ignored; otherwise simplify returns a capo from 0 to 7, and
                // setting the seek bar to a new value runs onProgressChanged, which recalculates
                // and moves the spinner to match.
                if ( chords_box.getText().toString().length() > 0 )
                {
                    chords = new ChordSequence( chords_box.getText().toString() );
                    capo_bar.setProgress( chords.simplify() );
                }
            }
        } );
    }

    public static CapoFragment newInstance( int sectionNumber, boolean mode )
    {
        // The mode goes into a field rather than the arguments, so it is carried across
        // re-creation only through onSaveInstanceState.
        CapoFragment fragment = new CapoFragment();
        fragment.set_reverseMode( mode );
        Bundle args = new Bundle();
        args.putInt( ARG_SECTION_NUMBER, sectionNumber );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public String GetChordsBoxContent()
    {
        // Before onCreateView the box is null, so callers get an empty string rather than an
        // exception.
        if ( chords_box != null )
        {
            return chords_box.getText().toString();
        }
        return "";
    }

    @Override
    public void UpdateChordsBox( String chords )
    {
        // Fills the box only when it is empty, so chords the user typed are never replaced; in
        // normal mode the write also fires chordsBoxWatcher and recalculates.
        if ( chords_box != null && chords_box.getText().toString().isEmpty() )
        {
            chords_box.setText( chords );
        }
    }

    /**
     * Recalculates on every edit, so result_box follows chords_box keystroke by keystroke;
     * attached only in normal mode.
     */
    TextWatcher chordsBoxWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after )
        {
        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count )
        {
            CalculateCapo();
        }

        @Override
        public void afterTextChanged( Editable s )
        {
        }
    };

    /**
     * Reverse-mode counterpart: each edit of result_box recomputes chords_box.
     */
    TextWatcher resultBoxWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after )
        {
        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count )
        {
            ReverseCalculateCapo();
        }

        @Override
        public void afterTextChanged( Editable s )
        {
        }
    };


    @Override
    public void onResume()
    {
        // Each mode restores from its own key, so the two calculator pages keep separate text;
        // setting the text fires that mode's watcher, which recomputes the output boxes.
        if ( !_reverseMode )
        {
            SharedPreferences sharedPref = getActivity().getSharedPreferences( getString( R.string.saved_chords_file ), Context.MODE_PRIVATE );
            String chords = sharedPref.getString( getString( R.string.capo_chords_key ), "" );
            chords_box.setText( chords );
        }
        else
        {

            SharedPreferences sharedPref = getActivity().getSharedPreferences( getString( R.string.saved_chords_file ), Context.MODE_PRIVATE );
            String chords = sharedPref.getString( getString( R.string.reverse_capo_chords_key ), "" );
            result_box.setText( chords );
        }

        super.onResume();
    }

    @Override
    public void onPause()
    {
        String key, value;

        if ( !_reverseMode )
        {
            value = chords_box.getText().toString();
            key = getString( R.string.capo_chords_key );
        }
        else
        {
            value = result_box.getText().toString();
            key = getString( R.string.reverse_capo_chords_key );
        }
        // An empty box is not written, so the previously saved text stays and is restored on the
        // next resume.
        if ( !value.isEmpty() )
        {
            SharedPreferences sharedPref = getActivity().getSharedPreferences( getString( R.string.saved_chords_file ), Context.MODE_PRIVATE );
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString( key, value );
            editor.apply();
        }
        super.onPause();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        // Restores the mode before any view setup so the re-created fragment initializes the same
        // input box as before.
        if ( savedInstanceState != null )
        {
            _reverseMode = savedInstanceState.getBoolean( "reverse", false );
        }
        View rootView = inflater.inflate( R.layout.fragment_capo, container, false );
        rLayout = ( ConstraintLayout ) rootView.findViewById( R.id.main );
        Drawable backGround = getResources().getDrawable( R.drawable.ba );

        rLayout.setBackgroundDrawable( backGround );
        chords_box = ( EditText ) rootView.findViewById( R.id.chordsBox );
        capo_bar = ( SeekBar ) rootView.findViewById( R.id.capoPositionBar );
        best_fit_buttonContainer = ( LinearLayout ) rootView.findViewById( R.id.bestFitButtonContainer );
        result_box = ( EditText ) rootView.findViewById( R.id.resultText );
        capo_spinner = ( Spinner ) rootView.findViewById( R.id.capoSpinner );
        parsed_box = ( EditText ) rootView.findViewById( R.id.parsedBox );
        ArrayAdapter<CharSequence> capoAdapter = ArrayAdapter.createFromResource( rootView.getContext(),
            R.array.capo_position, R.layout.spinner_item );

        capoAdapter.setDropDownViewResource( R.layout.dropdown );
        capo_spinner.setAdapter( capoAdapter );

        // Selecting a capo position recomputes in the current direction and moves the seek bar to
        // the same index, keeping both controls in step.
        capo_spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int position, long id )
            {
                if ( _reverseMode )
                {
                    ReverseCalculateCapo();
                }
                else
                {
                    CalculateCapo();
                }
                capo_bar.setProgress( position );
            }

            @Override
            public void onNothingSelected( AdapterView<?> parent )
            {
            }
        } );

        // Must run after all views are looked up, since both init methods use chords_box,
        // result_box, parsed_box and the container.
        if ( !_reverseMode )
        {
            init_normalMode( inflater );
        }
        else
        {
            init_reverseMode( inflater );
        }

        // Progress is used directly as a spinner index; the calculation here reads the spinner
        // before setSelection moves it, and the spinner's own listener recomputes once the new
        // selection takes effect.
        capo_bar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
            {
                if ( _reverseMode )
                {
                    ReverseCalculateCapo();
                }
                else
                {
                    CalculateCapo();
                }
                capo_spinner.setSelection( progress );
            }

            @Override
            public void onStartTrackingTouch( SeekBar seekBar )
            {

            }

            @Override
            public void onStopTrackingTouch( SeekBar seekBar )
            {

            }
        } );

        return rootView;
    }

    private void CalculateCapo()
    {
        // Detaches resultBoxWatcher first so writing result_box cannot run ReverseCalculateCapo
        // and write back into chords_box.
        result_box.removeTextChangedListener( resultBoxWatcher );
        if ( chords_box.getText().toString().length() > 0 )
        {
            // The spinner index is the capo fret count: chords "C G" at index 3 parse to roots 3
            // and 10, transposeDown gives 0 and 7, and result_box shows "A E ".
            int capo_position = capo_spinner.getSelectedItemPosition();
            // A fresh sequence is parsed each time because transposeDown changes the chords in
            // place.
            chords = new ChordSequence( chords_box.getText().toString() );
            parsed_box.setText( chords.toString() );
            chords.transposeDown( capo_position );
            result_box.setText( chords.toString() );
        }
        else
        {
            result_box.setText( "" );
            parsed_box.setText( "" );
        }
    }

    private void ReverseCalculateCapo()
    {
        // Detaches chordsBoxWatcher so writing chords_box cannot run CalculateCapo and overwrite
        // result_box.
        chords_box.removeTextChangedListener( chordsBoxWatcher );
        if ( result_box.getText().toString().length() > 0 )
        {
            // Inverse of CalculateCapo: shapes "A E" at index 3 go up to "C G", and parsed_box
            // gets the same sounding chords as chords_box.
            int capo_position = capo_spinner.getSelectedItemPosition();
            chords = new ChordSequence( result_box.getText().toString() );
            reverseParsed_box.setText( chords.toString() );
            chords.transposeUp( capo_position );
            chords_box.setText( chords.toString() );
            parsed_box.setText( chords.toString() );
        }
        else
        {
            chords_box.setText( "" );
            reverseParsed_box.setText( "" );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        // Stored with the framework's saved state so onCreateView can restore the mode on
        // re-creation.
        outState.putBoolean( "reverse", _reverseMode );
    }
}
