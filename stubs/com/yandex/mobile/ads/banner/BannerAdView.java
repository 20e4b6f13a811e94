/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): just what this project calls. */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class BannerAdView extends View {
    private String adUnitId;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The stand-in draws no ad, so it keeps no size. */
    public void setAdSize(BannerAdSize adSize) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** Loads at once; a loaded banner counts an impression. */
    public void loadAd(AdRequest adRequest) {
        // Loads synchronously, with no network, unlike the Yandex SDK.
        AdRequestError error = AdRequestError.forAdUnit(adUnitId);
        if (error != null) {
            listener.onAdFailedToLoad(error);
            return;
        }
        listener.onAdLoaded();
        listener.onImpression(ImpressionData.of(adUnitId));
    }

    /** Releases the view: its listener gets no more events. */
    public void destroy() {
        listener = null;
    }

    @Override
    public boolean performClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
        return super.performClick();
    }
}
