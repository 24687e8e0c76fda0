package com.fenravo.ch5.connection.event;

import android.content.Context;

/** The box's VIP expire date; the server knows the box by its MAC address. */
public class GetOrderStatusEvent extends ConnectionPostEvent {
    /**
     * The request carries only the mac field that connect adds.
     */
    public GetOrderStatusEvent(Context context) {
    }
}
