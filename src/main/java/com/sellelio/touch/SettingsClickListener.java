/*
 * Click handler for the permission dialog's settings button. It starts an activity for a URI built
 * from this app's package name, then reports the stored lists through PerUI with isClickOk true,
 * followed by an analytics event.
 */
package com.sellelio.touch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.EventTracker;

import java.util.List;

class SettingsClickListener implements View.OnClickListener {

    final PerUI ui;
    final List granted;
    final List denied;

    SettingsClickListener(PerUI ui, List granted, List denied) {
        this.ui = ui;
        this.granted = granted;
        this.denied = denied;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(StringDecoder.decode(""));
        // The target URI is a decoded prefix with this app's package name appended.
        intent.setData(Uri.parse(StringDecoder.decode("") + this.ui.getPackageName()));
        try {
            this.ui.startActivity(intent);
        } catch (Exception ignore) {
        }
        // Reporting and finishing happen even if no activity could handle the intent, since that
        // exception is swallowed.
        this.ui.dispatchResult(granted, denied, true);
        EventTracker.trackEvent(this.ui.getBaseContext(), StringDecoder.decode(""), null);
    }
}
