/*
 * Shows a full-screen, dimmed window with this app's icon and label, an optional tip line and a
 * fading hand image, placed at the top, centre or bottom. onCreate reads the placement, tip text
 * and a label-source flag from the intent. It then lets bindContent fill the views and
 * configureWindow size the window. A tap on the root view or a five-second timer closes the
 * screen, both through finish, which adds a fade-out.
 */
package com.sellelio.touch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

public class TipActivity extends Activity implements Runnable, View.OnClickListener {
    /**
     * Indexes 0, 1 and 2 of this array are the placements an intent can request.
     */
    private static final int[] GRAVITY_OPTIONS = {Gravity.TOP, Gravity.CENTER, Gravity.BOTTOM};

    private RelativeLayout rootView;

    /**
     * When useService is set, returns the label of the first service in this package that answers
     * a decoded action, if that label is non-empty. Otherwise it returns the application label, or
     * null if both lookups fail.
     */
    private String getAppLabel(final boolean useService) {
        String label = null;
        final PackageManager packageManager = getPackageManager();
        if (useService) {
            try {
                final Intent service = new Intent(StringDecoder.decode(""));
                service.setPackage(getPackageName());
                // setPackage limits the query to this app's own services.
                final List<ResolveInfo> services = packageManager.queryIntentServices(service, 0);
                if (services != null && !services.isEmpty()) {
                    label = services.get(0).serviceInfo.loadLabel(packageManager).toString();
                }
            } catch (Exception ignore) {
            }
            if (!TextUtils.isEmpty(label)) {
                return label;
            }
        }
        try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            label = applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception ignore) {
        }
        return label;
    }

    private void bindContent(final boolean useService) {
        final ImageView iconIV = this.findViewById(R.id.bs_icon);
        final TextView titleTV = this.findViewById(R.id.bs_title);

        titleTV.setText(getAppLabel(useService));
        iconIV.setImageDrawable(loadIcon(getPackageName(), null));

        final ImageView handImage = this.findViewById(R.id.hand_click);
        // Fades from invisible to visible over one second, then plays back and forth; a repeat
        // count of 3 gives four runs, about four seconds in all.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(3);
        handImage.startAnimation(alphaAnimation);
    }

    /**
     * Stretches the window to the full display size and dims whatever lies behind it by 0.3 on a
     * scale where 1 is fully dark.
     */
    private void configureWindow() {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        final DisplayMetrics outMetrics = this.getResources().getDisplayMetrics();
        lp.width = outMetrics.widthPixels;
        lp.height = outMetrics.heightPixels;
        lp.dimAmount = 0.3F;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(lp);
    }

    @Override
    public void finish() {
        super.finish();
        // Only an exit fade-out is set; 0 means no enter animation for the screen coming back to
        // the front.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onClick(final View v) {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hbs_tip_activity);
        boolean useService = false;
        // The default 3 is outside 0 to 2, so a missing extra leads to a random placement.
        int position = 3;
        String tipText = null;
        final Intent intent = this.getIntent();
        if (intent != null) {
            position = intent.getIntExtra(StringDecoder.decode(""), 3);
            tipText = intent.getStringExtra(StringDecoder.decode(""));
            useService = intent.getBooleanExtra(StringDecoder.decode(""), false);
        }
        rootView = this.findViewById(R.id.rootview);
        rootView.setOnClickListener(this);
        // A random placement is picked first and kept unless position is 0, 1 or 2; for example,
        // position 2 selects bottom.
        final int index = new Random(System.currentTimeMillis()).nextInt(GRAVITY_OPTIONS.length);
        int gravity = GRAVITY_OPTIONS[index];
        if (position >= 0 && position <= 2) {
            gravity = GRAVITY_OPTIONS[position];
        }
        rootView.setGravity(gravity);
        final TextView tipLabel = this.findViewById(R.id.bs_tip_label);
        // The tip line is removed from layout when the text is null or empty.
        if (!TextUtils.isEmpty(tipText)) {
            tipLabel.setVisibility(View.VISIBLE);
        } else {
            tipLabel.setVisibility(View.GONE);
        }
        tipLabel.setText(tipText);
        bindContent(useService);
        configureWindow();
        // The activity itself is the Runnable, so after 5000 ms run calls finish even if the user
        // never taps.
        new Handler().postDelayed(this, 5000);
    }

    @Override
    public void run() {
        finish();
    }


    /**
     * Returns the package's application icon, falling back to the activity icon for the given
     * class only when that icon is null; any exception yields null.
     */
    private Drawable loadIcon(final String packageName, final String className) {
        Drawable icon = null;
        final PackageManager packageManager = getPackageManager();
        try {
            icon = packageManager.getApplicationIcon(packageName);
            if (icon == null) {
                final ComponentName componentName = new ComponentName(packageName, className);
                icon = packageManager.getActivityIcon(componentName);
            }
        } catch (Exception ignore) {
        }
        return icon;
    }
}
