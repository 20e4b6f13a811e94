/*
 * One sink takes both layers of reporting. logEvent carries a named event with a session, a trace
 * and a parameter map. The on* methods report each lifecycle step with the ad format and, for
 * show-side steps, the placement type and placement.
 */
package core;

import java.util.Map;

/**
 * Receives what AdEventTracker reports: analytics events and the ad lifecycle steps. The app's ad
 * core hands one in.
 */
public interface EventSink {
    void logEvent(String eventName, String sessionId, String traceId, Map<String, Object> eventParams);

    void onAdClicked(AdFormat adFormat, String placementType, String placement);

    void onAdClosed(AdFormat adFormat, boolean userReward, String placementType, String placement);

    void onAdLoadFailure(AdFormat adFormat, String reason);

    void onAdLoadSuccess(AdFormat adFormat);

    void onAdShowFailed(AdFormat adFormat, String reason, String placementType, String placement);

    void onAdShowSuccess(AdFormat adFormat, String placementType, String placement);
}
