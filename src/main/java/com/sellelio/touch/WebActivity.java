/*
 * Hosts a WebView that loads a URL from its intent and exposes execute and hasInstalled to the
 * page's JavaScript. execute tries to open an installed app by package name. If that fails, it
 * loads a fallback page or starts a view intent built from the package name. The long-click
 * listener, page client and chrome client receive this activity so they can reach its fields and
 * launch helpers. A URL with a certain decoded prefix is handed to another app instead of being
 * loaded.
 */
package com.sellelio.touch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import app.log.Logger;
import app.core.util.AppUtils;

public class WebActivity extends Activity implements View.OnClickListener {

    /**
     * Package-private so helpers such as WebViewChromeClient can reach them directly.
     */
    WebView webView;
    View progressBar;
    TextView titleView;

    /**
     * Set from the intent in onCreate and again in onNewIntent; it stays null if the extra is
     * missing.
     */
    private String url;

    private void initViews() {
        titleView = this.findViewById(R.id.bs_title);
        webView = findViewById(R.id.bs_webview);
        webView.setOnLongClickListener(new LongClickListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // The page reaches the @JavascriptInterface methods below through the object name given
        // here, which needs JavaScript enabled as above.
        webView.addJavascriptInterface(this, StringDecoder.decode(""));
        webView.setWebViewClient(new PageClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        progressBar = this.findViewById(R.id.bs_progressbar);
        this.findViewById(R.id.bs_close).setOnClickListener(this);
    }

    private void readUrlFromIntent() {
        final Intent intent = this.getIntent();
        if (intent != null) {
            url = intent.getStringExtra(StringDecoder.decode(""));
        }
    }

    @JavascriptInterface
    public void execute(final String actionName, final String packageName, final int code, final String fallbackUrl) {
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + actionName + StringDecoder.decode("") + packageName + StringDecoder.decode("") + code + StringDecoder.decode("") + fallbackUrl);
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // shouldIntercept returns false, so the fallback branch runs only when launchApp reports
        // that the app could not be started.
        if (shouldIntercept(packageName, code) || !AppUtils.launchApp(this, packageName)) {
            // A fallback URL wins over the package intent and is posted to the UI thread because
            // WebView calls must run there.
            if (!TextUtils.isEmpty(fallbackUrl)) {
                try {
                    openUrlOnUiThread(fallbackUrl);
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
                }
                return;
            }
            final String market = StringDecoder.decode("") + packageName;
            final String link = StringDecoder.decode("") + packageName;
            // If nothing handles the first URI, a second URI built from the same package name is
            // used with a decoded action.
            Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(market));
            if (!AppUtils.canHandle(this, intent)) {
                intent = new Intent(StringDecoder.decode(""), Uri.parse(link));
            }
            // When a particular decoded package is installed, the intent is pinned to it.
            if (AppUtils.isInstalled(this, StringDecoder.decode(""))) {
                intent.setPackage(StringDecoder.decode(""));
            }
            // The flag lets the target start in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    @JavascriptInterface
    public boolean hasInstalled(final String packageName) {
        return AppUtils.isInstalled(this, packageName);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.bs_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL can be read before the views exist, but loadInitialUrl needs webView, so
        // initViews must run before it.
        readUrlFromIntent();
        setContentView(R.layout.hbs_web_activity);
        initViews();
        loadInitialUrl();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // setIntent makes getIntent return the new intent, so readUrlFromIntent picks up the new
        // URL in this reused instance.
        setIntent(intent);
        readUrlFromIntent();
        loadInitialUrl();
    }

    private void loadInitialUrl() {
        // URLs with the decoded prefix are opened by an external handler, and the activity closes
        // instead of showing them.
        if (url != null && url.startsWith(StringDecoder.decode(""))) {
            launchViewIntent(url);
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    private boolean shouldIntercept(final String packageName, final int versionCode) {
        return false;
    }

    /**
     * Parses an intent: scheme URI, adds a category and clears the component and selector. The
     * target is then resolved from action, data and categories rather than from a class named in
     * the URI. A request code of -1 means no result is expected, and failures are only logged.
     */
    final void launchIntentUri(final String intentUri) {
        try {
            final Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(StringDecoder.decode(""));
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            startActivityIfNeeded(intent, -1);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }


    /**
     * Opens the URL with a decoded action in a new task; launch failures are ignored.
     */
    final void launchViewIntent(final String url) {
        try {
            final Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    private void openUrlOnUiThread(final String url) {
        this.runOnUiThread(new UrlTask(this, url));
    }
}
