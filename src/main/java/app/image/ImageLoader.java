/*
 * Keeps one loader for the process with a pool of two threads, so at most two fetches run at a
 * time and the rest wait in the pool's queue. load queues a fetch and decode, and deliver posts
 * the outcome to the main looper.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import common.net.HttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an image over HTTP on a background thread and hands the bitmap to the callback on the
 * main thread. Without one, the fetch is a plain hit on the URL.
 */
public class ImageLoader {

    public interface Callback {
        void onLoaded(String url, Bitmap bitmap);

        void onFailed(String url, Exception e);
    }

    private static ImageLoader instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(final String url, final ImageView target, final Callback callback) {
        // An empty or null url queues nothing, and no callback is called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    byte[] data = HttpClient.get(url);
                    // decodeByteArray returns null for bytes that are not an image; that case is
                    // reported in deliver rather than here.
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception e) {
                    error = e;
                }
                deliver(url, bitmap, error, callback);
            }
        });
    }

    private void deliver(final String url, final Bitmap bitmap, final Exception error, final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback drops the outcome.
                if (callback == null) {
                    return;
                }
                if (bitmap != null) {
                    callback.onLoaded(url, bitmap);
                } else {
                    // A null bitmap with no exception means the bytes did not decode, so an
                    // IllegalArgumentException is given as the cause.
                    callback.onFailed(url, error != null ? error : new IllegalArgumentException("not an image"));
                }
            }
        });
    }
}
