/*
 * Shows the terms string resource in a TextView that ButterKnife binds from the inflated layout.
 */
package com.fenravo.ch5.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravo.ch5.R;

public class TermsFragment extends Fragment {
    /**
     * Set by ButterKnife.bind; ButterKnife requires such fields not to be private so its generated
     * binder can assign them.
     */
    @BindView(R.id.terms)
    TextView terms;

    public static TermsFragment newInstance() {
        return new TermsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_terms, container, false);
        // Has to run before terms is used, since the field stays null until the binding is made.
        ButterKnife.bind(this, view);
        terms.setText(R.string.terms);
        return view;
    }
}
