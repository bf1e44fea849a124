/*
 * Bridges the rating dialog opened by Settings back to that activity: feedback sends the prefilled
 * mail, rate opens the store listing, and cancel does nothing.
 */
package com.veltania.tradapter;

import app.core.dialog.RateDialog;

class SettingsDialogListener implements RateDialog.Listener {

        final Settings settings;

        SettingsDialogListener(Settings settings) {
            this.settings = settings;
        }

        @Override
        public void onFeedback() {
            settings.sendFeedback();
        }

        @Override
        public void onRate() {
            Vb.enterMarket(settings.getBaseContext());
        }

        @Override
        public void onCancel() {

        }

    }
