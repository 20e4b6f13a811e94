/* Stand-in for the Amazon APS SDK (an ad service, not rebuilt): just what this project calls. */
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdInterstitialListener extends DTBAdListener {
    default void onVideoCompleted(View view) {
    }
}
