/*
 * Covers SplashActivity's start-up: the language and box data sent at launch, the server time, and
 * update download and install through the storage permission. It also covers a disabled box,
 * failed replies, and the vendor provider mode for the MAC address. Each test sets server state
 * first, such as a published release or a disabled or paid box. It then launches and idles the
 * main looper until the expected dialog, toast, message or started activity appears.
 */
package com.fenravo.ch5.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fenravo.ch5.AppTestBase;
import com.fenravo.ch5.R;
import com.fenravo.ch5.connection.ConnectionService;
import com.fenravo.ch5.connection.event.BaseConnectionEvent;
import com.fenravo.ch5.connection.event.ConnectionPostEvent;
import com.fenravo.ch5.connection.event.EventHandler;
import com.fenravo.ch5.connection.event.GetServerTimeEvent;
import com.fenravo.ch5.tool.Utility;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ProviderService;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {
    /**
     * The permissions array handed back to onRequestPermissionsResult, matching the one the splash
     * requests.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void launchFollowsSlidSendsBoxDataAndEnters() throws Exception {
        // commit writes before it returns, so launch reads slid 4, which Utility's comment lists
        // as Japanese.
        context.getSharedPreferences("ch5", Context.MODE_PRIVATE).edit().putString("slid", "4").commit();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, and the test expects launch to turn it back on.
        wifiManager.setWifiEnabled(false);
        SplashActivity splash = launch().get();
        // The enter button's text follows the saved language id.
        assertEquals("入る", splash.btnEnter.getText().toString());
        // The version label is "ver" followed by the manifest versionName.
        assertEquals("ver7.1.250507", text(splash, R.id.version_textView));
        assertTrue(wifiManager.isWifiEnabled());

        // With no newer release and an enabled box, the splash goes straight to MainActivity
        // without any dialog.
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // MainActivity.IndexContent holds the raw GetIndexContent reply, which must carry status
        // A000.
        assertTrue(MainActivity.IndexContent.contains("<status>A000</status>"));
        // ApiServer records each SendBoxData body under the MAC it was sent with.
        Map<String, String> box = server.boxes.get(mac());
        assertEquals(Build.MODEL, box.get("model"));
        assertEquals("7.1.250507", box.get("version"));
        assertEquals("4", box.get("slid"));
    }

    @Test
    public void serverTimeGoesToTimeDiff() throws Exception {
        // Uses reflection because sTimeDiff is private and has no getter.
        Field timeDiff = Utility.class.getDeclaredField("sTimeDiff");
        timeDiff.setAccessible(true);
        // Starts the field far from zero, so a small value afterwards can only come from the
        // launch's GetServerTime reply.
        timeDiff.setLong(null, 100000);
        nextStarted(launch().get());
        // The test server and the app share one clock, so the difference lands within 2 seconds of
        // zero.
        assertTrue(Math.abs(timeDiff.getLong(null)) <= 2);
    }

    @Test
    public void newerReleaseIsDownloadedAndInstalled() throws Exception {
        // 5000 bytes spans two 4096-byte chunks; the nonzero last byte makes a copy that stops
        // short or is padded with zeros differ.
        byte[] apk = new byte[5000];
        apk[4999] = 5;
        SplashActivity splash = clickUpdate("7.1.250600", apk);
        // Calls the permission callback directly, as the system would after the user grants
        // access.
        splash.onRequestPermissionsResult(Utility.REQUEST_STORAGE_PERMISSION, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent install = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at a FileProvider content URI for tvbox.apk in the app's files
        // directory.
        assertEquals("content://com.fenravo.ch5.FileProvider/files/tvbox.apk", install.getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(splash.getFilesDir(), "tvbox.apk").toPath()));
        // last_version is stored only once the download has succeeded.
        assertEquals("7.1.250600", context.getSharedPreferences("ch5", Context.MODE_PRIVATE).getString("last_version", null));
    }

    @Test
    public void failedDownloadIsToldAndNotInstalled() throws Exception {
        // Publishing with no file makes the download fail, as the toast below confirms.
        SplashActivity splash = clickUpdate("8.0", null);
        splash.onRequestPermissionsResult(Utility.REQUEST_STORAGE_PERMISSION, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // The toast comes only after the looper is idled, so the test waits for it.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.splash_download_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A failed download leaves last_version unset.
        assertNull(context.getSharedPreferences("ch5", Context.MODE_PRIVATE).getString("last_version", null));
    }

    @Test
    public void deniedStoragePermissionIsToldAndNothingIsDownloaded() throws Exception {
        SplashActivity splash = clickUpdate("8.0", new byte[1]);
        // A denied permission shows a toast asking for storage access and starts neither download
        // nor install.
        splash.onRequestPermissionsResult(Utility.REQUEST_STORAGE_PERMISSION, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.request_storage_permission_not_open), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Launches against a newer release and presses the update dialog's button. */
    private SplashActivity clickUpdate(String version, byte[] apk) throws InterruptedException {
        // Published before launch, so the first version check already sees the newer release.
        server.publish(version, apk);
        SplashActivity splash = launch().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog names the newer version.
        assertEquals("Version " + version + " is out", ((TextView) dialog.findViewById(R.id.alert_msg)).getText().toString());
        // Pressing alert_cancel requests the storage permission, as the next line checks.
        dialog.findViewById(R.id.alert_cancel).performClick();
        assertEquals(Utility.REQUEST_STORAGE_PERMISSION, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity; consuming it here
        // keeps later nextStarted calls on the install intent.
        shadowOf(splash).getNextStartedActivity(); // the permission request
        return splash;
    }

    @Test
    public void disabledBoxShowsMessageAndStays() throws Exception {
        // The server marks this MAC as disabled before the app asks anything.
        server.disable(mac());
        SplashActivity splash = launch().get();
        // Instead of entering, the splash makes the server's message visible.
        idleUntil(() -> splash.msgTextView.getVisibility() == View.VISIBLE);
        assertEquals("Box " + mac() + " is disabled", splash.msgTextView.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedRepliesChangeNothing() throws Exception {
        // With no server listening, every request fails with an IOException.
        server.stop();
        SplashActivity splash = launch().get();
        // Actions run in order, so this one's reply comes after all of the splash's.
        boolean[] replied = {false};
        // Its handler is set before the event is queued, so the splash's handlers never see this
        // reply.
        GetServerTimeEvent last = new GetServerTimeEvent();
        last.setHandler(new EventHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                // Expects MSG_FAILURE because the server is stopped.
                assertEquals(ConnectionService.MSG_FAILURE, msg.what);
                replied[0] = true;
            }
        });
        ConnectionService.getInstance().addAction(last, context);
        idleUntil(() -> replied[0]);
        // With every splash reply failed, the splash shows no message or dialog and starts
        // nothing.
        assertEquals(View.GONE, splash.msgTextView.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void providerMacIsTakenBeforeTalkingToServer() throws Exception {
        // Provider mode, where the MAC address comes from the bound vendor service.
        ProviderService provider = bindProvider();
        ActivityController<SplashActivity> controller = launch();
        nextStarted(controller.get());
        // The first MAC given to ProviderService becomes PROVIDER_MAC_ADDR, and it is also the MAC
        // the server received.
        assertEquals("00:11:22:33:44:55", BaseConnectionEvent.PROVIDER_MAC_ADDR);
        assertEquals("00:11:22:33:44:55", server.requests.get("GetIndexContent").get("mac"));
        // The splash registers exactly one callback with the service and removes it on destroy.
        assertEquals(1, provider.callbacks.getRegisteredCallbackCount());
        controller.destroy();
        assertEquals(0, provider.callbacks.getRegisteredCallbackCount());
    }

    @Test
    public void providerTimerStaysQuietOnceServerAnswers() throws Exception {
        bindProvider();
        // A published release makes the update dialog appear, and it should stay up.
        server.publish("8.0", new byte[1]);
        long start = System.currentTimeMillis();
        launch();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // Sleeps until 16 seconds after the launch began, then runs any pending main-thread work.
        Thread.sleep(start + 16000 - System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog object is still the latest, so nothing else was shown in that time.
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void providerModeLaunchFromBackgroundJustFinishes() {
        ConnectionPostEvent.MAC_ADDR_SOURCE_TYPE = ConnectionPostEvent.MacAddrSourceType.PROVIDER_COM_XYC;
        // Makes unbindService throw, so destroy below has to cope with an unbind that fails.
        shadowOf((Application) context).setUnbindServiceShouldThrowIllegalArgument(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Not the task root, as when the activity is brought up from the background; the test
        // expects it to finish during create.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    /** Switches to provider mode, with the vendor's service ready to bind. */
    private ProviderService bindProvider() {
        ConnectionPostEvent.MAC_ADDR_SOURCE_TYPE = ConnectionPostEvent.MacAddrSourceType.PROVIDER_COM_XYC;
        ProviderService provider = new ProviderService("00:11:22:33:44:55", "66:77:88:99:aa:bb");
        // The bind intent that the splash sends for the vendor's service.
        Intent bind = new Intent("com.yxc.aidlcontrol.BIND_SERVICE").setPackage("com.yxc.aidlcontrol");
        // Robolectric hands back provider when that intent is bound.
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.yxc.aidlcontrol", "ProviderService"), provider);
        return provider;
    }
}
