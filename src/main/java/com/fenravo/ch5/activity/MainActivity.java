/*
 * Home screen with three buttons, each starting SimpleActivity on one page: VIP, setting a
 * passcode, or terms. The choice travels as the int extra "fragment_page", set to a FragmentPage
 * value. IndexContent is a static slot that other code fills and reads.
 */
package com.fenravo.ch5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenravo.ch5.R;
import com.fenravo.ch5.tool.Constants;

public class MainActivity extends Activity {
    /** The index content reply, kept by SplashActivity. */
    public static String IndexContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnVip).setOnClickListener(v -> openPage(Constants.FragmentPage.VIP));
        findViewById(R.id.btnPasscode).setOnClickListener(v -> openPage(Constants.FragmentPage.SETTING_PASSCODE));
        findViewById(R.id.btnTerms).setOnClickListener(v -> openPage(Constants.FragmentPage.TERMS));
    }

    /**
     * Passes the enum's int rather than the enum, because SimpleActivity reads it back with
     * getIntExtra and compares it against each getValue.
     */
    private void openPage(Constants.FragmentPage page) {
        Intent in = new Intent(this, SimpleActivity.class);
        in.putExtra("fragment_page", page.getValue());
        startActivity(in);
    }
}
