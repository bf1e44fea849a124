/*
 * Runnable that reports a load timeout for the waterfall's placement: it logs placement, elapsed
 * time and timeout, cancels the timeout, then notifies the listener.
 */
package app.ads.chain;

import app.log.Logger;
import com.earch.sunny.StringCipher;

class TimeoutTask implements Runnable {

    final AdWaterfall loader;

    TimeoutTask(AdWaterfall loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // With no listener set, running does nothing at all, not even cancelTimeout.
        if (loader.listener != null) {
            Logger.warn(StringCipher.decode(""),
                    StringCipher.decode("") + loader.adItem.getPlacementId()
                            + StringCipher.decode("") + loader.getElapsedTime()
                            + StringCipher.decode("") + loader.getTimeoutMillis());
            loader.cancelTimeout();
            loader.listener.onLoadTimeout(loader.adItem.getPlacementId(), loader.getElapsedTime(),
                    loader.getTimeoutMillis());
        }
    }
}
