/*
 * Loads an APS banner for Google Mobile Ads mediation in two asynchronous stages. loadAd reads the
 * app id, the ad unit id and an optional size from a JSON string in the server parameters, then
 * sends a bid request with this object as the DTBAdCallback. When onSuccess arrives, the rendering
 * bundle goes to a new DTBAdView that also reports to this object. Only that view's onAdLoaded
 * reports success to mediation and stores the per-ad callback used for clicks, opens, closes and
 * impressions. A load can fail during parsing, at the bid (onFailure), while setting up rendering,
 * or when the view loads (onAdFailed).
 */
package com.norvomex.sdk.admob.mediation.aps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import org.json.JSONObject;

public class CustomBannerLoader implements MediationBannerAd, DTBAdCallback, DTBAdBannerListener {


    private final MediationBannerAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback;
    private MediationBannerAdCallback mediationBannerAdCallback;
    /**
     * Created in onSuccess, so getView returns null before then; the view is usable only after
     * onAdLoaded.
     */
    private DTBAdView dtbAdView;

    public CustomBannerLoader(@NonNull MediationBannerAdConfiguration adConfiguration,
                              @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        this.adConfiguration = adConfiguration;
        this.callback = callback;
    }


    @NonNull
    @Override
    public View getView() {
        return dtbAdView;
    }

    public void loadAd() {
        Context context = adConfiguration.getContext();
        String adId = null;
        String appId = null;
        // The default size is 320 by 50. It is used when the JSON omits width or height, or when
        // parsing stops early.
        int width = 320;
        int height = 50;
        try {
            String param = adConfiguration.getServerParameters().getString("parameter");
            Log.i("Aps", "loaded config for banner:" + param);
            JSONObject jsonObject = new JSONObject(param);
            // adId is read before appId, using getString, so a missing "adId" throws and leaves
            // appId null too. That case is reported as 112, invalid app id, not as 113.
            adId = jsonObject.getString("adId");
            // optString returns an empty string for a missing key, and the isEmpty check below
            // turns that into the 112 failure.
            appId = jsonObject.optString("appId");
            if (jsonObject.has("width")) {
                // has() guards the override, and optInt keeps 320 if the value cannot be read as
                // an int.
                width = jsonObject.optInt("width", 320);
            }
            if (jsonObject.has("height")) {
                height = jsonObject.optInt("height", 50);
            }
        } catch (Exception ignored) {

        }
        if (appId != null && !appId.isEmpty()) {
            // Called with the app id before the ad unit check, so it runs even when the request
            // then fails with 113.
            AdRegistration.getInstance(appId, context);
            if (adId != null && !adId.isEmpty()) {
                DTBAdNetworkInfo networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.ADMOB);
                DTBAdRequest loader = new DTBAdRequest(networkInfo);
                // width and height can be configured
                loader.setSizes(new DTBAdSize(width, height, adId));
                // The bid result arrives in onSuccess or onFailure below.
                loader.loadAd(this);
                Log.i("Aps", "start load aps banner");
            } else {
                callback.onFailure(new AdError(113, "invalid adunit id", "Aps"));
            }
        } else {
            callback.onFailure(new AdError(112, "invalid app id", "Aps"));
        }
    }

    @Override
    public void onAdClicked(View view) {
        if (mediationBannerAdCallback != null) {
            mediationBannerAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdClosed(View view) {
        if (mediationBannerAdCallback != null) {
            mediationBannerAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdError(View view) {
        // Delegates to the interface default and makes no mediation call, so only onAdFailed or
        // onFailure can end a failed load.
        DTBAdBannerListener.super.onAdError(view);
    }

    @Override
    public void onAdFailed(View view) {
        Log.i("Aps", "aps banner load failed finally");
        // Always code 102 "no fill", whatever made the view fail.
        callback.onFailure(new AdError(102, "no fill", "Aps"));
    }

    @Override
    public void onAdLeftApplication(View view) {
        if (mediationBannerAdCallback != null) {
            mediationBannerAdCallback.onAdLeftApplication();
        }
    }

    @Override
    public void onAdLoaded(View view) {
        Log.i("Aps", "aps banner load success finally");
        // The other view events forward to the callback returned here and are ignored until this
        // runs.
        mediationBannerAdCallback = callback.onSuccess(CustomBannerLoader.this);
    }

    @Override
    public void onAdOpen(View view) {
        if (mediationBannerAdCallback != null) {
            mediationBannerAdCallback.onAdOpened();
        }
    }

    @Override
    public void onFailure(com.amazon.device.ads.AdError dtbAdErrorInfo) {
        Log.i("Aps", "aps banner load failed:" + dtbAdErrorInfo.getMessage());
        // The numeric code is the ordinal of the APS error code's enum constant, so it depends on
        // that constant's position in the enum.
        callback.onFailure(new AdError(dtbAdErrorInfo.getCode().ordinal(), dtbAdErrorInfo.getMessage(), "Aps"));
    }

    @Override
    public void onImpressionFired(View view) {
        Log.i("Aps", "aps banner impression");
        if (mediationBannerAdCallback != null) {
            mediationBannerAdCallback.reportAdImpression();
        }
    }

    @Override
    public void onSuccess(DTBAdResponse dtbAdResponse) {
        try {
            Bundle responseParams = dtbAdResponse.getRenderingBundle();
            dtbAdView = new DTBAdView(adConfiguration.getContext(), this);
            Log.i("Aps", "aps banner load success, start bidding...");
            // fetchAd renders the bid's bundle, and the outcome arrives in onAdLoaded or
            // onAdFailed.
            dtbAdView.fetchAd(responseParams);
        } catch (Exception e) {
            Log.i("Aps", "aps banner load response success, but render failed");
            // Any exception while reading the bundle or building the view ends the load with code
            // 0.
            callback.onFailure(new AdError(0, "render failed", "Aps"));
        }
    }
}
