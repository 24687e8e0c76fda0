/*
 * Asks the server's GetIndexContent action for the index content in the box's saved language.
 */
package com.fenravo.ch5.connection.event;

import android.content.Context;

import com.fenravo.ch5.tool.Utility;

public class GetIndexContentEvent extends ConnectionPostEvent {
    public GetIndexContentEvent(Context context) {
        // Reads slid once, when the event is built; it falls back to "1" when none is saved.
        mParams.put("slid", Utility.getSLID(context));
    }
}
