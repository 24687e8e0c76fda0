/*
 * Shared base for the Robolectric tests. Each test gets a fresh ApiServer at the app's api_url.
 * Afterwards the server stops and the static MAC settings go back to NORMAL and null, so one
 * test's provider mode cannot leak into the next. ConnectionService replies come from its worker
 * thread and reach views only when the main looper runs, so the helpers idle that looper by hand.
 * They also start activities, click views, read text and return the MAC the app sends.
 */
package com.fenravo.ch5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.fenravo.ch5.activity.SplashActivity;
import com.fenravo.ch5.connection.event.BaseConnectionEvent;
import com.fenravo.ch5.connection.event.ConnectionPostEvent;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.ApiServer;

/** Runs the stand-in API server for each test, and follows the app as the system would. */
public abstract class AppTestBase {
    /**
     * The Robolectric application; the same instance is the Context for preferences, resources and
     * Wi-Fi in every test.
     */
    protected final Context context = RuntimeEnvironment.getApplication();
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        // Listens at the URL that the app builds from the same resource, so requests reach it with
        // no change to app code.
        server = new ApiServer(context.getString(R.string.api_url));
    }

    @After
    public void stopServer() {
        server.stop();
        // Static fields outlive a single test, so both are reset here whatever the test changed.
        ConnectionPostEvent.MAC_ADDR_SOURCE_TYPE = ConnectionPostEvent.MacAddrSourceType.NORMAL;
        BaseConnectionEvent.PROVIDER_MAC_ADDR = null;
    }

    /** Idles the main looper until done holds, for ten seconds at most. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Sets the deadline ten seconds from now; it is checked on each pass.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails the test with "timed out" instead of letting it hang when the condition never
            // holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs queued main-thread messages, such as replies that the worker posted through
            // EventHandler.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the worker thread time to finish its request between idles.
            Thread.sleep(10);
        }
    }

    /** Starts SplashActivity as the launcher does. */
    protected static ActivityController<SplashActivity> launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the intent the launcher sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup carries the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** Waits until the activity starts another, and gives that one's intent. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek waits without consuming the intent; get then removes it, so the next call sees the
        // following start.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // Builds and resumes the activity with the given intent, as if the system had started it
        // from that intent.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            // Idles after each click, so work posted by one press finishes before the next; keypad
            // sequences therefore arrive in order.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The MAC address the app sends in NORMAL mode. */
    protected String mac() {
        // Reads the same Wi-Fi connection info that ConnectionPostEvent uses in NORMAL mode, so
        // the result is the key ApiServer stores.
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }
}
