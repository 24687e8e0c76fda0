/*
 * Hosts a single fragment in the window's content area, chosen by comparing the "fragment_page"
 * extra with each FragmentPage value in turn. Activity results are forwarded to whichever fragment
 * is showing, so a page that started another page can react when that one finishes.
 */
package com.fenravo.ch5.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.fenravo.ch5.fragment.BuyVIPFragment;
import com.fenravo.ch5.fragment.InputPasscodeFragment;
import com.fenravo.ch5.fragment.SettingPasscodeFragment;
import com.fenravo.ch5.fragment.TermsFragment;
import com.fenravo.ch5.fragment.VIPFragment;
import com.fenravo.ch5.tool.Constants;

/** Shows one page, named by the int extra "fragment_page". */
public class SimpleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which matches no FragmentPage, and so does any value outside
        // 1 to 5; in either case no fragment is added.
        int page = getIntent().getIntExtra("fragment_page", 0);
        if (page == Constants.FragmentPage.INPUT_PASSCODE.getValue()) {
            switchFragment(InputPasscodeFragment.newInstance());
        } else if (page == Constants.FragmentPage.SETTING_PASSCODE.getValue()) {
            switchFragment(SettingPasscodeFragment.newInstance());
        } else if (page == Constants.FragmentPage.VIP.getValue()) {
            switchFragment(VIPFragment.newInstance());
        } else if (page == Constants.FragmentPage.BUY_VIP.getValue()) {
            switchFragment(BuyVIPFragment.newInstance());
        } else if (page == Constants.FragmentPage.TERMS.getValue()) {
            switchFragment(TermsFragment.newInstance());
        }
    }

    /**
     * Uses replace, not add, so a second call swaps out the page already shown instead of stacking
     * views on it.
     */
    public void switchFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for startActivityForResult calls made through getActivity() arrive at the
        // activity, not the fragment. This hands them to the fragment currently in
        // android.R.id.content.
        getFragmentManager().findFragmentById(android.R.id.content).onActivityResult(requestCode, resultCode, data);
    }
}
