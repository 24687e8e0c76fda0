/*
 * Reports the box's model, app version and language id, plus its MAC address, to the SendBoxData
 * action.
 */
package com.fenravo.ch5.connection.event;

import android.content.Context;
import android.os.Build;

import com.fenravo.ch5.tool.Utility;

public class SendBoxDataEvent extends ConnectionPostEvent {
    public SendBoxDataEvent(Context context) {
        // All three values are read at construction, on the creating thread, not when the request
        // is sent.
        mParams.put("model", Build.MODEL);
        mParams.put("version", getVersionName(context));
        mParams.put("slid", Utility.getSLID(context));
    }
}
