// Stand-in for Volley's RequestQueue: HttpURLConnection on its own worker threads, results on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    /**
     * There is one fixed 15 s connect and read timeout and no retry, unlike Volley, whose default
     * retry policy waits 2.5 s and retries once.
     */
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-worker");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Work begins as soon as a request is added, with no start() call as Volley requires, and
     * nothing is cached, retried or cancellable.
     */
    public <T> Request<T> add(final Request<T> request) {
        mExecutor.execute(() -> {
            Response<T> response;
            try {
                response = request.parseNetworkResponse(perform(request));
            } catch (VolleyError e) {
                response = Response.error(e);
            }
            final Response<T> result = response;
            mMainHandler.post(() -> {
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            });
        });
        return request;
    }

    private static NetworkResponse perform(Request<?> request) throws VolleyError {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.mUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(request.mMethod == Request.Method.POST ? "POST" : "GET");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.mMethod == Request.Method.POST) {
                byte[] body = request.getBody();
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
            }
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                // Every failure arrives as a plain VolleyError here, whereas Volley raises
                // subclasses such as TimeoutError, NoConnectionError, AuthFailureError and
                // ServerError.
                throw new VolleyError("HTTP " + status + " for " + request.mUrl);
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
            }
            return new NetworkResponse(data.toByteArray());
        } catch (IOException e) {
            throw new VolleyError(e + " for " + request.mUrl, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
