/*
 * Settings screen with four rows (share, rate, privacy policy and more apps), all routed through
 * one click handler. Rate opens the SDK's rating dialog, whose listener calls back into
 * sendFeedback, which is why that method is package-visible. onResume recomputes row visibility on
 * every return, so the more-apps row follows SDK readiness and the privacy row hides when no
 * policy address is available.
 */
package com.veltania.tradapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import app.core.SdkFacade;

import com.veltania.tradapter.report.Reporter;

public class Settings extends Activity implements View.OnClickListener {

    public static final String GOOGLE_GMAIL_PKGNAME = "com.google.android.gm";

    /**
     * Builds the mail body: four blank lines for the user to write in, a divider, then a one-line
     * device summary such as "(App 1.2, Model X, OS 10, Screen 1080x2340)" appended straight after
     * the "System info" label.
     */
    private String buildFeedbackText() {

        String buildinfo = "";

        String appver = PrefUtils.getAppVersionName(this);

        String phoneModel = android.os.Build.MODEL;
        String androidVersion = android.os.Build.VERSION.RELEASE;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int wpx = metrics.widthPixels;
        int hpx = metrics.heightPixels;

        String div = "----Please write your feedback above this line----\n\n";
        String space = "\n\n\n\n";
        String sysinfo = "System info";
        String appinfo = "(App " + appver + ", Model " + phoneModel + ", OS " + androidVersion + ", Screen " + wpx + "x" + hpx + ")\n\n";
        buildinfo += space + div + sysinfo + appinfo;

        return buildinfo;
    }

    private void openPrivacyPolicy() {
        Reporter.getInstance(this).logEvent("click_privacypolicy");
        Vb.showPrivacyPolicy(this);
    }

    /**
     * Logs the click, then offers a chooser of mail apps with the app name as subject and the
     * prefilled body; a failure to start, such as no matching app, is silently ignored.
     */
    final void sendFeedback() {
        Reporter.getInstance(this).logEvent("click_feedback");
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            String emails[] = {"feedback@mail.example"};
            i.putExtra(Intent.EXTRA_EMAIL, emails);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, buildFeedbackText());

            startActivity(Intent.createChooser(i, "Email"));
        } catch (Exception e) {
        }
    }

    private void openRateUs() {
        SdkFacade.showDialog(this, new SettingsDialogListener(this));
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by view id; clicks from any other view do nothing.
        if (view.getId() == R.id.rpa_privacy_policy) {
            openPrivacyPolicy();
        } else if (view.getId() == R.id.rpa_rateus) {
            openRateUs();
        } else if (view.getId() == R.id.rpa_share) {
            Vb.share(this);
        } else if (view.getId() == R.id.rpa_more_app) {
        	// Readiness is checked again at click time because it may have changed since onResume
        	// made the row visible.
        	if (SdkFacade.isReady(this)) {
        		SdkFacade.recordEvent(this);
        	}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpa_settings);

        findViewById(R.id.rpa_share).setOnClickListener(this);
        findViewById(R.id.rpa_rateus).setOnClickListener(this);
        findViewById(R.id.rpa_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rpa_more_app).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check more app
        findViewById(R.id.rpa_more_app).setVisibility(SdkFacade.isReady(this) ? View.VISIBLE : View.GONE);

        // An empty policy address hides the row; Vb.getPrivacyPolicy returns a fixed non-empty
        // value, so as written the row is shown.
        if (TextUtils.isEmpty(Vb.getPrivacyPolicy(this))) {
            findViewById(R.id.rpa_privacy_policy).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rpa_privacy_policy).setVisibility(View.VISIBLE);
        }

    }

}
