/* Stand-in for the Amazon APS SDK (an ad service, not rebuilt): just what this project calls. */
package com.amazon.device.ads;

import android.view.View;

/** What a rendered ad reports, each with the view that shows it. */
public interface DTBAdListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    default void onAdError(View view) {
    }

    void onAdOpen(View view);

    void onAdClosed(View view);

    void onAdClicked(View view);

    void onAdLeftApplication(View view);

    void onImpressionFired(View view);
}
