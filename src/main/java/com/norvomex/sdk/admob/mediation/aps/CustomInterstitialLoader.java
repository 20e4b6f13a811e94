/*
 * Loads a full-screen APS interstitial for mediation using the same two-stage flow as the banner
 * loader. loadAd reads the app id and ad unit id from JSON and passes the app id to
 * AdRegistration. It then sends a bid request for an interstitial size, with this object as the
 * DTBAdCallback. onSuccess renders the bid into a DTBAdInterstitial that reports back to this
 * object. onAdLoaded then reports success to mediation and stores the per-ad callback used by the
 * click, open, close, impression and leave-application events. showAd displays the interstitial
 * and must come after onSuccess has completed.
 */
package com.norvomex.sdk.admob.mediation.aps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import org.json.JSONObject;

public class CustomInterstitialLoader implements MediationInterstitialAd, DTBAdCallback, DTBAdInterstitialListener {

    private final MediationInterstitialAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback;
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;
    /**
     * Assigned only in onSuccess. showAd calls it without checking, so showAd must only follow a
     * completed load.
     */
    private DTBAdInterstitial interstitialAd;

    public CustomInterstitialLoader(@NonNull MediationInterstitialAdConfiguration adConfiguration,
                                    @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        this.adConfiguration = adConfiguration;
        this.callback = callback;
    }

    public void loadAd() {
        Context context = adConfiguration.getContext();
        String adId = null;
        String appId = null;
        try {
            String param = adConfiguration.getServerParameters().getString("parameter");
            Log.i("Aps", "loaded config for interstitial:" + param);
            JSONObject jsonObject = new JSONObject(param);
            // As in the banner loader, a missing "adId" throws before appId is read, which leaves
            // both null and leads to the 112 report.
            adId = jsonObject.getString("adId");
            appId = jsonObject.optString("appId");
        } catch (Exception ignored) {

        }
        // optString gives an empty string for a missing "appId", and that fails the same way as
        // null.
        if (appId != null && !appId.isEmpty()) {
            AdRegistration.getInstance(appId, context);
            if (adId != null && !adId.isEmpty()) {
                DTBAdNetworkInfo networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.ADMOB);
                DTBAdRequest loader = new DTBAdRequest(networkInfo);
                // The interstitial size variant carries only the ad unit id, with no width or
                // height.
                loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(adId));
                loader.loadAd(this);
                Log.i("Aps", "start load aps interstitial");
            } else {
                callback.onFailure(new AdError(113, "invalid adunit id", "Aps"));
            }
        } else {
            callback.onFailure(new AdError(112, "invalid app id", "Aps"));
        }
    }

    @Override
    public void onAdClicked(View view) {
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdClosed(View view) {
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdError(View view) {
        // Delegates to the interface default without ending the load or notifying mediation.
        DTBAdInterstitialListener.super.onAdError(view);
    }

    @Override
    public void onAdFailed(View view) {
        Log.i("Aps", "aps interstitial load failed finally");
        // Always reported as 102 "no fill", whatever the cause.
        callback.onFailure(new AdError(102, "no fill", "Aps"));
    }

    @Override
    public void onAdLeftApplication(View view) {
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.onAdLeftApplication();
        }
    }

    @Override
    public void onAdLoaded(View view) {
        Log.i("Aps", "aps interstitial load success finally");
        // Later events forward to this callback and are dropped until it is set.
        mediationInterstitialAdCallback = callback.onSuccess(CustomInterstitialLoader.this);
    }

    @Override
    public void onAdOpen(View view) {
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.onAdOpened();
        }
    }

    @Override
    public void onFailure(com.amazon.device.ads.AdError dtbAdErrorInfo) {
        Log.i("Aps", "aps interstitial load failed:" + dtbAdErrorInfo.getMessage());
        // As in the banner loader, the enum ordinal of the APS error code becomes the numeric
        // error code.
        callback.onFailure(new AdError(dtbAdErrorInfo.getCode().ordinal(), dtbAdErrorInfo.getMessage(), "Aps"));
    }

    @Override
    public void onImpressionFired(View view) {
        Log.i("Aps", "aps interstitial impression");
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.reportAdImpression();
        }
    }

    @Override
    public void onSuccess(DTBAdResponse dtbAdResponse) {
        try {
            Bundle responseParams = dtbAdResponse.getRenderingBundle();
            interstitialAd = new DTBAdInterstitial(adConfiguration.getContext(), this);
            Log.i("Aps", "aps interstitial load success, start bidding...");
            // The rendering outcome arrives in onAdLoaded or onAdFailed.
            interstitialAd.fetchAd(responseParams);
        } catch (Exception e) {
            Log.i("Aps", "aps interstitial load response success, but render failed");
            // Any exception while reading the bundle or creating the interstitial ends the load
            // with code 0.
            callback.onFailure(new AdError(0, "render failed", "Aps"));
        }
    }

    @Override
    public void onVideoCompleted(View view) {
        // Video completion goes to the interface default and is not forwarded to mediation.
        DTBAdInterstitialListener.super.onVideoCompleted(view);
    }

    @Override
    public void showAd(@NonNull Context context) {
        // Display events then come back through the listener methods above, such as onAdOpen and
        // onAdClosed.
        interstitialAd.show();
    }
}
