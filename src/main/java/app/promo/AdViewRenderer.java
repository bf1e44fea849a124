/*
 * Draws one promotional ad into a host ViewGroup using the view ids of an AdConfiguration. bindAd
 * resolves a layout resource, inflates it, fills the text fields, icon and banner from the ad,
 * swaps the result into the container, and finally calls onBound. Every filled view gets the click
 * listener that AdManager set beforehand. After filling, each field value is also passed to
 * reportField.
 */
package app.promo;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.base.AdAdapterListener;
import app.ads.chain.AdConfiguration;
import app.config.model.AdConfig;
import app.image.ImageLoader;
import app.log.Logger;
import com.earch.sunny.StringCipher;
import com.earch.sunny.picfg.AdParams;

public class AdViewRenderer extends AdAdapterListener {

    /**
     * Layout for the current bind; fillViews reads its view ids from here, so bindAd sets it
     * before inflating.
     */
    private AdConfiguration layoutConfig;
    /**
     * Must be set before bindAd; views filled while it is null get a null click listener.
     */
    private AdManager.AdClickListener clickListener;

    public void setClickListener(AdManager.AdClickListener listener) {
        this.clickListener = listener;
    }

    public void bindAd(AdConfiguration adLayout, ViewGroup container, AdConfig adConfig, AdParams ad) {
        this.layoutConfig = adLayout;

        if (this.layoutConfig == null) {
            Logger.error(StringCipher.decode(""), StringCipher.decode("") );
            return;
        }

        if (container == null){
            Logger.error(StringCipher.decode(""), StringCipher.decode("") );
            return;
        }

        // A positive layout id is used directly. Otherwise a positive template id is resolved to a
        // layout and the configuration is updated. Example: layout 0 with template 5 goes through
        // resolveLayoutId; layout 0 with template 0 ends in the error log below.
        int layoutResId = this.layoutConfig.getLayoutId();
        if (layoutResId <= 0 && this.layoutConfig.getTemplateId() > 0) {
            layoutResId  = resolveLayoutId(
                    container.getContext(),
                    this.layoutConfig.getTemplateId(),
                    adConfig
            );

            updateLayout(layoutConfig);
        }

        if (layoutResId > 0) {
            inflateInto(
                    container,
                    layoutResId,
                    adConfig,
                    ad
            );
        } else {
            Logger.error(
                    StringCipher.decode(""), StringCipher.decode("")
                            + adConfig.getNetwork()
                            + StringCipher.decode("")
            );
        }
        // onBound runs even when no layout id could be resolved.
        onBound(
                container, adConfig, layoutConfig
        );
    }

