/* Stand-in for the Amazon APS SDK (an ad service, not rebuilt): just what this project calls. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class DTBAdView extends View {
    private final DTBAdBannerListener listener;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Renders a bid: loaded, then an impression; a bundle with no slot fails. */
    public void fetchAd(Bundle renderingBundle) {
        // Renders synchronously with no web content, unlike the APS SDK.
        if (renderingBundle.getString(DTBAdRequest.SLOT) == null) {
            listener.onAdFailed(this);
            return;
        }
        listener.onAdLoaded(this);
        listener.onImpressionFired(this);
    }

    /** A click opens the ad's page outside the app; coming back closes it. */
    @Override
    public boolean performClick() {
        listener.onAdClicked(this);
        listener.onAdOpen(this);
        listener.onAdLeftApplication(this);
        listener.onAdClosed(this);
        return super.performClick();
    }
}
