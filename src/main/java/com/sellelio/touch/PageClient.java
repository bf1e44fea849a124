/*
 * Follows the web view's page loads for the activity: the progress bar shows from start to finish,
 * and intent: links go to the activity instead of the page.
 */
package com.sellelio.touch;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the progress bar while a page loads, and hands intent: links to the activity.
 */
class PageClient extends WebViewClient {

    final WebActivity activity;

    PageClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("intent:")) {
            activity.launchIntentUri(url);
            // True stops the web view from loading the intent: URL itself.
            return true;
        }
        // False, including for a null URL, lets the web view load it as usual.
        return false;
    }
}