    /**
     * The guards throw for a null container or a non-positive id. If inflating or filling throws,
     * view becomes null; the later addView failure is caught, but by then removeAllViews has
     * already emptied the container.
     */
    private void inflateInto(ViewGroup container, int layoutResId, AdConfig adConfig, AdParams ad) {
        if (container == null) {
            throw new AndroidRuntimeException(StringCipher.decode(""));
        }

        if (layoutResId <= 0) {
            throw new AndroidRuntimeException(StringCipher.decode(""));
        }

        View view = null;

        try {
            // Inflated without a parent, so its layout params come from the addView call below.
            view = LayoutInflater.from(
                    container.getContext()
            ).inflate(
                    layoutResId, null
            );

            fillViews(view, adConfig, ad);
        } catch (Exception e) {
            Logger.debug(
                    StringCipher.decode(""), StringCipher.decode("") + e, e
            );
            view = null;
        }

        try {
            container.removeAllViews();
            // Old content is removed first so the container holds only this ad, and it is made
            // visible in case it was hidden.
            container.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + e, e);
        }
    }

    /**
     * Each text view is filled, shown and made clickable only when its value is non-empty and the
     * found view is a TextView. A missing id leaves that field untouched.
     */
    private View fillViews(View adView, AdConfig adConfig, AdParams ad) throws Exception {
        try {
            // Detaches the view from any parent; a freshly inflated view has none.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        } catch (Exception e) {
            Logger.error(StringCipher.decode(""), StringCipher.decode("") + e);
        }

        View tvSource = adView.findViewById(layoutConfig.getSourceViewId());
        adView.findViewById(layoutConfig.getTitleViewId());
        View tvPackage = adView.findViewById(layoutConfig.getPackageViewId());
        View tvUrl = adView.findViewById(layoutConfig.getUrlViewId());
        View tvVersion = adView.findViewById(layoutConfig.getVersionViewId());
        View ivIcon = adView.findViewById(layoutConfig.getIconViewId());

        if (!TextUtils.isEmpty(ad.getSource())
                && tvSource instanceof TextView) {
            ((TextView) tvSource)
                    .setText(ad
                    .getSource());

            tvSource.setVisibility(View.VISIBLE);
            tvSource.setOnClickListener(clickListener);
        }

        if (!TextUtils.isEmpty(ad.getLinkUrl())
                && tvUrl instanceof TextView) {

            ((TextView) tvUrl)
                    .setText(ad
                    .getLinkUrl());

            tvUrl.setVisibility(View.VISIBLE);
            tvUrl.setOnClickListener(clickListener);
        }

        if (!TextUtils.isEmpty(ad.getPackageName())
                && tvPackage instanceof TextView) {

            ((TextView) tvPackage)
                    .setText(ad
                            .getPackageName());

            tvPackage.setVisibility(View.VISIBLE);
            tvPackage.setOnClickListener(clickListener);
        }

        if (!TextUtils.isEmpty(ad.getType())
                && tvVersion instanceof TextView) {
            ((TextView) tvVersion)
                    .setText(ad
                    .getType());

            tvVersion.setVisibility(View.VISIBLE);
            tvVersion.setOnClickListener(clickListener);
        }

        // getTitle is treated as the icon image URL, matching the preload in AdManager; a null
        // value skips the icon.
        String imageUrl = ad.getTitle();
        if (imageUrl != null && ivIcon instanceof ImageView) {
            loadImage((ImageView) ivIcon, imageUrl);

            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setOnClickListener(clickListener);
        }

        // The banner is an ImageView created in code, loaded from getId and added to fill this
        // container view.
        ViewGroup containerView = adView.findViewById(layoutConfig.getContainerViewId());

        if (containerView != null) {
            ImageView banner = new ImageView(containerView.getContext());
            banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(banner, ad.getId());

            containerView.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerView.setVisibility(View.VISIBLE);
            banner.setOnClickListener(clickListener);
        }

        reportAdFields(ad);

        return adView;
    }

    /**
     * Loads through ImageLoader with an ImageLoadCallback bound to this renderer and the view; any
     * exception is ignored so that binding continues.
     */
    private void loadImage(ImageView imageView, String url) {
        try {
            ImageLoader.getInstance(imageView.getContext()).load(url, null, new ImageLoadCallback(this, imageView));
        } catch (Exception ignored) {
        }
    }

    /**
     * Each field is reported in its own try block, so one failure does not skip the rest.
     */
    private void reportAdFields(AdParams ad) {
        try {
            reportField(
                    StringCipher.decode(""), ad.getSource()
            );
        } catch (Exception e) {
        }

        try {
            reportField(
                    StringCipher.decode(""), ad.getLinkUrl());
        } catch (Exception e) {
        }

        try {
            reportField(
                    StringCipher.decode(""), ad.getPackageName());
        } catch (Exception e) {
        }

        try {
            reportField(
                    StringCipher.decode(""), ad.getId());
        } catch (Exception e) {
        }

        try {
            reportField(
                    StringCipher.decode(""), ad.getType());
        } catch (Exception e) {
        }

        try {
            reportField(
                    StringCipher.decode(""), ad.getTitle());
        } catch (Exception e) {
        }
    }
}
