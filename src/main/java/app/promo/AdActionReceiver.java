/*
 * Listens for the package-scoped action broadcasts that AdManager sends and turns each one into a
 * state change on the manager plus the matching callback on its listener. AdManager registers this
 * receiver after it starts the ad activity, and the start action makes the receiver unregister
 * itself.
 */
package app.promo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class AdActionReceiver extends BroadcastReceiver {

    /**
     * Manager whose state and listener every received broadcast updates; set once in the
     * constructor.
     */
    final AdManager manager;

    AdActionReceiver(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent is ignored. Actions are compared with TextUtils.equals, which
        // also accepts a null action without throwing.
        if (context != null && intent != null) {
            // The start action ends listening: the receiver unregisters itself before reporting,
            // so broadcasts sent after that are no longer delivered to it.
            if (TextUtils.equals(AdManager.getStartAction(context), intent.getAction())) {
                manager.unregisterActionReceiver();
                manager.onStarted();
                if (manager.getListener() != null) {
                    manager.getListener().onAdStarted();
                }
            } else if (TextUtils.equals(AdManager.getReadyAction(context), intent.getAction())) {
                manager.onClicked();
                if (manager.getListener() != null) {
                    manager.getListener().onAdClicked();
                }
            } else if (TextUtils.equals(AdManager.getClosedAction(context), intent.getAction())) {
                manager.onShown();
                if (manager.getListener() != null) {
                    manager.getListener().onAdShown();
                }
            } else if (TextUtils.equals(AdManager.getFailedAction(context), intent.getAction())) {
                manager.onRendered();
                if (manager.getListener() != null) {
                    manager.getListener().onAdRendered();
                }
            }
        }
    }
}
