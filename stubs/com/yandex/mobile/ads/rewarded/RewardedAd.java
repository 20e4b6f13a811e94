/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): just what this project calls. */
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public class RewardedAd {
    private final String adUnitId;
    private RewardedAdEventListener listener;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    /** Plays to the end at once: shown, an impression, the reward, dismissed. A finishing Activity can't show it. */
    public void show(Activity activity) {
        if (activity.isFinishing()) {
            listener.onAdFailedToShow(new AdError("Activity is finishing"));
            return;
        }
        listener.onAdShown();
        listener.onAdImpression(ImpressionData.of(adUnitId));
        listener.onRewarded(new Reward());
        listener.onAdDismissed();
    }
}
