// Stand-in for Volley's Response, with the patched listeners that also take a request id.
package com.android.volley;

public class Response<T> {
    /** onResponse(int, T) is used when the request has an id (Request.setmRequestId). */
    public interface Listener<T> {
        void onResponse(T response);

        default void onResponse(int requestId, T response) {
            onResponse(response);
        }
    }

    /** onErrorResponse(int, VolleyError) is used when the request has an id. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);

        default void onErrorResponse(int requestId, VolleyError error) {
            onErrorResponse(error);
        }
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    /** The cache entry is accepted for Volley's signature; responses are not cached. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
