/*
 * Checks AdEventTracker against a recording EventSink. Each sink call becomes one string, with
 * event params sorted by key, so a test compares the whole sequence in one assertion. The tests
 * cover a full rewarded lifecycle with timings, failure reasons, how setContext merges and clears
 * client info, the revenue range filter, and what trackClosed resets. ShadowSystemClock advances
 * time, so latency and duration come out as exact numbers.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import core.AdFormat;
import core.EventSink;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {
    /**
     * JUnit creates a fresh instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> sent = new ArrayList<>();

    /** Writes down each call as the ad core's sink would get it, params sorted by name. */
    private final EventSink sink = new EventSink() {
        @Override public void logEvent(String eventName, String sessionId, String traceId, Map<String, Object> eventParams) {
            // The expected strings depend on this TreeMap ordering of params by name.
            sent.add(eventName + " " + sessionId + " " + traceId + " " + new TreeMap<>(eventParams));
        }
        @Override public void onAdClicked(AdFormat adFormat, String placementType, String placement) {
            sent.add("clicked " + adFormat + " " + placementType + " " + placement);
        }
        @Override public void onAdClosed(AdFormat adFormat, boolean userReward, String placementType, String placement) {
            sent.add("closed " + adFormat + " " + userReward + " " + placementType + " " + placement);
        }
        @Override public void onAdLoadFailure(AdFormat adFormat, String reason) {
            sent.add("loadFailure " + adFormat + " " + reason);
        }
        @Override public void onAdLoadSuccess(AdFormat adFormat) {
            sent.add("loadSuccess " + adFormat);
        }
        @Override public void onAdShowFailed(AdFormat adFormat, String reason, String placementType, String placement) {
            sent.add("showFailed " + adFormat + " " + reason + " " + placementType + " " + placement);
        }
        @Override public void onAdShowSuccess(AdFormat adFormat, String placementType, String placement) {
            sent.add("showSuccess " + adFormat + " " + placementType + " " + placement);
        }
    };

    @Test
    public void tracksARewardedAdFromRequestToClose() {
        // The vip client info shows up as vip=1 only on events after the load: shown, clicked,
        // revenue, rewarded and closed. It is absent from sdk_ad_request and sdk_ad_loaded.
        AdEventTracker tracker = new AdEventTracker(AdFormat.REWARDED, sink)
                .withNetwork("yandex").setContext("level", "level_end", "{\"vip\":true}");
        tracker.trackRequest("unit", "s1");
        // 250 ms between request and load becomes ad_response_latency=250 on sdk_ad_loaded.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        tracker.trackLoaded("unit", "1", "s1");
        tracker.trackShown("unit", "1", "s1");
        // 5000 ms from shown to closed becomes ad_duration=5000 on sdk_ad_closed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
        // The two nulls come out differently: a null mediation gives an empty mediation=, while a
        // null session gives segment=null.
        tracker.trackClick("unit", null, null);
        // Revenue goes out as af_ad_revenue under "ad_revenue" instead of "common", carries
        // currency and revenue, and has no flow_seq. No sink lifecycle call comes with it.
        tracker.trackRevenue(0.0015, "unit", "USD", "1", "s1");
        // A rewarded close with true sends sdk_ad_rewarded (flow_seq 13, without mediation or
        // segment) before the sink's closed call and sdk_ad_closed (flow_seq 12).
        tracker.trackClosed(true, "unit", "1", "s1");
        // flow_seq is fixed per event type, not a running counter: request 03, loaded 04,
        // load_failed 05, shown 09, show_failed 10, clicked 11, closed 12, rewarded 13.
        assertEquals(List.of(
                "sdk_ad_request common sdk {ad_format=rewarded, ad_network=yandex, ad_unit=unit, country=US, flow_seq=03, segment=s1}",
                "loadSuccess REWARDED",
                "sdk_ad_loaded common sdk {ad_format=rewarded, ad_network=yandex, ad_response_latency=250, ad_unit=unit, country=US, flow_seq=04, mediation=1, segment=s1}",
                "showSuccess REWARDED level level_end",
                "sdk_ad_shown common sdk {ad_format=rewarded, ad_network=yandex, ad_placement=level_end, ad_unit=unit, country=US, flow_seq=09, mediation=1, segment=s1, vip=1}",
                "clicked REWARDED level level_end",
                "sdk_ad_clicked common sdk {ad_format=rewarded, ad_network=yandex, ad_placement=level_end, ad_unit=unit, country=US, flow_seq=11, mediation=, segment=null, vip=1}",
                "af_ad_revenue ad_revenue sdk {ad_format=rewarded, ad_network=yandex, ad_placement=level_end, ad_unit=unit, country=US, currency=USD, mediation=1, revenue=0.0015, segment=s1, vip=1}",
                "sdk_ad_rewarded common sdk {ad_format=rewarded, ad_network=yandex, ad_placement=level_end, ad_unit=unit, country=US, flow_seq=13, vip=1}",
                "closed REWARDED true level level_end",
                "sdk_ad_closed common sdk {ad_duration=5000, ad_format=rewarded, ad_network=yandex, ad_placement=level_end, ad_unit=unit, country=US, flow_seq=12, mediation=1, segment=s1, vip=1}"),
                sent);
    }

    @Test
    public void tracksFailuresWithTheirReasons() {
        // Null client info adds no extra keys to the show-side events.
        AdEventTracker tracker = new AdEventTracker(AdFormat.INTERSTITIAL, sink)
                .withNetwork("yandex").setContext("menu", "pause", null);
        tracker.trackRequest("unit", null);
        // The 40 ms here becomes ad_response_latency=40 on the failure event as well.
        ShadowSystemClock.advanceBy(Duration.ofMillis(40));
        tracker.trackLoadFailed("unit", "no fill", null);
        // A null reason reaches the sink as the text null, and sdk_ad_show_failed then has no
        // fail_reason key.
        tracker.trackShowFailed("unit", null, null, "s1");
        // trackNotReady uses its own format and placement, so "shop" replaces "pause". It sends
        // the reason "not ready" to the sink and fail_reason=not_ready in the event, with no
        // ad_unit, flow_seq, mediation or segment.
        tracker.trackNotReady(AdFormat.INTERSTITIAL, "shop");
        assertEquals(List.of(
                "sdk_ad_request common sdk {ad_format=interstitial, ad_network=yandex, ad_unit=unit, country=US, flow_seq=03, segment=null}",
                "loadFailure INTERSTITIAL no fill",
                "sdk_ad_load_failed common sdk {ad_format=interstitial, ad_network=yandex, ad_response_latency=40, ad_unit=unit, country=US, fail_reason=no fill, flow_seq=05, segment=null}",
                "showFailed INTERSTITIAL null menu pause",
                "sdk_ad_show_failed common sdk {ad_format=interstitial, ad_network=yandex, ad_placement=pause, ad_unit=unit, country=US, flow_seq=10, mediation=, segment=s1}",
                "showFailed INTERSTITIAL not ready menu shop",
                "sdk_ad_show_not_ready common sdk {ad_format=interstitial, ad_network=yandex, ad_placement=shop, country=US, fail_reason=not_ready}"),
                sent);
    }

    @Test
    public void setContextMergesClientInfoAndClearsItOnNullOrEmpty() {
        AdEventTracker tracker = new AdEventTracker(AdFormat.INTERSTITIAL, sink).withNetwork("yandex");
        // The second setContext merges into the first: tier=3 survives, and vip false adds vip=0,
        // so booleans become 1 or 0.
        tracker.setContext("a", "p", "{\"tier\":3}").setContext("a", "p", "{\"vip\":false}").trackShown("unit", "1", "s1");
        // An empty client-info string clears all merged keys.
        tracker.setContext("a", "p", "").trackShown("unit", "1", "s1");
        // null clears as well, even right after tier=4 was set.
        tracker.setContext("a", "p", "{\"tier\":4}").setContext("a", "p", null).trackShown("unit", "1", "s1");
        // Each trackShown adds a sink entry and then an event, so indices 1, 3 and 5 hold the
        // three sdk_ad_shown events.
        String shown = "sdk_ad_shown common sdk {ad_format=interstitial, ad_network=yandex, ad_placement=p, ad_unit=unit, country=US, flow_seq=09, mediation=1, segment=s1";
        assertEquals(shown + ", tier=3, vip=0}", sent.get(1));
        assertEquals(shown + "}", sent.get(3));
        assertEquals(shown + "}", sent.get(5));
    }

    @Test
    public void dropsRevenueOutsideZeroToTen() {
        AdEventTracker tracker = new AdEventTracker(AdFormat.BANNER, sink).withNetwork("yandex");
        tracker.trackRevenue(-0.01, "unit", "USD", "1", "s1");
        tracker.trackRevenue(10.01, "unit", "USD", "1", "s1");
        tracker.trackRevenue(Double.NaN, "unit", "USD", "1", "s1");
        assertEquals(List.of(), sent);
    }

    @Test
    public void closeResetsPlacementAndClientInfoButKeepsCommonParams() {
        AdEventTracker tracker = new AdEventTracker(AdFormat.BANNER, sink)
                .withNetwork("yandex").setContext("level", "top", "{\"vip\":true}");
        // Closing without an earlier trackShown produces no ad_duration, as the next assertion
        // checks.
        tracker.trackClosed(false, "unit", "1", "s1");
        // After the close, the placement type falls back to "default", the placement becomes empty
        // and the client info is gone, while the network and format remain.
        tracker.trackShown("unit", "1", "s1");
        assertFalse(sent.get(1).contains("ad_duration"));
        assertEquals(List.of(
                "closed BANNER false level top",
                "sdk_ad_closed common sdk {ad_format=banner, ad_network=yandex, ad_placement=top, ad_unit=unit, country=US, flow_seq=12, mediation=1, segment=s1, vip=1}",
                "showSuccess BANNER default ",
                "sdk_ad_shown common sdk {ad_format=banner, ad_network=yandex, ad_placement=, ad_unit=unit, country=US, flow_seq=09, mediation=1, segment=s1}"),
                sent);
    }
}
