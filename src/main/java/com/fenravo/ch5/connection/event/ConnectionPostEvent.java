/*
 * Turns an event's form fields into a URL-encoded POST body and adds the box's MAC address, read
 * from Wi-Fi or from the static provider value. It sends the body to the api_url resource plus the
 * action name and returns the UTF-8 body of a 200 reply. Any other status, and any network error,
 * surfaces as IOException, which ConnectionService turns into MSG_FAILURE. Subclasses fill mParams
 * in their constructor, or override connect to add fields and then call super.
 */
package com.fenravo.ch5.connection.event;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.fenravo.ch5.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POSTs its form fields, and the box's MAC address, to the API server's action named after the
 * class, less "Event".
 */
public abstract class ConnectionPostEvent extends BaseConnectionEvent {
    /**
     * Picks where the "mac" field comes from: NORMAL reads the Wi-Fi connection info, and the
     * other value uses BaseConnectionEvent.PROVIDER_MAC_ADDR.
     */
    public enum MacAddrSourceType {
        NORMAL, PROVIDER_COM_XYC
    }

    /**
     * Static, so one setting applies to every event in the process; the tests put it back to
     * NORMAL after each run.
     */
    public static MacAddrSourceType MAC_ADDR_SOURCE_TYPE = MacAddrSourceType.NORMAL;

    /**
     * LinkedHashMap keeps insertion order, so fields appear in the body in the order they were
     * put; "mac" lands last on the first call because it is put inside connect.
     */
    protected final Map<String, String> mParams = new LinkedHashMap<>();

    @Override
    public String connect(Context context) throws IOException {
        if (MAC_ADDR_SOURCE_TYPE == MacAddrSourceType.NORMAL) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mParams.put("mac", wifiManager.getConnectionInfo().getMacAddress());
        } else {
            // Can be null if the provider value has not been set; the null is sent as an empty
            // value below.
            mParams.put("mac", PROVIDER_MAC_ADDR);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            // Writes the separator only between pairs, so fields a=1 and b=2 become "a=1&b=2" with
            // no leading or trailing '&'.
            if (body.length() > 0) {
                body.append('&');
            }
            // Null becomes an empty string because URLEncoder.encode does not accept null.
            String value = param.getValue() == null ? "" : param.getValue();
            // Only the value is percent-encoded; the key is written as given.
            body.append(param.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        // The action is the simple class name with a trailing "Event" removed: CheckVersionEvent
        // posts to CheckVersion. Renaming a subclass therefore changes the URL it posts to.
        String action = getClass().getSimpleName().replaceFirst("Event$", "");
        // The resource and the action are joined with no separator added between them.
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.api_url) + action).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream finishes the request body before the response code is read.
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body.toString().getBytes("UTF-8"));
            }
            // Only 200 counts as success; any other code, including other 2xx codes, becomes an
            // IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(action + ": HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                // Copies the reply in chunks of up to 4096 bytes until read returns -1; a
                // 10000-byte reply needs at least three reads.
                byte[] data = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    reply.write(data, 0, count);
                }
            }
            // Decodes only once every byte has arrived, so a multi-byte UTF-8 character split
            // across two chunks still decodes correctly.
            return reply.toString("UTF-8");
        } finally {
            // Runs on success and on every exception path, including the non-200 throw above.
            connection.disconnect();
        }
    }

    /** The manifest's versionName. */
    protected static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrows the checked lookup failure as an unchecked exception, so constructors and
            // connect need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
