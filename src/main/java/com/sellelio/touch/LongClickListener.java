package com.sellelio.touch;

import android.view.View;

/**
 * Takes the web view's long clicks, so that no text selection or context menu opens over the page.
 */
class LongClickListener implements View.OnLongClickListener {

    LongClickListener(WebActivity activity) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
