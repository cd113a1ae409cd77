/*
 * Small working replacement for xUtils 3's HttpManager: posts the params as multipart/form-data
 * on a background thread and calls back on the main thread with the response body.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class HttpManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T> Callback.Cancelable post(final RequestParams params, final Callback.CommonCallback<T> callback) {
        // The returned handle has no cancel method, unlike xUtils 3's Cancelable, so a request
        // always runs to its end and onCancelled is never called.
        final Callback.Cancelable cancelable = new Callback.Cancelable() {
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = send(params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The body String is cast to T whatever T is, where xUtils converts
                            // the response to the callback's type.
                            callback.onSuccess((T) body);
                            callback.onFinished();
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e, false);
                            callback.onFinished();
                        }
                    });
                }
            }
        }).start();
        return cancelable;
    }

    private static String send(RequestParams params) throws IOException {
        String boundary = "----xutils" + UUID.randomUUID();
        HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
        conn.setConnectTimeout(params.getConnectTimeout());
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        // Every request goes as multipart/form-data here, while xUtils 3 sends params without
        // files as a url-encoded form unless multipart is set.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (Map.Entry<String, Object> p : params.getBodyParams().entrySet()) {
                Object value = p.getValue();
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"";
                if (value instanceof File) {
                    File file = (File) value;
                    head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream";
                    out.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                } else {
                    out.write((head + "\r\n\r\n" + value).getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        int code = conn.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            copy(in, body);
        }
        return body.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
