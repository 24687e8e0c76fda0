/*
 * Compares the typed text with the passcode Utility keeps in shared preferences. A match ends the
 * hosting activity with RESULT_OK. A mismatch clears the field and shows the lock_wrong hint.
 * Whoever started this page decides what a RESULT_OK unlocks.
 */
package com.fenravo.ch5.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravo.ch5.R;
import com.fenravo.ch5.tool.Utility;

/**
 * Asks for the saved passcode. The right one finishes with RESULT_OK; leaving with back gives
 * RESULT_CANCELED.
 */
public class InputPasscodeFragment extends Fragment {

    public static InputPasscodeFragment newInstance() {
        return new InputPasscodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_input_passcode, container, false);
        EditText inputPass = view.findViewById(R.id.inputPass);
        TextView txtHint = view.findViewById(R.id.txtHint);
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            String passcode = inputPass.getText().toString();
            // An empty entry does nothing at all: no hint, no clearing and no finish.
            if (passcode.isEmpty()) {
                return;
            }
            // Exact, case-sensitive comparison, so "1234" does not match " 1234".
            if (passcode.equals(Utility.getLockPatternData(getActivity()))) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                // Clears the field for a fresh try; the code keeps no count of failed attempts.
                inputPass.setText("");
                txtHint.setText(R.string.lock_wrong);
            }
        });
        return view;
    }
}
