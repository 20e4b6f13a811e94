/*
 * Wraps a Yandex interstitial ad as a one-shot adapter. doLoad starts an asynchronous load whose
 * result either stores the ad with the event listener attached or clears it, and then reports to
 * loadCallback. show plays the stored ad. Dismissal or a show failure drops the reference, so a
 * fresh load is needed before isReady is true again.
 */
package ads.adapter;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public class InterstitialAdapter extends ImpressionAwareAdapter {
    private InterstitialAd interstitialAd;

    private void onLoadFailed(AdRequestError adRequestError) {
        loading = false;
        // Dropping any stored ad keeps isReady false after a failed load.
        interstitialAd = null;
        if (loadCallback != null) {
            loadCallback.onLoadFailed(this, adRequestError.getCode(), adRequestError.getDescription());
        }
    }

    private void onLoaded(InterstitialAd interstitialAd) {
        loading = false;
        this.interstitialAd = interstitialAd;
        // The listener is attached before loadCallback runs, so a show started from inside that
        // callback already reports its events.
        interstitialAd.setAdEventListener(eventListener);
        if (loadCallback != null) {
            loadCallback.onLoaded(this);
        }
    }

    private final InterstitialAdEventListener eventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdShown() {
            if (showCallback != null) {
                showCallback.onShown(InterstitialAdapter.this);
            }
        }

        @Override
        public void onAdDismissed() {
            showing = false;
            // Each ad plays once: clearing the reference makes isReady false until the next load.
            interstitialAd = null;
            if (showCallback != null) {
                // Dismissal always passes false for the reward flag.
                showCallback.onClosed(InterstitialAdapter.this, false);
            }
        }

        @Override
        public void onAdFailedToShow(AdError adError) {
            showing = false;
            interstitialAd = null;
            if (showCallback != null) {
                // Show failures carry code -1, the same code show uses for an ad that is not
                // ready.
                showCallback.onShowFailed(InterstitialAdapter.this, -1, adError.getDescription());
            }
        }

        @Override
        public void onAdClicked() {
            if (showCallback != null) {
                showCallback.onClicked(InterstitialAdapter.this);
            }
        }

        @Override
        public void onAdImpression(ImpressionData impressionData) {
            onImpressionData(impressionData);
        }
    };

    @Override
    public boolean isReady() {
        // All three must hold: no show in progress, an ad stored, and no load in flight.
        return !showing && interstitialAd != null && !loading;
    }

    @Override
    protected void doLoad() {
        // A new loader is made on each call; its listener routes the result to onLoaded or
        // onLoadFailed.
        InterstitialAdLoader adLoader = new InterstitialAdLoader(activity);
        adLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                InterstitialAdapter.this.onLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                InterstitialAdapter.this.onLoadFailed(adRequestError);
            }
        });
        final AdRequestConfiguration adRequestConfiguration =
                new AdRequestConfiguration.Builder(adUnitId).build();
        adLoader.loadAd(adRequestConfiguration);
    }

    @Override
    public void show(ShowCallback showCallback) {
        if (!isReady()) {
            // The passed callback is told directly and is not stored, so it receives no later
            // events.
            showCallback.onShowFailed(this,-1, "Ad not ready");
            return;
        }
        this.showCallback = showCallback;
        // Set before showing, so isReady turns false while the ad is on screen.
        showing = true;
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
