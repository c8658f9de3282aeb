// Stand-in for Volley's toolbox.JsonObjectRequest: the body parsed as an org.json.JSONObject.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class JsonObjectRequest extends JsonRequest<JSONObject> {
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // The text is always UTF-8 and there is no cache entry, whereas Volley takes both from the
        // response headers.
        String text = new String(response.data, StandardCharsets.UTF_8);
        try {
            return Response.success(new JSONObject(text), null);
        } catch (JSONException e) {
            return Response.error(new VolleyError("Not a JSON object: " + e.getMessage(), e));
        }
    }
}
