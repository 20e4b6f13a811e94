/* Stand-in for the Amazon APS SDK (an ad service, not rebuilt): just what this project calls. */
package com.amazon.device.ads;

import android.os.Bundle;

public class DTBAdRequest {
    /** The banner sizes, width then height, that bids come for. */
    private static final int[][] BANNER_SIZES = {{320, 50}, {300, 250}, {728, 90}};
    static final String SLOT = "slot";

    private DTBAdSize size;

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
    }

    public void setSizes(DTBAdSize size) {
        this.size = size;
    }

    /** Answers at once: a bid for the slot, unless no app id was registered or the banner size isn't served. */
    public void loadAd(DTBAdCallback callback) {
        // Answers synchronously, on the caller's thread, unlike APS, whose bid request goes over
        // the network and answers later.
        if (!AdRegistration.isRegistered()) {
            callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "No app id registered"));
            return;
        }
        if (!(size instanceof DTBAdSize.DTBInterstitialAdSize) && !isServed(size.width, size.height)) {
            callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No bid for " + size.width + "x" + size.height));
            return;
        }
        Bundle renderingBundle = new Bundle();
        renderingBundle.putString(SLOT, size.slotUUID);
        callback.onSuccess(new DTBAdResponse(renderingBundle));
    }

    private static boolean isServed(int width, int height) {
        for (int[] served : BANNER_SIZES) {
            if (served[0] == width && served[1] == height) {
                return true;
            }
        }
        return false;
    }
}
