/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): just what this project calls. */
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
