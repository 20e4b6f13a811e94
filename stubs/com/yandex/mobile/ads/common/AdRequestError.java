/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): just what this project calls. */
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    public static final int INVALID_REQUEST = 2;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /** The error a load of this ad unit id ends in, or null when it loads: a blank id fails. */
    public static AdRequestError forAdUnit(String adUnitId) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new AdRequestError(INVALID_REQUEST, "Invalid ad unit id");
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
