/*
 * Sends a form-encoded POST on a new background thread and reports the result to an
 * IDataCallListener on the main thread. post calls start() at once on the calling thread. The
 * worker then builds the body, sends it and reads a 200 reply in full. It posts one Runnable to
 * the main-looper Handler, which calls onSuccess or onFailure and then end(). The Handler is the
 * only state shared between calls; each call has its own thread and connection.
 */
package com.galbevel.kendatirecn.tools.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpClient {
    /**
     * Bound to the main looper, so every callback after start() runs on the main thread, whatever
     * thread called post.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts params form-encoded in UTF-8 off the main thread. An HTTP 200 gives onSuccess(body);
     * any other status or an I/O error gives onFailure with a short reason.
     */
    public static void post(final String url, final String[][] params, final IDataCallListener listener) {
        listener.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error;
                try {
                    StringBuilder form = new StringBuilder();
                    // Each entry is a name and a value, and a null value is sent empty, so
                    // {{"a","x y"},{"b",null}} becomes a=x+y&b=.
                    for (String[] param : params) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                                .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Asking for output makes HttpURLConnection send a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // Sends the request and waits for the status; any code other than 200, even
                    // 204, ends in onFailure("HTTP 204").
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                bytes.write(buffer, 0, n);
                            }
                            body = bytes.toString("UTF-8");
                        }
                        error = null;
                    } else {
                        error = "HTTP " + code;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Only the exception's class name is passed on, such as SocketTimeoutException
                    // after 15 seconds without an answer.
                    error = e.getClass().getSimpleName();
                }
                // Copied to finals so that the inner Runnable can read them.
                final String result = body;
                final String reason = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reason == null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(reason);
                        }
                        listener.end();
                    }
                });
            }
        }).start();
    }
}
