// Stand-in for Volley's AuthFailureError (the patched Volley the app was written against).
package com.android.volley;

public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}
