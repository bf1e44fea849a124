/*
 * Click handler for the permission dialog's cancel button: it reports the stored granted and
 * denied lists back through PerUI, which finishes the activity, then records an analytics event.
 */
package com.sellelio.touch;

import android.view.View;

import app.analytics.EventTracker;

import java.util.List;

class CancelClickListener implements View.OnClickListener {

    final PerUI ui;
    final List granted;
    final List denied;

    CancelClickListener(PerUI ui, List granted, List denied) {
        this.ui = ui;
        this.granted = granted;
        this.denied = denied;
    }

    @Override
    public void onClick(View v) {
        this.ui.finishWithResult(granted, denied);
        EventTracker.trackEvent(this.ui.getBaseContext(), StringDecoder.decode(""), null);
    }
}
