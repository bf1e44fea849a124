/*
 * Copies each page title into WebActivity's title view and logs console messages that arrive
 * through the three-argument callback.
 */
package com.sellelio.touch;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.log.Logger;

class WebViewChromeClient extends WebChromeClient {
    final WebActivity activity;

    WebViewChromeClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The null check guards against a title arriving while titleView is unset.
        if (activity.titleView != null) {
            activity.titleView.setText(title);
        }
    }

    @Override
    public void onConsoleMessage(final String message, final int lineNumber, final String sourceID) {
        // Logs the message, line number and source through the debug logger, joined by decoded
        // separators.
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + message + StringDecoder.decode("") + lineNumber + StringDecoder.decode("") + sourceID);
    }
}
