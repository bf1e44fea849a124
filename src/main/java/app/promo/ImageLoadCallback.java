/*
 * Shows a fetched house-ad image in its view; a failed fetch is only logged and leaves the view as
 * it was.
 */
package app.promo;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image.ImageLoader;
import app.log.Logger;

/**
 * Puts a house ad's loaded image into its view.
 */
class ImageLoadCallback implements ImageLoader.Callback {

    private static final String TAG = "ImageLoadCallback";

    final ImageView imageView;

    ImageLoadCallback(AdViewRenderer renderer, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        // ImageLoader delivers on the main thread, so setting the view here needs no hand-off.
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onFailed(String url, Exception e) {
        Logger.warn(TAG, "image " + url + " not loaded: " + e);
    }
}
