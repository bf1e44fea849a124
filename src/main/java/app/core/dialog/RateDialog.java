/*
 * Builds an alert dialog with three buttons, all handled by this object, and maps the pressed
 * button to one listener call.
 */
package app.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veltania.tradapter.R;

/**
 * Asks the user to rate the app: rate, feedback or cancel, each told to the listener once, and the
 * dialog closes.
 */
public class RateDialog implements DialogInterface.OnClickListener {

    public interface Listener {
        void onFeedback();

        void onRate();

        void onCancel();
    }

    private final Listener listener;
    private final AlertDialog dialog;

    public RateDialog(Context context, Listener listener) {
        this.listener = listener;
        // Not cancelable, so the back key and touches outside don't close it; the dialog ends only
        // through a button.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setPositiveButton(R.string.rate_rate, this)
                .setNeutralButton(R.string.rate_feedback, this)
                .setNegativeButton(R.string.rate_cancel, this)
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Positive is rate, neutral is feedback, and any other button code, such as negative,
        // counts as cancel.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onRate();
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            listener.onFeedback();
        } else {
            listener.onCancel();
        }
    }
}
