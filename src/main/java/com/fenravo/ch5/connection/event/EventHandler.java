package com.fenravo.ch5.connection.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives connection replies on the main thread. Each reply carries the class name of the event
 * that sent it.
 */
public class EventHandler extends Handler {
    private static final String CLASS_NAME = "class_name";

    public EventHandler() {
        // Bound to the main looper whichever thread builds it, so dispatchMessage may touch views
        // even though replies come from the worker.
        super(Looper.getMainLooper());
    }

    public void sendReply(BaseConnectionEvent event, int what, String reply) {
        // obj is the reply text; what is MSG_SUCCESS or MSG_FAILURE.
        Message msg = obtainMessage(what, reply);
        // One handler can serve several events and tells them apart by class. Two events of the
        // same class are indistinguishable.
        msg.getData().putString(CLASS_NAME, event.getClass().getName());
        sendMessage(msg);
    }

    /** The class name of the event that sent msg; "" for any other message. */
    public String getClassName(Message msg) {
        return msg.getData().getString(CLASS_NAME, "");
    }
}
