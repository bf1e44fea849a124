/*
 * Performs HTTP GETs through two paths that share open and read. request runs on a two-thread pool
 * and posts the status and body to the main looper, where onSuccess gets only 200 answers and
 * onFailure gets the rest. get blocks the calling thread and throws for anything but 200. read
 * chooses the input or error stream by status, drains it and disconnects, so every path ends its
 * connection.
 */
package common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP GET: {@link #request} on a background thread with the answer on the main thread, and
 * {@link #get} on the calling thread.
 */
public class HttpClient {

    private static HttpClient instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void request(final String uri, final Map<String, String> params, final RequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    HttpURLConnection connection = open(uri);
                    code = connection.getResponseCode();
                    body = new String(read(connection), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    // -1 marks that no answer came, and the body carries the exception's text for
                    // the failure callback.
                    code = -1;
                    body = String.valueOf(e);
                }
                final int status = code;
                final String response = body;
                // The callback runs on the main thread, so it may touch views; only a 200 status
                // counts as success, so a 204 or 302 goes to onFailure.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == HttpURLConnection.HTTP_OK) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(status, response);
                        }
                    }
                });
            }
        });
    }

    /** The body of a 200 answer; any other answer throws. */
    public static byte[] get(String url) throws IOException {
        HttpURLConnection connection = open(url);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // read, which disconnects, is skipped on this path, so the connection is closed here
            // before throwing.
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return read(connection);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A stalled connect fails after 10 s and a stalled read after 15 s; both surface as an
        // IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        // For statuses of 400 and above, HttpURLConnection throws from getInputStream, so the
        // error stream is used instead; it can be null when there is no body, and the result is
        // then an empty array.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop; an 8192-byte
                // buffer never gets 0 back.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
        connection.disconnect();
        return out.toByteArray();
    }
}
