package com.fenravo.ch5.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Utility {
    /**
     * Callers match this code in onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 103;

    /**
     * All keys live in the private prefs file "ch5". Tests read and write it by that name.
     */
    private static final String PREFS = "ch5";
    private static final String KEY_SLID = "slid";
    private static final String KEY_LOCK_PATTERN = "lock_pattern";
    private static final String KEY_LAST_VERSION = "last_version";

    /** Server time less local time, in seconds. */
    private static long sTimeDiff;
    /** The VIP expire date, "-" for none. */
    private static String sExpireDay = "-";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The box's language id: 1 Chinese, 3 English, 4 Japanese. */
    public static String getSLID(Context context) {
        // "1" when no value has been saved.
        return getPrefs(context).getString(KEY_SLID, "1");
    }

    /** A debug switch that skips the version check and the index content's status. */
    public static boolean isSkipVersionCheck() {
        // Always false here, so both checks run.
        return false;
    }

    /** @param serverTime the server's time in epoch seconds */
    public static void setTimeDiff(long serverTime) {
        // Seconds, with millis truncated. Example: server 1000100, local 1000000 gives +100. Kept
        // in memory only, so it resets with the process.
        sTimeDiff = serverTime - System.currentTimeMillis() / 1000;
    }

    /**
     * True when WRITE_EXTERNAL_STORAGE is granted. Otherwise it is requested, and the answer
     * reaches the activity's onRequestPermissionsResult with REQUEST_STORAGE_PERMISSION.
     */
    public static boolean requestStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        return false;
    }

    /** True when a passcode is saved. */
    public static boolean getLockPatternIsOn(Context context) {
        // An empty saved value counts as off, so saving "" turns the lock off.
        return !getLockPatternData(context).isEmpty();
    }

    public static void setLockPatternData(Context context, String passcode) {
        // apply writes to disk later, but the next read in this process already sees the new
        // value.
        getPrefs(context).edit().putString(KEY_LOCK_PATTERN, passcode).apply();
    }

    public static String getLockPatternData(Context context) {
        return getPrefs(context).getString(KEY_LOCK_PATTERN, "");
    }

    public static void setLastVersion(Context context, String version) {
        getPrefs(context).edit().putString(KEY_LAST_VERSION, version).apply();
    }

    public static void setExpireDay(String expireDay) {
        // Held in memory only; a new process starts again at "-".
        sExpireDay = expireDay;
    }

    public static String getExpireDay() {
        return sExpireDay;
    }
}
