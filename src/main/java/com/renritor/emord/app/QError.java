/*
 * Wraps the underlying throwable as its cause, keeping its message and stack trace.
 */
package com.renritor.emord.app;

/**
 * The failure of a Networking request, handed to OnResponseListener.onError.
 */
public class QError extends Exception {
    private static final long serialVersionUID = 1L;

    public QError(Throwable cause) {
        super(cause);
    }
}
