/* Stand-in for the Amazon APS SDK (an ad service, not rebuilt): just what this project calls. */
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;

    private final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    /** Registers the app id that later bid requests go out under. */
    public static AdRegistration getInstance(String appId, Context context) {
        // The context is ignored and nothing is initialized, unlike the APS SDK.
        instance = new AdRegistration(appId);
        return instance;
    }

    static boolean isRegistered() {
        return instance != null && instance.appId != null && !instance.appId.isEmpty();
    }
}
