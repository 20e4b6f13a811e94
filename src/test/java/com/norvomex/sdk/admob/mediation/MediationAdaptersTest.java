/*
 * Drives the aps and admanager adapters the way the Google Mobile Ads host does. Host acts as the
 * load callback: it keeps the ad and returns the shared Events object as the ad's event callback,
 * and both write into one calls list. Server parameters are a JSON string under "parameter" in a
 * Bundle. The tests fix init and version behavior, the order of forwarded events, the banner size
 * fallback, and each failure code the adapters report.
 */
package com.norvomex.sdk.admob.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.norvomex.sdk.admob.mediation.aps.CustomBannerLoader;
import com.norvomex.sdk.admob.mediation.aps.CustomInterstitialLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Drives the adapters as the Google Mobile Ads SDK does, and writes down what reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MediationAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    /**
     * One Events instance receives the events of every ad loaded in a test, so all forwarded
     * events land in calls in order.
     */
    private final Events events = new Events();
    private final com.norvomex.sdk.admob.mediation.aps.AdNetworkCustomEvent aps =
            new com.norvomex.sdk.admob.mediation.aps.AdNetworkCustomEvent();
    private final com.norvomex.sdk.admob.mediation.admanager.AdNetworkCustomEvent adManager =
            new com.norvomex.sdk.admob.mediation.admanager.AdNetworkCustomEvent();

    private final class Events implements MediationBannerAdCallback, MediationInterstitialAdCallback, MediationRewardedAdCallback {
        @Override public void onAdOpened() { calls.add("opened"); }
        @Override public void onAdClosed() { calls.add("closed"); }
        @Override public void onAdLeftApplication() { calls.add("leftApplication"); }
        @Override public void reportAdClicked() { calls.add("clicked"); }
        @Override public void reportAdImpression() { calls.add("impression"); }
        @Override public void onAdFailedToShow(AdError adError) { calls.add("failedToShow " + adError.getCode()); }
        @Override public void onUserEarnedReward(RewardItem rewardItem) { calls.add("reward"); }
    }

    private final class Host<A, C> implements MediationAdLoadCallback<A, C> {
        A ad;

        /**
         * Returning events routes the ad's later opened, clicked and closed calls into calls. The
         * unchecked cast holds because Events implements all three callback types.
         */
        @SuppressWarnings("unchecked")
        @Override
        public C onSuccess(A mediationAd) {
            ad = mediationAd;
            calls.add("success");
            return (C) events;
        }

        @Override
        public void onFailure(AdError adError) {
            // A failure is recorded as its code and message, for example "failure 112 invalid app
            // id".
            calls.add("failure " + adError.getCode() + " " + adError.getMessage());
        }
    }

    private static Bundle parameter(String json) {
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", json);
        return serverParameters;
    }

    private Host<MediationBannerAd, MediationBannerAdCallback> loadApsBanner(String json) {
        Host<MediationBannerAd, MediationBannerAdCallback> host = new Host<>();
        aps.loadBannerAd(new MediationBannerAdConfiguration(activity, parameter(json)), host);
        return host;
    }

    private Host<MediationInterstitialAd, MediationInterstitialAdCallback> loadApsInterstitial(String json) {
        Host<MediationInterstitialAd, MediationInterstitialAdCallback> host = new Host<>();
        aps.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, parameter(json)), host);
        return host;
    }

    /**
     * Takes the base Adapter type, so the same helper can ask either adapter for a rewarded ad.
     */
    private Host<MediationRewardedAd, MediationRewardedAdCallback> loadRewarded(
            com.google.android.gms.ads.mediation.Adapter adapter, String json) {
        Host<MediationRewardedAd, MediationRewardedAdCallback> host = new Host<>();
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameter(json)), host);
        return host;
    }

    @Test
    public void apsAdapterInitializesGivesItsVersionsAndRefusesRewarded() {
        aps.initialize(activity, () -> calls.add("initialized"), List.of());
        loadRewarded(aps, "{\"adId\":\"slot\"}");
        // aps declines a rewarded load through onFailure with 107, after initialize has reported
        // success.
        assertEquals(List.of("initialized", "failure 107 not support"), calls);
        assertEquals("1.0.0", aps.getSDKVersionInfo().toString());
        assertEquals("1.0.0", aps.getVersionInfo().toString());
    }

    @Test
    public void apsBannerRendersThenForwardsItsEvents() {
        Host<MediationBannerAd, MediationBannerAdCallback> host =
                loadApsBanner("{\"appId\":\"app\",\"adId\":\"slot\",\"width\":300,\"height\":250}");
        assertTrue(host.ad.getView() instanceof DTBAdView);
        host.ad.getView().performClick();
        // Rendering fires impression right after success. The one click then yields clicked,
        // opened, leftApplication and closed, in that order.
        assertEquals(List.of("success", "impression", "clicked", "opened", "leftApplication", "closed"), calls);
    }

    @Test
    public void apsBannerDefaultsTo320x50AndReportsABidFailureByItsEnumOrdinal() {
        // A non-numeric width falls back to 320x50 and loads.
        loadApsBanner("{\"appId\":\"app\",\"adId\":\"slot\",\"width\":\"wide\"}");
        loadApsBanner("{\"appId\":\"app\",\"adId\":\"slot\",\"width\":100,\"height\":100}");
        int noFill = com.amazon.device.ads.AdError.ErrorCode.NO_FILL.ordinal();
        // 100x100 gets no bid, and the failure code is the ordinal of the NO_FILL ErrorCode
        // constant, not a fixed number.
        assertEquals(List.of("success", "impression", "failure " + noFill + " No bid for 100x100"), calls);
    }

    @Test
    public void apsLoadsFailWith112WithoutAppOrAdIdAnd113WithoutAdIdOnly() {
        loadApsBanner("{\"appId\":\"app\"}");
        loadApsBanner("{\"adId\":\"slot\"}");
        loadApsInterstitial("not json");
        loadApsInterstitial("{\"appId\":\"app\",\"adId\":\"\"}");
        // A missing ad id, a missing app id and unparsable JSON all give 112. Only a present app
        // id with an empty ad id gives 113.
        assertEquals(List.of("failure 112 invalid app id", "failure 112 invalid app id",
                "failure 112 invalid app id", "failure 113 invalid adunit id"), calls);
    }

    @Test
    public void apsRenderFailuresAre102AndABrokenResponseIs0() {
        // The loaders are built directly and fed responses through onSuccess, so these bundles are
        // never parsed and no bid request runs.
        MediationBannerAdConfiguration banner = new MediationBannerAdConfiguration(activity, new Bundle());
        MediationInterstitialAdConfiguration interstitial = new MediationInterstitialAdConfiguration(activity, new Bundle());
        new CustomBannerLoader(banner, new Host<>()).onSuccess(new DTBAdResponse(new Bundle()));
        new CustomInterstitialLoader(interstitial, new Host<>()).onSuccess(new DTBAdResponse(new Bundle()));
        new CustomBannerLoader(banner, new Host<>()).onSuccess(new DTBAdResponse(null));
        // A response built from an empty Bundle ends as 102 no fill for both formats, and one
        // built from null fails rendering with code 0.
        assertEquals(List.of("failure 102 no fill", "failure 102 no fill", "failure 0 render failed"), calls);
    }

    @Test
    public void apsInterstitialRendersThenShows() {
        Host<MediationInterstitialAd, MediationInterstitialAdCallback> host =
                loadApsInterstitial("{\"appId\":\"app\",\"adId\":\"slot\"}");
        host.ad.showAd(activity);
        // For the interstitial, opened comes before impression, whereas the banner reports
        // impression on load.
        assertEquals(List.of("success", "opened", "impression", "closed"), calls);
    }

    @Test
    public void adManagerRewardedLoadsShowsAndHandsOnTheReward() {
        adManager.initialize(activity, () -> calls.add("initialized"), List.of());
        Host<MediationRewardedAd, MediationRewardedAdCallback> host = loadRewarded(adManager, "{\"adId\":\"unit\"}");
        host.ad.showAd(activity);
        // The reward is reported between the impression and the close.
        assertEquals(List.of("initialized", "success", "opened", "impression", "reward", "closed"), calls);
    }

    @Test
    public void adManagerFailsWith104WithoutAdIdAnd106OutsideAnActivity() {
        loadRewarded(adManager, "{}");
        loadRewarded(adManager, "{\"adId\":\"unit\"}").ad.showAd(RuntimeEnvironment.getApplication());
        // A missing adId fails the load with 104. An ad that did load fails to show with 106 when
        // given the application instead of an activity, and it reports this through
        // onAdFailedToShow, not onFailure.
        assertEquals(List.of("failure 104 Google ad manager requires a non-null ad Id.", "success", "failedToShow 106"), calls);
    }
}
