package com.fenravo.ch5.connection.event;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One request, with an optional handler for its reply and sub-events to run after it.
 */
public abstract class BaseConnectionEvent {
    /** The box's MAC address as the vendor's provider service reports it. */
    public static String PROVIDER_MAC_ADDR;

    private EventHandler mHandler;
    /**
     * Kept in add order, which is the order ConnectionService runs them.
     */
    private final List<BaseConnectionEvent> mSubEvents = new ArrayList<>();

    public void setHandler(EventHandler handler) {
        mHandler = handler;
    }

    public EventHandler getHandler() {
        return mHandler;
    }

    /** The sub-event runs after this event's reply has been handed on. */
    public void addSubEvent(BaseConnectionEvent event) {
        mSubEvents.add(event);
    }

    public List<BaseConnectionEvent> getSubEvents() {
        // Returns the list itself, not a copy.
        return mSubEvents;
    }

    /** Sends the request and returns the reply text. */
    public abstract String connect(Context context) throws IOException;
}
