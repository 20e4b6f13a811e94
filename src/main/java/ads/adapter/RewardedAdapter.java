/*
 * Wraps a Yandex rewarded ad as a one-shot adapter that reports at close whether the user earned
 * the reward. doLoad loads asynchronously and stores the ad with the event listener attached. show
 * resets the reward flag and plays the ad; onRewarded sets the flag, and onAdDismissed passes it
 * to the show callback. Dismissal or a show failure drops the ad, so a new load is needed before
 * the next show.
 */
package ads.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

public class RewardedAdapter extends ImpressionAwareAdapter {
    private RewardedAd rewardedAd = null;
    /**
     * Reset on each show and set by the SDK's reward callback; it is read only when the ad is
     * dismissed.
     */
    protected boolean rewarded = false;

    private final RewardedAdEventListener eventListener = new RewardedAdEventListener() {
        @Override
        public void onAdShown() {
            if (showCallback != null) {
                showCallback.onShown(RewardedAdapter.this);
            }
        }

        @Override
        public void onAdFailedToShow(@NonNull AdError adError) {
            rewardedAd = null;
            showing = false;
            if (showCallback != null) {
                showCallback.onShowFailed(RewardedAdapter.this, -1, adError.getDescription());
            }
        }

        @Override
        public void onAdDismissed() {
            rewardedAd = null;
            showing = false;
            if (showCallback != null) {
                // Passes true only if onRewarded fired during this show.
                showCallback.onClosed(RewardedAdapter.this, rewarded);
            }
        }

        @Override
        public void onAdClicked() {
            if (showCallback != null) {
                showCallback.onClicked(RewardedAdapter.this);
            }
        }

        @Override
        public void onAdImpression(@Nullable ImpressionData impressionData) {
            onImpressionData(impressionData);
        }

        @Override
        public void onRewarded(@NonNull Reward reward) {
            rewarded = true;
        }
    };

    @Override
    public boolean isReady() {
        // Requires no show in progress, an ad stored, and no load in flight.
        return !showing && rewardedAd != null && !loading;
    }

    @Override
    protected void doLoad() {
        RewardedAdLoader adLoader = new RewardedAdLoader(activity);
        adLoader.setAdLoadListener(new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                loading = false;
                // The listener is attached before the ad is stored and announced, so a show cannot
                // start without it.
                rewardedAd.setAdEventListener(eventListener);
                RewardedAdapter.this.rewardedAd = rewardedAd;
                loadCallback.onLoaded(RewardedAdapter.this);
                
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                loading = false;
                // Clearing the old ad makes isReady false after a failed reload.
                rewardedAd = null;
                if (loadCallback != null) {
                    loadCallback.onLoadFailed(RewardedAdapter.this, adRequestError.getCode(), adRequestError.getDescription());
                }
            }
        });
        AdRequestConfiguration adRequestConfiguration =
            new AdRequestConfiguration.Builder(adUnitId).build();
        adLoader.loadAd(adRequestConfiguration);
    }

    @Override
    public void show(AdapterBase.ShowCallback showCallback) {
        if (!isReady()) {
            showCallback.onShowFailed(this,-1, "Ad not ready");
            return;
        }
        this.showCallback = showCallback;
        showing = true;
        // Cleared before showing, so a reward from an earlier show is not reported for this one.
        rewarded = false;
        rewardedAd.show(activity);
    }
}
