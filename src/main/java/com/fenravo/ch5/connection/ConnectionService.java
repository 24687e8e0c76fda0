package com.fenravo.ch5.connection;

import android.content.Context;

import com.fenravo.ch5.connection.event.BaseConnectionEvent;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs connection events one at a time on a single worker thread, in the order they are added.
 * Each reply goes to the event's handler, then the event's sub-events run, with the parent's
 * handler where they have none.
 */
public class ConnectionService {
    /**
     * The what codes of reply messages. A failure reply carries the exception's text instead of a
     * body.
     */
    public static final int MSG_SUCCESS = 10001;
    public static final int MSG_FAILURE = 10002;

    private static ConnectionService sInstance;

    /**
     * One thread keeps events in the order added. An event's sub-events also finish before any
     * later event starts.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Synchronized, so racing callers never build two instances with two executors.
     */
    public static synchronized ConnectionService getInstance() {
        if (sInstance == null) {
            sInstance = new ConnectionService();
        }
        return sInstance;
    }

    public void addAction(final BaseConnectionEvent event, final Context context) {
        mExecutor.execute(() -> run(event, context));
    }

    private void run(BaseConnectionEvent event, Context context) {
        int what;
        String reply;
        try {
            reply = event.connect(context);
            what = MSG_SUCCESS;
        } catch (IOException e) {
            // Only IOException becomes a failure, and that includes non-200 replies, since connect
            // throws for them.
            reply = e.toString();
            what = MSG_FAILURE;
        }
        if (event.getHandler() != null) {
            event.getHandler().sendReply(event, what, reply);
        }
        // Sub-events run whether the parent succeeded or failed.
        for (BaseConnectionEvent subEvent : event.getSubEvents()) {
            // A sub-event's own handler wins. Otherwise it inherits the parent's, which may be
            // null, and then its reply is dropped.
            if (subEvent.getHandler() == null) {
                subEvent.setHandler(event.getHandler());
            }
            run(subEvent, context);
        }
    }
}
