/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): just what this project calls. */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAdLoader {
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {
    }

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Reports to the listener before returning, with no network request, unlike the SDK, which
     * loads asynchronously.
     */
    public void loadAd(AdRequestConfiguration configuration) {
        AdRequestError error = AdRequestError.forAdUnit(configuration.getAdUnitId());
        if (error != null) {
            listener.onAdFailedToLoad(error);
        } else {
            listener.onAdLoaded(new RewardedAd(configuration.getAdUnitId()));
        }
    }
}
