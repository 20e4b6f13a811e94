/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): just what this project calls. */
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public class InterstitialAd {
    private final String adUnitId;
    private InterstitialAdEventListener listener;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /** Shows and closes at once: shown, an impression, dismissed. A finishing Activity can't show it. */
    public void show(Activity activity) {
        if (activity.isFinishing()) {
            listener.onAdFailedToShow(new AdError("Activity is finishing"));
            return;
        }
        // Dismissed at once, unlike Yandex, where the user closes it.
        listener.onAdShown();
        listener.onAdImpression(ImpressionData.of(adUnitId));
        listener.onAdDismissed();
    }
}
