/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): just what this project calls. */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        // Answers synchronously, unlike the Yandex SDK.
        AdRequestError error = AdRequestError.forAdUnit(configuration.getAdUnitId());
        if (error != null) {
            listener.onAdFailedToLoad(error);
        } else {
            listener.onAdLoaded(new InterstitialAd(configuration.getAdUnitId()));
        }
    }
}
