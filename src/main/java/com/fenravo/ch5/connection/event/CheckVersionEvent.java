/*
 * Posts the app's versionName, plus the MAC address, to the server's CheckVersion action.
 */
package com.fenravo.ch5.connection.event;

import android.content.Context;

import java.io.IOException;

public class CheckVersionEvent extends ConnectionPostEvent {
    @Override
    public String connect(Context context) throws IOException {
        // The field is added inside connect, so it runs on ConnectionService's worker thread, just
        // before the shared POST logic.
        mParams.put("version", getVersionName(context));
        return super.connect(context);
    }
}
