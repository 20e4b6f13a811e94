/*
 * Turns ad lifecycle callbacks for one ad format into analytics events sent to an EventSink, and
 * for most events also calls the sink's matching typed callback. Each track method builds a fresh
 * parameter map from its own arguments, the shared network keys set by withNetwork, and the
 * per-show client info and placement set by setContext. Calls are expected in lifecycle order.
 * trackRequest starts the load clock that trackLoaded and trackLoadFailed read. trackShown starts
 * the clock that trackClosed reads. trackClosed then resets the placement context for the next
 * show.
 */
package ads.adapter;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import core.AdFormat;
import core.EventSink;

public class AdEventTracker {
    public final EventSink eventSink;
    private final AdFormat adFormat;
    /**
     * Network, format and country keys filled by withNetwork; reset() leaves them alone, so they
     * carry over to every later event.
     */
    private final Map<String, Object> commonParams = new HashMap<>();
    /**
     * Set by trackRequest; both load outcomes measure ad_response_latency from it.
     */
    private long loadStartMillis = 0;
    /**
     * Set by trackShown; trackClosed measures ad_duration from it.
     */
    private long shownMillis = 0;
    private String placementType = "default";
    /**
     * Keys parsed from setContext's JSON. They are merged after commonParams, so a client key with
     * the same name, such as country, overrides the common value.
     */
    private final Map<String, Object> clientInfo = new HashMap<>();
    private String placement = "";

    public AdEventTracker(AdFormat adFormat, EventSink eventSink) {
        this.adFormat = adFormat;
        this.eventSink = eventSink;
    }

    private void logEvent(String eventName, String sessionId, String traceId, Map<String, Object> eventParams) {
        eventSink.logEvent(eventName, sessionId, traceId, eventParams);
    }

    /**
     * Called from trackClosed before the close event is built, so a rewarded show produces
     * sdk_ad_rewarded (flow_seq 13) and then sdk_ad_closed (flow_seq 12).
     */
    private void logRewarded(String adUnit) {
        Map<String, Object> params = new HashMap<>();
        params.put("flow_seq", "13");
        params.put("ad_unit", adUnit);
        params.putAll(commonParams);
        params.putAll(clientInfo);
        // Put after the merged maps, so the tracker's placement wins over any ad_placement key in
        // the client info.
        params.put("ad_placement", placement);
        logEvent("sdk_ad_rewarded", "common", "sdk", params);
    }

    /**
     * Clears only the per-show context; commonParams and both clocks remain.
     */
    private void reset() {
        placementType = "default";
        placement = "";
        clientInfo.clear();
    }

    public void trackClick(String adUnit, String isMediationMode, String sessionId) {
        eventSink.onAdClicked(adFormat, placementType, placement);
        Map<String, Object> params = new HashMap<>();
        params.put("flow_seq", "11");
        params.put("ad_unit", adUnit);
        params.putAll(commonParams);
        params.putAll(clientInfo);
        // A null session id is sent as the text "null", while a null mediation mode becomes an
        // empty string.
        params.put("segment", sessionId != null ? sessionId : "null");
        params.put("mediation", isMediationMode != null ? isMediationMode : "");
        params.put("ad_placement", placement);
        logEvent("sdk_ad_clicked", "common", "sdk", params);
    }

    public void trackClosed(boolean userReward, String adUnit, String isMediationMode, String sessionId) {
        Map<String, Object> closeParams = new HashMap<>();
        closeParams.put("flow_seq", "12");
        closeParams.put("ad_unit", adUnit);
        if (userReward) {
            logRewarded(adUnit);
        }
        // Banners get no duration. For other formats, a show tracked at 5000 ms and closed at
        // 35000 ms gives ad_duration 30000. The clock is elapsedRealtime, so time the device
        // spends asleep counts.
        if (adFormat != AdFormat.BANNER) {
            closeParams.put("ad_duration", SystemClock.elapsedRealtime() - shownMillis);
        }
        eventSink.onAdClosed(adFormat, userReward, placementType, placement);
        closeParams.putAll(commonParams);
        closeParams.putAll(clientInfo);
        closeParams.put("segment", sessionId != null ? sessionId : "null");
        closeParams.put("mediation", isMediationMode != null ? isMediationMode : "");
        closeParams.put("ad_placement", placement);
        logEvent("sdk_ad_closed", "common", "sdk", closeParams);
        // Runs last so the close event still carries the placement and client info; later events
        // from this tracker lack them until setContext is called again.
        reset();
    }

    public void trackLoadFailed(String adUnit, String reason, String sessionId) {
        // Read before the sink callback, so the callback's own time is not counted; a request at
        // 10000 ms and a failure at 10450 ms give a latency of 450.
        long loadTime = SystemClock.elapsedRealtime() - loadStartMillis;
        eventSink.onAdLoadFailure(adFormat, reason);
        Map<String, Object> params = new HashMap<>();
        params.put("flow_seq", "05");
        params.put("ad_unit", adUnit);
        // Load-stage events carry no client info or placement; those come from setContext and are
        // used by the show-stage events.
        params.putAll(commonParams);
        params.put("segment", sessionId != null ? sessionId : "null");
        if (reason != null) {
            params.put("fail_reason", reason);
        }
        params.put("ad_response_latency", loadTime);
        logEvent("sdk_ad_load_failed", "common", "sdk", params);
    }

