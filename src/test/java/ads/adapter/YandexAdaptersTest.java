/*
 * Runs the Yandex BannerAdapter, InterstitialAdapter and RewardedAdapter under Robolectric and
 * records every callback as a short string in calls. One Recorder serves as load callback, show
 * callback and revenue listener. The load helper calls load and then loadAd, so each test sees
 * callbacks in the order the adapters fire them, all before the call returns. The tests fix
 * readiness after show, hide and failures, the error codes and messages, and when revenue is
 * reported.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.yandex.mobile.ads.common.ImpressionData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import core.AdFormat;

@RunWith(RobolectricTestRunner.class)
public class YandexAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /** Records every callback the ad core would get, as the caller hands them in. */
    private final class Recorder implements AdapterBase.LoadCallback, AdapterBase.ShowCallback, AdapterBase.RevenueListener {
        @Override public void onLoaded(AdapterBase adapter) { calls.add("loaded"); }
        @Override public void onLoadFailed(AdapterBase adapter, int code, String message) { calls.add("loadFailed " + code + " " + message); }
        @Override public void onShown(AdapterBase adapter) { calls.add("shown"); }
        @Override public void onShowFailed(AdapterBase adapter, int code, String message) { calls.add("showFailed " + code + " " + message); }
        @Override public void onClosed(AdapterBase adapter, boolean rewarded) { calls.add("closed " + rewarded); }
        @Override public void onClicked(AdapterBase adapter) { calls.add("clicked"); }
        @Override public void onRevenuePaid(AdapterBase adapter) {
            // The getters are read when the payout is reported, so the string shows what the
            // adapter held at that moment: 0.0015 USD from Yandex in these tests.
            calls.add("revenue " + adapter.getRevenue() + " " + adapter.getCurrency() + " " + adapter.getNetworkName());
        }
    }

    private final Recorder recorder = new Recorder();

    /**
     * load must come first, since it stores the ad unit id and listener that the load then uses.
     * Passing an existing adapter reloads it in place.
     */
    private <T extends AdapterBase> T load(T adapter, AdFormat format, String adId) throws Exception {
        adapter.load(format, new JSONObject().put("adId", adId), recorder, activity);
        adapter.loadAd(recorder);
        return adapter;
    }

    @Test
    public void initializeReportsReady() {
        new YandexInitializer().initialize(activity, new JSONObject(), false, message -> calls.add("initialized '" + message + "'"));
        // The initializer reports an empty message, so the recorded text shows two bare quotes.
        assertEquals(List.of("initialized ''"), calls);
    }

    @Test
    public void bannerLoadsShowsReportsClicksAndHides() throws Exception {
        BannerAdapter banner = load(new BannerAdapter(), AdFormat.BANNER, "banner-1");
        assertTrue(banner.isReady());
        banner.show(recorder);
        View view = banner.getView();
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        banner.hide();
        // Hiding only changes the view's visibility, and the banner stays ready.
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(banner.isReady());
        // For the banner, revenue arrives before any show, and a click reports clicked with no
        // shown callback.
        assertEquals(List.of("loaded", "revenue 0.0015 USD Yandex", "clicked"), calls);
    }

    @Test
    public void bannerLoadFailureReportsTheSdkErrorAndClearsReady() throws Exception {
        BannerAdapter banner = load(new BannerAdapter(), AdFormat.BANNER, "banner-1");
        calls.clear();
        // Reloading the same banner with an empty ad unit id reports the SDK's code 2 and its
        // message, and the earlier ready state is lost.
        load(banner, AdFormat.BANNER, "");
        assertFalse(banner.isReady());
        assertEquals(List.of("loadFailed 2 Invalid ad unit id"), calls);
    }

    @Test
    public void interstitialShowsOnceThenIsNotReady() throws Exception {
        InterstitialAdapter interstitial = load(new InterstitialAdapter(), AdFormat.INTERSTITIAL, "inter-1");
        assertTrue(interstitial.isReady());
        interstitial.show(recorder);
        // One show consumes the interstitial: shown, revenue and closed false all arrive during
        // that call.
        assertFalse(interstitial.isReady());
        // A second show fails with -1 and "Ad not ready" instead of showing again.
        interstitial.show(recorder);
        assertEquals(List.of("loaded", "shown", "revenue 0.0015 USD Yandex", "closed false", "showFailed -1 Ad not ready"), calls);
    }

    @Test
    public void showFailureDropsTheAd() throws Exception {
        InterstitialAdapter interstitial = load(new InterstitialAdapter(), AdFormat.INTERSTITIAL, "inter-1");
        RewardedAdapter rewarded = load(new RewardedAdapter(), AdFormat.REWARDED, "rewarded-1");
        // Once the activity is finishing, both shows fail with -1 "Activity is finishing", and
        // neither ad remains ready.
        activity.finish();
        interstitial.show(recorder);
        rewarded.show(recorder);
        assertFalse(interstitial.isReady());
        assertFalse(rewarded.isReady());
        assertEquals(List.of("loaded", "loaded", "showFailed -1 Activity is finishing", "showFailed -1 Activity is finishing"), calls);
    }

    @Test
    public void rewardedClosesWithTheRewardOfThisShow() throws Exception {
        RewardedAdapter rewarded = load(new RewardedAdapter(), AdFormat.REWARDED, "rewarded-1");
        // The close reports rewarded true for the show that earned it; the next show fails as not
        // ready.
        rewarded.show(recorder);
        rewarded.show(recorder);
        assertEquals(List.of("loaded", "shown", "revenue 0.0015 USD Yandex", "closed true", "showFailed -1 Ad not ready"), calls);
    }

    @Test
    public void impressionWithoutRevenueLeavesTheListenerUncalled() throws Exception {
        InterstitialAdapter interstitial = load(new InterstitialAdapter(), AdFormat.INTERSTITIAL, "inter-1");
        // Neither this impression data nor null calls the revenue listener, and getRevenue stays
        // 0.0.
        interstitial.onImpressionData(new ImpressionData("{\"revenue\":\"0.5\"}"));
        interstitial.onImpressionData(null);
        assertEquals(List.of("loaded"), calls);
        assertEquals(0.0, interstitial.getRevenue(), 0.0);
    }
}
