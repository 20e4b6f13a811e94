/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): just what this project calls. */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private BannerAdSize() {
    }

    /** A banner as wide as the given width in dp, for the bottom or top of the screen. */
    public static BannerAdSize stickySize(Context context, int width) {
        // Both arguments are ignored.
        return new BannerAdSize();
    }
}
