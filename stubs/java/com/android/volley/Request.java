// Stand-in for Volley's Request, with the patched request id (setmRequestId).
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> {
    /**
     * Only GET and POST exist here; Volley's Request.Method also defines PUT, DELETE, HEAD and
     * others.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    final int mMethod;
    final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private boolean mHasRequestId;
    private int mRequestId;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = errorListener;
    }

    /** With an id set, results go to the two-argument listener methods. */
    public void setmRequestId(int requestId) {
        mRequestId = requestId;
        mHasRequestId = true;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<>();
    }

    /** POST parameters, sent form-encoded; null for none. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The POST body; null for none. */
    protected byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Called on a worker thread with a 2xx response. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Called on the main thread with the parsed result. */
    protected abstract void deliverResponse(T response);

    /** For subclasses' deliverResponse: picks the listener form by whether an id was set. */
    protected void deliverToListener(Response.Listener<T> listener, T response) {
        if (mHasRequestId) {
            listener.onResponse(mRequestId, response);
        } else {
            listener.onResponse(response);
        }
    }

    void deliverError(VolleyError error) {
        if (mErrorListener == null) {
            return;
        }
        if (mHasRequestId) {
            mErrorListener.onErrorResponse(mRequestId, error);
        } else {
            mErrorListener.onErrorResponse(error);
        }
    }
}
