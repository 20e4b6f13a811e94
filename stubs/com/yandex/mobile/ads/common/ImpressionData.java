/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): just what this project calls. */
package com.yandex.mobile.ads.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImpressionData {
    /** What the stand-in pays for each impression, in US dollars. */
    public static final double REVENUE_USD = 0.0015;
    public static final String NETWORK_NAME = "Yandex";

    private final String rawData;

    public ImpressionData(String rawData) {
        this.rawData = rawData;
    }

    /** An impression of the given ad unit, with its revenue and the network that served it. */
    public static ImpressionData of(String adUnitId) {
        try {
            JSONObject network = new JSONObject().put("name", NETWORK_NAME);
            return new ImpressionData(new JSONObject().put("adUnitId", adUnitId)
                    .put("revenueUSD", String.valueOf(REVENUE_USD)).put("network", network).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getRawData() {
        return rawData;
    }
}
