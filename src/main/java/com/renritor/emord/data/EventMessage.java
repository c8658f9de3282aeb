/*
 * All three fields are set once in the constructor and only read afterwards. The Bundle is held,
 * not copied, so receivers see any change made to it after posting.
 */
package com.renritor.emord.data;

import android.os.Bundle;

/**
 * The EventBus event between the letter screens: a request code from EventBusCanstans, the
 * sender's type name and the data.
 */
public class EventMessage {
    private final int requestCode;
    private final String type;
    private final Bundle bundle;

    public EventMessage(int requestCode, String type, Bundle bundle) {
        this.requestCode = requestCode;
        this.type = type;
        this.bundle = bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
