/*
 * Runs each GET request on a new thread and posts the body or the error back through a Handler on
 * the main looper, so callbacks always run on the main thread. pointAtBackend rewrites the URL
 * first, and read collects the whole response as UTF-8.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import callback.HttpCallback;

/**
 * GET requests on a worker thread; the answer reaches the callback on the main thread. When the
 * system property "backend.url" is set (for example http://127.0.0.1:8080), it replaces the scheme
 * and host of every request; unset, URLs go out as written.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void get(Context context, String url, HttpCallback callback) {
        // The Handler is bound to the main looper, so get may be called from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String body = read(new URL(pointAtBackend(url)));
                mainHandler.post(() -> callback.onSuccess(body));
            } catch (IOException e) {
                // A malformed URL and an HTTP error status both end here: MalformedURLException is
                // an IOException, and getInputStream throws for error statuses.
                mainHandler.post(() -> callback.onError(e.toString()));
            }
        }).start();
    }

    private static String pointAtBackend(String url) {
        String backend = System.getProperty("backend.url");
        return backend == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", backend);
    }

    private static String read(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8, whatever charset the response declares.
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            // disconnect runs even when reading fails.
            connection.disconnect();
        }
    }
}
