/*
 * Turns the text typed into the chords box into a ChordSequence and shows both the parsed chords
 * and a copy transposed by the seek bar's position. Moving the bar or editing the text rebuilds
 * the sequence from the current text each time, so the output follows both inputs. The box text is
 * saved to shared preferences on pause and put back on resume, and onResume uses chords_box
 * without a null check, so onCreateView must have run first. Other code can fill an empty box with
 * UpdateChordsBox and read it with GetChordsBoxContent.
 */
package lev.stephen.capohelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class TransposerFragment extends Fragment implements IChordFragment  {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static TransposerFragment newInstance(int sectionNumber) {
        TransposerFragment fragment = new TransposerFragment();
        Bundle args = new Bundle();
        // The section number travels in the arguments bundle, which the platform keeps when it
        // recreates the fragment.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    EditText chords_box;
    ChordSequence chords;
    SeekBar transpose_bar;
    RelativeLayout rLayout;
    TextView result_view;
    TextView transpose_label;
    TextView parsedBox;
    /**
     * Equals bar progress minus 11, so progress 11 means no shift; progress 14 gives +3 and
     * progress 5 gives -6.
     */
    int transpose_offset;

    public void UpdateChordsBox(String theText) {
        if (chords_box != null) {
            // Only fills an empty box, so text the user already typed or restored is never
            // overwritten.
            if(chords_box.getText().toString().isEmpty())
                chords_box.setText(theText);
        }
    }

    public String GetChordsBoxContent() {
        if (chords_box != null) {
            return chords_box.getText().toString();
        }
        // Returns an empty string rather than null when the view has not been created yet.
        return "";
    }

    @Override
    public void onResume() {
        // restore saved text
        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                getString(R.string.saved_chords_file), Context.MODE_PRIVATE);
        String chords = sharedPref.getString(getString(R.string.trans_chords_key),"");
        // Setting the text fires the TextWatcher below, so the parsed and result views are
        // refreshed from the restored chords.
        chords_box.setText(chords);
        super.onResume();
    }

    @Override
    public void onPause() {
        // persist the current state
        String chords = chords_box.getText().toString();
        // An empty box is not saved, so after clearing the text the previously saved chords come
        // back on the next resume.
        if (!chords.isEmpty()) {
            // save the chords so they are restored next time
            SharedPreferences sharedPref = getActivity().getSharedPreferences(
                    getString(R.string.saved_chords_file), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(getString(R.string.trans_chords_key), chords);
            // apply writes in the background without blocking onPause.
            editor.apply();
        }
        super.onPause();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transposer, container, false);

        rLayout = (RelativeLayout) rootView.findViewById(R.id.second);

        Drawable d = getResources().getDrawable(R.drawable.ba);

        rLayout.setBackgroundDrawable(d);

        chords_box = (EditText) rootView.findViewById(R.id.editText);
        transpose_bar = (SeekBar) rootView.findViewById(R.id.seekBar);
        result_view = (TextView) rootView.findViewById(R.id.resultText);
        transpose_label = (TextView) rootView.findViewById(R.id.resultLabel);
        parsedBox = (TextView) rootView.findViewById(R.id.detectedChordsBox);

        transpose_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With an empty box no sequence is built, and only the label is cleared.
                if(chords_box.getText().toString().length() > 0) {
                    transpose_offset = progress - 11;

                    chords = new ChordSequence(chords_box.getText().toString());

                    // The three checks cover every offset: positive goes up, negative goes down by
                    // its magnitude (offset -4 calls transposeDown(4)), and zero shows the
                    // sequence unchanged with no label.
                    if (transpose_offset > 0) {
                        chords.transposeUp(transpose_offset);
                        result_view.setText(chords.toString());
                        transpose_label.setText(String.format("Transposed with %d", transpose_offset));
                    }
                    if (transpose_offset < 0) {
                        chords.transposeDown(-transpose_offset);
                        result_view.setText(chords.toString());
                        transpose_label.setText(String.format("Transposed with %d", transpose_offset));
                    }
                    if (transpose_offset == 0) {
                        transpose_label.setText("");
                        result_view.setText(chords.toString());
                    }
                }
                else
                {
                    transpose_label.setText("");
                }
            }
        });

        chords_box.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Reads the bar directly rather than the field, so typing before the bar has ever
                // moved still uses its current position.
                transpose_offset = transpose_bar.getProgress() - 11;

                chords = new ChordSequence(chords_box.getText().toString());

                // Captured before any transposition, so the parsed box always shows the chords as
                // typed, not shifted.
                String parsedChords = chords.toString();

                if (transpose_offset > 0) {
                    chords.transposeUp(transpose_offset);
                    result_view.setText(chords.toString());
                    transpose_label.setText(String.format("Transposed with %d", transpose_offset));
                }
                if (transpose_offset < 0) {
                    chords.transposeDown(-transpose_offset);
                    result_view.setText(chords.toString());
                    transpose_label.setText(String.format("Transposed with %d", transpose_offset));
                }
                if (transpose_offset == 0) {
                    result_view.setText(chords.toString());
                }

                parsedBox.setText(parsedChords);

                // Runs after the transposition branches so that an empty box overrides whatever
                // they set and leaves all three views blank.
                if(chords_box.getText().toString().length() == 0) {
                    result_view.setText("");
                    transpose_label.setText("");

                    // clear all text boxes
                    parsedBox.setText("");
                }
            }
        });

        return rootView;
    }
}
