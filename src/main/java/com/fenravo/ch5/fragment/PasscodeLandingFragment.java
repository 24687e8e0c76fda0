/*
 * Displays a fixed layout and holds no logic; the keypad test expects this fragment in the content
 * area once a passcode has been saved.
 */
package com.fenravo.ch5.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenravo.ch5.R;

/** Shown once a passcode is set: the passcode lock is on. */
public class PasscodeLandingFragment extends Fragment {

    public static PasscodeLandingFragment newInstance() {
        return new PasscodeLandingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_fragment_passcode_landing, container, false);
    }
}
