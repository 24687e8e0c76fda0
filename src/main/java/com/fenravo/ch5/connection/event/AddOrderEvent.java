package com.fenravo.ch5.connection.event;

import android.content.Context;

/** Orders 30 days of VIP for the box; the server knows the box by its MAC address. */
public class AddOrderEvent extends ConnectionPostEvent {
    /**
     * The request carries only the mac field that connect adds.
     */
    public AddOrderEvent(Context context) {
    }
}
