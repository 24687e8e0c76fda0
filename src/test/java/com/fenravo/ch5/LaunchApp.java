/*
 * Prints rather than asserts what a single launch shows: the version text, any message the splash
 * made visible, and the activity it started next. It waits until either the message appears or a
 * start is recorded.
 */
package com.fenravo.ch5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the app against the stand-in API server and tells what it shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends AppTestBase {

    @Test
    public void run() throws InterruptedException {
        Activity splash = launch().get();
        View message = splash.findViewById(R.id.msgTextView);
        // Stops at whichever happens first; a launch that does neither fails after ten seconds.
        idleUntil(() -> message.getVisibility() == View.VISIBLE || shadowOf(splash).peekNextStartedActivity() != null);
        // peek leaves the recorded start in place; it is null when the message appeared first.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        System.out.println("Version shown: " + text(splash, R.id.version_textView));
        System.out.println("Message shown: " + (message.getVisibility() == View.VISIBLE ? text(splash, R.id.msgTextView) : "none"));
        System.out.println("Next activity: " + (next == null ? "none" : next.getComponent().getClassName()));
    }
}
