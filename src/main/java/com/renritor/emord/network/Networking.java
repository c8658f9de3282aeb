/*
 * A process-wide singleton that sends signed requests on the application's request queue. The
 * reply body is decoded as UTF-8 and parsed as a JSONObject. Parsed replies go to the listener's
 * onSucceed. Network errors and bodies that are not JSON go to its onError, wrapped in QError.
 */
package com.renritor.emord.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.GApplication;
import com.renritor.emord.app.QError;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends signed requests (BaseRequest) on the application's queue; the reply body is parsed as a
 * JSONObject and handed to the listener on the main thread.
 */
public class Networking {
    private static Networking instance;

    /**
     * Created lazily on the first call, and the same instance is returned afterwards.
     */
    public static Networking get() {
        if (instance == null) {
            instance = new Networking();
        }
        return instance;
    }

    public void makeRequst(int method, String url, final OnResponseListener<JSONObject> listener, Map<String, String> params) {
        // BaseRequest receives the params and the two Volley callbacks. Failures are wrapped in
        // QError so that listeners see one error type.
        GApplication.getApp().getNewRequestQueue().add(new BaseRequest<JSONObject>(method, url,
                response -> listener.onSucceed(response), error -> listener.onError(new QError(error)), params) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Passing null as the cache entry means Volley does not store this reply in
                    // its cache.
                    return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)), null);
                } catch (Exception e) {
                    // Returning an error here sends a body that is not JSON, such as HTML or an
                    // empty page, down the same path as a network failure.
                    return Response.error(new VolleyError("Not a JSON object", e));
                }
            }
        });
    }
}