    public void trackRequest(String adUnit, String sessionId) {
        // Starts the clock that ad_response_latency is measured by.
        loadStartMillis = SystemClock.elapsedRealtime();
        Map<String, Object> params = new HashMap<>();
        params.put("flow_seq", "03");
        params.put("ad_unit", adUnit);
        params.putAll(commonParams);
        params.put("segment", sessionId != null ? sessionId : "null");
        logEvent("sdk_ad_request", "common", "sdk", params);
    }

    public void trackLoaded(String adUnit, String isMediationMode, String sessionId) {
        long loadTime = SystemClock.elapsedRealtime() - loadStartMillis;
        eventSink.onAdLoadSuccess(adFormat);
        Map<String, Object> params = new HashMap<>();
        params.put("flow_seq", "04");
        params.put("ad_unit", adUnit);
        params.putAll(commonParams);
        params.put("segment", sessionId != null ? sessionId : "null");
        params.put("mediation", isMediationMode != null ? isMediationMode : "");
        params.put("ad_response_latency", loadTime);
        logEvent("sdk_ad_loaded", "common", "sdk", params);
    }

    public void trackRevenue(double revenue, String adUnit, String currency, String isMediationMode, String sessionId) {
        // Only values from 0 to 10 inclusive are logged. A value of 12.5, a negative value or NaN
        // is dropped with no event and no error.
        if (revenue >= 0 && revenue <= 10) {
            Map<String, Object> params = new HashMap<>();
            params.put("revenue", revenue);
            params.put("currency", currency);
            params.put("ad_unit", adUnit);
            params.putAll(commonParams);
            params.putAll(clientInfo);
            params.put("segment", sessionId != null ? sessionId : "null");
            params.put("mediation", isMediationMode != null ? isMediationMode : "");
            params.put("ad_placement", placement);
            // Goes straight to the sink under the ad_revenue session with no flow_seq, unlike the
            // lifecycle events.
            eventSink.logEvent("af_ad_revenue", "ad_revenue", "sdk", params);
        }
    }

    public void trackShowFailed(String adUnit, String reason, String isMediationMode, String sessionId) {
        eventSink.onAdShowFailed(adFormat, reason, placementType, placement);
        Map<String, Object> params = new HashMap<>();
        params.put("flow_seq", "10");
        params.put("ad_unit", adUnit);
        params.putAll(commonParams);
        params.putAll(clientInfo);
        params.put("segment", sessionId != null ? sessionId : "null");
        params.put("ad_placement", placement);
        params.put("mediation", isMediationMode != null ? isMediationMode : "");
        if (reason != null) {
            params.put("fail_reason", reason);
        }
        logEvent("sdk_ad_show_failed", "common", "sdk", params);
    }

    /**
     * Uses its own format and placement arguments rather than the fields, and sends no ad unit,
     * flow_seq or client info; the sink callback still receives the stored placementType.
     */
    public void trackNotReady(AdFormat adFormat, String adPlacement) {
        eventSink.onAdShowFailed(adFormat, "not ready", placementType, adPlacement);
        Map<String, Object> notReadyParams = new HashMap<>();
        notReadyParams.put("ad_format", adFormat.label);
        notReadyParams.put("ad_placement", adPlacement);
        notReadyParams.put("fail_reason", "not_ready");
        notReadyParams.putAll(commonParams);
        logEvent("sdk_ad_show_not_ready", "common", "sdk", notReadyParams);
    }

    public void trackShown(String adUnit, String isMediationMode, String sessionId) {
        // Recorded first, so ad_duration in trackClosed covers everything after this call.
        shownMillis = SystemClock.elapsedRealtime();
        eventSink.onAdShowSuccess(adFormat, placementType, placement);
        Map<String, Object> params = new HashMap<>();
        params.put("flow_seq", "09");
        params.put("ad_unit", adUnit);
        params.putAll(commonParams);
        params.putAll(clientInfo);
        params.put("segment", sessionId != null ? sessionId : "null");
        params.put("mediation", isMediationMode != null ? isMediationMode : "");
        params.put("ad_placement", placement);
        logEvent("sdk_ad_shown", "common", "sdk", params);
    }

    /**
     * Replaces all common keys on each call. Country is the default locale's region code, for
     * example "US" for en_US, or empty when the locale has none. Returns this for chaining.
     */
    public AdEventTracker withNetwork(String network) {
        commonParams.clear();
        commonParams.put("ad_network", network);
        commonParams.put("ad_format", adFormat.label);
        commonParams.put("country", Locale.getDefault().getCountry());
        return this;
    }

    /**
     * Stores type and placement as given. A non-empty string must be a JSON object, and its keys
     * are merged into clientInfo without clearing it first, so keys from an earlier call stay
     * unless overwritten. A null or empty string clears clientInfo instead.
     */
    public AdEventTracker setContext(String type, String placement, String clientInfoStr) {
        this.placementType = type;
        this.placement = placement;
        if (clientInfoStr != null && !clientInfoStr.isEmpty()) {
            try {
                JSONObject json = new JSONObject(clientInfoStr);
                // A parse failure is logged and swallowed; any keys merged before the failure stay
                // in clientInfo.
                for (int i = 0; i < json.names().length(); ++i) {
                    String key = json.names().getString(i);
                    Object value = json.get(key);
                    // booleans are stored as 1 or 0
                    if (value instanceof Boolean)  {
                        clientInfo.put(key, ((Boolean) value) ? 1 : 0);
                    } else {
                        // Other values keep their JSON type, so {"vip":true,"level":3} stores
                        // vip=1 and level=3.
                        clientInfo.put(key, value);
                    }
                }
            } catch (Exception e) {
                Log.e("error", "format client info failed:" + e.getMessage());
            }
        } else {
            clientInfo.clear();
        }
        return this;
    }
}
