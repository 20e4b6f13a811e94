/* Stand-in for the Amazon APS SDK (an ad service, not rebuilt): just what this project calls. */
package com.amazon.device.ads;

import android.os.Bundle;

public class DTBAdResponse {
    private final Bundle renderingBundle;

    public DTBAdResponse(Bundle renderingBundle) {
        this.renderingBundle = renderingBundle;
    }

    /** What a DTBAdView or DTBAdInterstitial renders the winning bid from. */
    public Bundle getRenderingBundle() {
        return renderingBundle;
    }
}
