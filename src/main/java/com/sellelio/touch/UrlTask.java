package com.sellelio.touch;

/**
 * Loads a URL in the activity's web view, on the main thread.
 */
class UrlTask implements Runnable {

    final WebActivity activity;
    final String url;

    UrlTask(WebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(url);
    }
}
