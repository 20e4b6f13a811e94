/*
 * Runs two walkthroughs in one Robolectric test. First, an app's ad core drives the Yandex
 * BannerAdapter, InterstitialAdapter and RewardedAdapter, and each adapter callback is paired with
 * the matching AdEventTracker call, so both the callback and the sink output are printed. Then a
 * mediation host drives the aps and admanager AdNetworkCustomEvent adapters, with server
 * parameters carried as JSON in a Bundle. Nothing is asserted; the printed order of callbacks is
 * the result. show follows loadAd with no wait, so the run depends on loads finishing inside the
 * call.
 */
import android.app.Activity;
import android.os.Bundle;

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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ads.adapter.AdEventTracker;
import ads.adapter.AdapterBase;
import ads.adapter.BannerAdapter;
import ads.adapter.InterstitialAdapter;
import ads.adapter.RewardedAdapter;
import ads.adapter.YandexInitializer;
import core.AdFormat;
import core.EventSink;

/**
 * The README's example, run with: mvn -q test -Dtest=Example
 * It plays the app's ad core for ads.adapter and the Google Mobile Ads SDK for the mediation
 * adapters, against the stand-ins in stubs/, and prints every callback it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Passed as the last argument of every tracker call. AdEventTrackerTest shows that this
     * argument becomes the segment parameter, not the sessionId that logEvent receives.
     */
    private static final String SESSION = "session-1";

    private static void print(String line) {
        System.out.println(line);
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the adapters get a live
        // activity that is not finishing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad-core pass runs before the mediation pass; the two share only the activity.
        adCore(activity);
        mediationHost(activity);
    }

    // ads.adapter, as an app's ad core drives it.

    private static final EventSink PRINTING_SINK = new EventSink() {
        // The TreeMap copy sorts parameters by key, so each printed event has a stable order
        // whatever map the tracker builds.
        @Override public void logEvent(String eventName, String sessionId, String traceId, Map<String, Object> eventParams) {
            print("  event " + eventName + " " + new TreeMap<>(eventParams));
        }
        @Override public void onAdClicked(AdFormat adFormat, String placementType, String placement) {
            print("  sink: " + adFormat + " clicked at " + placement);
        }
        @Override public void onAdClosed(AdFormat adFormat, boolean userReward, String placementType, String placement) {
            print("  sink: " + adFormat + " closed, reward " + userReward);
        }
        @Override public void onAdLoadFailure(AdFormat adFormat, String reason) {
            print("  sink: " + adFormat + " load failed: " + reason);
        }
        @Override public void onAdLoadSuccess(AdFormat adFormat) {
            print("  sink: " + adFormat + " loaded");
        }
        @Override public void onAdShowFailed(AdFormat adFormat, String reason, String placementType, String placement) {
            print("  sink: " + adFormat + " show failed: " + reason);
        }
        @Override public void onAdShowSuccess(AdFormat adFormat, String placementType, String placement) {
            print("  sink: " + adFormat + " shown at " + placement);
        }
    };

    /**
     * Yandex is initialized with an empty config and adVersion0 false, and then the formats are
     * played in the order banner, interstitial, rewarded.
     */
    private void adCore(Activity activity) throws Exception {
        new YandexInitializer().initialize(activity, new JSONObject(), false,
                message -> print("Yandex initialized '" + message + "'"));
        play(activity, new BannerAdapter(), AdFormat.BANNER, "demo-banner");
        play(activity, new InterstitialAdapter(), AdFormat.INTERSTITIAL, "demo-interstitial");
        play(activity, new RewardedAdapter(), AdFormat.REWARDED, "demo-rewarded");
    }

    /**
     * Plays one format through its whole lifecycle. The tracker is configured first, load stores
     * the ad unit id and revenue listener, the request is tracked, and then loadAd and show run
     * back to back.
     */
    private void play(Activity activity, AdapterBase adapter, AdFormat format, String adId) throws Exception {
        print(format + ":");
        // The placement type "level", the placement "level_end" and client info whose vip true
        // appears as vip=1 on show-side events, per AdEventTrackerTest.
        AdEventTracker tracker = new AdEventTracker(format, PRINTING_SINK)
                .withNetwork("yandex").setContext("level", "level_end", "{\"vip\":true}");
        // The listener reads the adapter's getters at call time and forwards them to trackRevenue.
        // trackRevenue drops values below zero, above ten, or NaN.
        adapter.load(format, new JSONObject().put("adId", adId), paid -> {
            print("  revenue " + paid.getRevenue() + " " + paid.getCurrency() + " from " + paid.getNetworkName());
            tracker.trackRevenue(paid.getRevenue(), adId, paid.getCurrency(), "0", SESSION);
        }, activity);
        // This call must come before loadAd, because ad_response_latency is measured from the
        // request to trackLoaded or trackLoadFailed: 250 ms apart gives ad_response_latency=250.
        tracker.trackRequest(adId, SESSION);
        // Each callback prints and then forwards to the matching tracker method; "0" fills the
        // mediation slot of every call.
        adapter.loadAd(new AdapterBase.LoadCallback() {
            @Override public void onLoaded(AdapterBase loaded) {
                print("  onLoaded, ready " + loaded.isReady());
                tracker.trackLoaded(adId, "0", SESSION);
            }
            @Override public void onLoadFailed(AdapterBase failed, int code, String message) {
                print("  onLoadFailed " + code + " " + message);
                tracker.trackLoadFailed(adId, message, SESSION);
            }
        });
        // If the load has not finished by this point, an interstitial or rewarded adapter answers
        // onShowFailed with -1 "Ad not ready", as YandexAdaptersTest shows.
        adapter.show(new AdapterBase.ShowCallback() {
            @Override public void onShown(AdapterBase shown) {
                print("  onShown");
                tracker.trackShown(adId, "0", SESSION);
            }
            @Override public void onShowFailed(AdapterBase failed, int code, String message) {
                print("  onShowFailed " + code + " " + message);
                tracker.trackShowFailed(adId, message, "0", SESSION);
            }
            @Override public void onClosed(AdapterBase closed, boolean rewarded) {
                print("  onClosed, rewarded " + rewarded);
                // For a rewarded close with rewarded true, the tracker also emits sdk_ad_rewarded
                // before the sink's closed call.
                tracker.trackClosed(rewarded, adId, "0", SESSION);
            }
            @Override public void onClicked(AdapterBase clicked) {
                print("  onClicked");
                tracker.trackClick(adId, "0", SESSION);
            }
        });
        // Only the banner has a view. The click goes through the view so that the adapter reports
        // onClicked, and hide sets the view GONE while the banner stays ready.
        if (format == AdFormat.BANNER) {
            print("  banner view shown, visibility " + adapter.getView().getVisibility());
            adapter.getView().performClick();
            adapter.hide();
            print("  banner hidden, visibility " + adapter.getView().getVisibility());
        }
    }

    // The mediation adapters, as the Google Mobile Ads SDK drives them.

    private static Bundle parameter(String json) {
        // The mediation adapters read their settings from the JSON under "parameter". Unparsable
        // JSON or missing ids make loads fail with 112 or 113 in MediationAdaptersTest.
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", json);
        return serverParameters;
    }

    /**
     * Both adapters are initialized with no configurations. Then aps loads a 320x50 banner and an
     * interstitial, and admanager loads a rewarded ad, all on the same activity.
     */
    private void mediationHost(Activity activity) {
        com.norvomex.sdk.admob.mediation.aps.AdNetworkCustomEvent aps =
                new com.norvomex.sdk.admob.mediation.aps.AdNetworkCustomEvent();
        com.norvomex.sdk.admob.mediation.admanager.AdNetworkCustomEvent adManager =
                new com.norvomex.sdk.admob.mediation.admanager.AdNetworkCustomEvent();
        aps.initialize(activity, () -> print("Aps initialized"), List.of());
        adManager.initialize(activity, () -> print("Ad Manager initialized"), List.of());

        Load<MediationBannerAd, MediationBannerAdCallback> banner = new Load<>("Aps banner");
        aps.loadBannerAd(new MediationBannerAdConfiguration(activity,
                parameter("{\"appId\":\"demo-app\",\"adId\":\"demo-slot\",\"width\":320,\"height\":50}")), banner);
        // Reads the ad that Load.onSuccess kept; MediationAdaptersTest expects a DTBAdView here.
        print("Aps banner view: " + banner.ad.getView().getClass().getSimpleName());

        Load<MediationInterstitialAd, MediationInterstitialAdCallback> interstitial = new Load<>("Aps interstitial");
        aps.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity,
                parameter("{\"appId\":\"demo-app\",\"adId\":\"demo-slot\"}")), interstitial);
        // Showing prints opened, impression and closed from the same Load object.
        interstitial.ad.showAd(activity);

        Load<MediationRewardedAd, MediationRewardedAdCallback> rewarded = new Load<>("Ad Manager rewarded");
        adManager.loadRewardedAd(new MediationRewardedAdConfiguration(activity,
                parameter("{\"adId\":\"demo-unit\"}")), rewarded);
        // The rewarded show adds a reward earned line between the impression and the close.
        rewarded.ad.showAd(activity);
    }

    /** The host's side of one load: it keeps the ad and prints the outcome and each of the ad's events. */
    private static final class Load<A, C> implements MediationAdLoadCallback<A, C>,
            MediationBannerAdCallback, MediationInterstitialAdCallback, MediationRewardedAdCallback {
        private final String name;
        /**
         * Set by onSuccess; it stays null after onFailure.
         */
        A ad;

        Load(String name) {
            this.name = name;
        }

        /**
         * Returning this as C makes the same object receive the ad's later events. The unchecked
         * cast holds because Load implements all three event callback interfaces.
         */
        @SuppressWarnings("unchecked")
        @Override public C onSuccess(A mediationAd) {
            print(name + ": loaded");
            ad = mediationAd;
            return (C) this;
        }
        @Override public void onFailure(AdError adError) {
            print(name + ": load failed " + adError.getCode() + " " + adError.getMessage());
        }
        @Override public void onAdOpened() { print(name + ": opened"); }
        @Override public void onAdClosed() { print(name + ": closed"); }
        @Override public void onAdLeftApplication() { print(name + ": left the application"); }
        @Override public void reportAdClicked() { print(name + ": clicked"); }
        @Override public void reportAdImpression() { print(name + ": impression"); }
        @Override public void onAdFailedToShow(AdError adError) { print(name + ": failed to show " + adError.getCode()); }
        @Override public void onUserEarnedReward(RewardItem rewardItem) { print(name + ": reward earned"); }
    }
}
