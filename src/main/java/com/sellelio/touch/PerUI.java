/*
 * Requests the runtime permissions named in a string-list extra and reports the outcome to the
 * provider held by SdkFacade. onCreate starts the request, and the system's answer arrives in
 * onRequestPermissionsResult, which sorts the permissions into granted and denied lists. If a
 * denied permission can no longer be prompted for, showRationaleDialog offers a cancel or a
 * settings choice. Those listeners call back into finishWithResult or dispatchResult. Results
 * leave through dispatchResult, which notifies the provider and then finishes.
 */
package com.sellelio.touch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.SdkFacade;
import app.core.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PerUI extends Activity{

    /**
     * Builds a non-cancelable dialog for when a denied permission can no longer be requested. The
     * cancel button reports the lists as they stand, while the settings button opens a settings
     * screen and reports with isClickOk true.
     */
    private void showRationaleDialog(final List<String> grantedList, final List<String> ungrantedList) {
        final Dialog dialog = new Dialog(this);

        View rootView = LayoutInflater.from(this).inflate(R.layout.hbs_permission_tip, null);
        dialog.setContentView(rootView);

        setPermissionText(dialog.findViewById(R.id.bs_permission_content));

        final TextView cancelTextView = rootView.findViewById(R.id.bs_cancel);
        cancelTextView.setOnClickListener(new CancelClickListener(this, grantedList, ungrantedList));
        final TextView settingsTextView = rootView.findViewById(R.id.bs_settings);

        cancelTextView.setTextColor(getAccentColor());
        settingsTextView.setTextColor(getAccentColor());

        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDialogTextSize());
        settingsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDialogTextSize());

        settingsTextView.setOnClickListener(new SettingsClickListener(this, grantedList, ungrantedList));

        // Clears the default window background so only the inflated layout draws.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide display gives a dialog width of (int)(1080 * 0.85) = 918
        // pixels.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.85F);

        dialog.getWindow().setAttributes(layoutParams);
        // Neither back nor an outside tap dismisses the dialog, so the user must pick one of the
        // two buttons, each of which reports a result and finishes.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the activity close with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent, a missing extra or an empty list skips straight to reporting null
        // lists.
        List<String> permissionList = null;
        if (intent != null) {
            permissionList = intent.getStringArrayListExtra(StringDecoder.decode(""));
        }
        if (permissionList != null && !permissionList.isEmpty()) {
            final String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            boolean finish = false;
            try {
                // Request code 291 is the value onRequestPermissionsResult checks to tell this
                // request apart from others.
                ActivityCompat.requestPermissions(this, permissions, 291);
            } catch (Exception | Error e) {
                // If the request itself throws, no callback will come, so the activity finishes
                // below with whatever is already granted.
                finish = true;
            }
            // The granted list built here is only reported when the request failed; on success the
            // callback builds its own lists.
            List<String> grantedList = null;
            if (permissionList != null && !permissionList.isEmpty()) {
                grantedList = new ArrayList<>();
                for (final String permission : permissionList) {
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        grantedList.add(permission);
                    }
                }
            }
            if (finish) {
                finishWithResult(grantedList, null);
            }
            // After a successful request the activity stays open and waits for
            // onRequestPermissionsResult.
            return;
        }
        // No permission was requested.
        dispatchResult(null, null, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both lists start empty, so an unrecognized request code still reports non-null empty
        // lists.
        List<String> grantedList = new ArrayList<>();
        List<String> ungrantedList = new ArrayList<>();
        if (requestCode == 291) {
            // Below API 23 no checks are made and the result is reported with the two empty lists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isNeverAsked = false;
                for (String permission : permissions) {
                    // checkSelfPermission returns either granted or denied, so each permission
                    // lands in exactly one of the two lists.
                    if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        grantedList.add(permission);
                    } else if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                        ungrantedList.add(permission);
                        // After a denial, a false rationale answer means the system will not show
                        // the prompt again. One such permission is enough to show the dialog
                        // instead of finishing.
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            isNeverAsked = true;
                        }
                    }
                }
                if (isNeverAsked) {
                    showRationaleDialog(grantedList, ungrantedList);
                } else {
                    finishWithResult(grantedList, ungrantedList);
                }
            } else {
                finishWithResult(grantedList, ungrantedList);
            }
        } else {
            finishWithResult(grantedList, ungrantedList);
        }
    }

    /**
     * Reports with isClickOk false; used by the cancel button, the failed-request path and the
     * callback when no dialog is needed.
     */
    final void finishWithResult(final List<String> grantedList, final List<String> ungrantedList) {
        dispatchResult(grantedList, ungrantedList, false);
    }

    /**
     * Forwards the lists to the SdkFacade provider when one is set, then finishes in either case,
     * so a missing provider still closes the activity.
     */
    final void dispatchResult(final List<String> grantedList, final List<String> ungrantedList, final boolean isClickOk) {
        if (SdkFacade.getProvider() != null) {
            SdkFacade.getProvider().handleResult(grantedList, ungrantedList, isClickOk);
        }
        finish();
    }

    /**
     * Fills the dialog body from a format string with the app's label inserted and shown in bold;
     * a null view is ignored.
     */
    private void setPermissionText(final TextView textView) {
        if (textView == null) {
            return;
        }
        String label = null;
        try {
            PackageManager packageManager = getPackageManager();
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            label = applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception | Error ignore) {
        }
        // If the label lookup failed or gave an empty string, a generic wording from resources
        // takes its place.
        if (TextUtils.isEmpty(label)) {
            label = getResources().getString(R.string.hbs_this_app);
        }
        final String permissionText = getResources().getString(R.string.hbs_permission_content, label);
        SpannableStringBuilder ssb = null;
        try {
            // indexOf finds the first occurrence. If the label is absent it returns -1 and setSpan
            // throws, which is caught; ssb was already built, so the text still shows, just
            // without bold.
            final int start = permissionText.indexOf(label);
            final int len = label.length();
            ssb = new SpannableStringBuilder(permissionText);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignore) {
        }
        // The plain string is used only when constructing the SpannableStringBuilder itself
        // failed.
        if (ssb != null) {
            textView.setText(ssb);
        } else {
            textView.setText(permissionText);
        }
    }

    /**
     * Reads colorAccent from the device default theme; any failure or missing attribute gives
     * black.
     */
    private int getAccentColor() {
        int accentColor = Color.BLACK;
        try {
            final TypedArray typedArray = obtainStyledAttributes(android.R.style.Theme_DeviceDefault, new int[]{android.R.attr.colorAccent});
            accentColor = typedArray.getColor(0, Color.BLACK);
            typedArray.recycle();
        } catch (Exception e) {
        }
        return accentColor;
    }

    private float getDialogTextSize() {
        // The default is 16 dp converted to pixels, matching the COMPLEX_UNIT_PX unit the callers
        // pass to setTextSize.
        float textSize = AppUtils.dpToPx(this, 16F);
        try {
            final TypedArray typedArray = obtainStyledAttributes(android.R.style.Theme_DeviceDefault, new int[]{android.R.attr.textSize});
            // The theme's textSize attribute, when present, replaces the default; getDimension
            // returns pixels.
            textSize = typedArray.getDimension(0, AppUtils.dpToPx(this, 16F));
            typedArray.recycle();
        } catch (Exception e) {
        }
        return textSize;
    }

}
