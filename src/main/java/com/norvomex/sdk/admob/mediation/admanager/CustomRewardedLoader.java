/*
 * Bridges a Google Ad Manager rewarded ad into the Google Mobile Ads mediation API. loadAd reads
 * an ad unit id from a JSON string in the server parameters and loads a RewardedAd. The load
 * callback passes the result to the mediation layer, and its onSuccess returns a per-ad callback
 * that is kept for later events. The class is also the FullScreenContentCallback, so showAd
 * attaches it to the loaded ad and each full-screen event is relayed to that stored callback.
 * showAd only works after a successful load, because both the ad and the callback are set there.
 */
package com.norvomex.sdk.admob.mediation.admanager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONObject;

public class CustomRewardedLoader extends FullScreenContentCallback implements MediationRewardedAd {

    private final MediationRewardedAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback;
    /**
     * Null until onAdLoaded runs, and every relay checks it first, so events that arrive before a
     * successful load are dropped.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;
    /**
     * Set only in onAdLoaded; showAd treats null as not ready.
     */
    private RewardedAd rewardedAd;

    public CustomRewardedLoader(
            @NonNull MediationRewardedAdConfiguration adConfiguration,
            @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        this.adConfiguration = adConfiguration;
        this.callback = callback;
    }

    public void loadAd() {
        // Stays null if the "parameter" key is absent, is not valid JSON or has no "adId", because
        // any such exception is swallowed and the check below then reports failure. For example, a
        // parameter of {"adId":"unit"} gives adId "unit".
        String adId = null;
        try {
            String param = adConfiguration.getServerParameters().getString("parameter");
            JSONObject obj = new JSONObject(param);
            adId = obj.getString("adId");
        } catch (Exception ignored) {

        }
        // An empty id is rejected along with null, so both lead to the 104 failure instead of a
        // load request.
        if (adId != null && !adId.isEmpty()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(adConfiguration.getContext(), adId,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            callback.onFailure(loadAdError);
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            super.onAdLoaded(ad);

                            // The ad and the mediation callback are both set in this method, so a
                            // non-null rewardedAd always comes with a stored callback.
                            rewardedAd = ad;
                            // The callback returned by onSuccess carries every later open, close,
                            // click, impression and reward event.
                            mediationRewardedAdCallback = callback.onSuccess(CustomRewardedLoader.this);
                        }
                    });
        } else {
            callback.onFailure(new AdError(104, "Google ad manager requires a non-null ad Id.",
                    "Google ad manager"));
        }
    }

    @Override
    public void onAdClicked() {
        // Each event override calls super first and forwards the event only when a load has
        // succeeded.
        super.onAdClicked();
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.onAdFailedToShow(adError);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.reportAdImpression();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.onAdOpened();
        }
    }

    @Override
    public void showAd(@NonNull Context context) {
        if (rewardedAd != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Registering this object before show routes the dismiss, show-failure,
                // impression, click and open events into the overrides above.
                rewardedAd.setFullScreenContentCallback(this);
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        if (mediationRewardedAdCallback != null) {
                            mediationRewardedAdCallback.onUserEarnedReward(rewardItem);
                        }
                    }
                });
            } else {
                // A context that is not an Activity cannot show the ad, so failure is reported
                // with code 106, the same code used below for an ad that is not loaded.
                if (mediationRewardedAdCallback != null) {
                    mediationRewardedAdCallback.onAdFailedToShow(
                            new AdError(106, "Activity instance required to show rewarded ad",
                                    "Google ad manager")
                    );
                }
            }
        } else {
            if (mediationRewardedAdCallback != null) {
                mediationRewardedAdCallback.onAdFailedToShow(
                        new AdError(106, "Rewarded ad not ready",
                                "Google ad manager")
                );
            }
        }
    }
}
