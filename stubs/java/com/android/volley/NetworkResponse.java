// Stand-in for Volley's NetworkResponse (the patched Volley the app was written against).
package com.android.volley;

/**
 * Only the body is carried here; Volley's NetworkResponse also holds the status code and headers.
 */
public class NetworkResponse {
    public final byte[] data;

    public NetworkResponse(byte[] data) {
        this.data = data;
    }
}
