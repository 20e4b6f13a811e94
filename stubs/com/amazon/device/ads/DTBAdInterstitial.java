/* Stand-in for the Amazon APS SDK (an ad service, not rebuilt): just what this project calls. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class DTBAdInterstitial {
    private final DTBAdInterstitialListener listener;
    private final View adView;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.listener = listener;
        this.adView = new View(context);
    }

    /** Renders a bid, ready to show; a bundle with no slot fails. */
    public void fetchAd(Bundle renderingBundle) {
        if (renderingBundle.getString(DTBAdRequest.SLOT) == null) {
            listener.onAdFailed(adView);
        } else {
            listener.onAdLoaded(adView);
        }
    }

    /** Shows and closes at once: open, an impression, closed. */
    public void show() {
        // All three events fire at once, unlike APS, where closing waits for the user.
        listener.onAdOpen(adView);
        listener.onImpressionFired(adView);
        listener.onAdClosed(adView);
    }
}
