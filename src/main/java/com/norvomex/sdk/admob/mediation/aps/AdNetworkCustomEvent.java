/*
 * An adapter that the Google Mobile Ads SDK calls to get banner and interstitial ads from the APS
 * SDK. Initialization succeeds at once. Each banner or interstitial request creates a new loader
 * of the matching class and starts it, and rewarded requests are refused. Both version methods
 * parse the string form of a fixed 1.0.0 VersionInfo and fall back to 1.0.0.
 */
package com.norvomex.sdk.admob.mediation.aps;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.List;

public class AdNetworkCustomEvent extends Adapter {

    /**
     * Holds a reference to the most recent loader of each kind; each new request replaces the
     * previous one.
     */
    private CustomBannerLoader bannerLoader;
    private CustomInterstitialLoader interstitialLoader;

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        VersionInfo versionInfo = new VersionInfo(1, 0, 0);

        String versionString = versionInfo.toString();
        // The dot is escaped because split takes a regex, and a bare "." would match every
        // character.
        String[] versionArray = versionString.split("\\.");

        // With fewer than three parts, the fixed 1.0.0 is returned. Any parts that are present
        // must parse as integers.
        if (versionArray.length >= 3) {
            int major = Integer.parseInt(versionArray[0]);
            int minor = Integer.parseInt(versionArray[1]);
            int micro = Integer.parseInt(versionArray[2]);

            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(1, 0, 0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        VersionInfo versionInfo = new VersionInfo(1, 0, 0);

        String versionString = versionInfo.toString();
        String[] versionArray = versionString.split("\\.");

        if (versionArray.length >= 4) {
            int major = Integer.parseInt(versionArray[0]);
            int minor = Integer.parseInt(versionArray[1]);
            int micro = Integer.parseInt(versionArray[2]);
            int patch = Integer.parseInt(versionArray[3]);

            return new VersionInfo(major, minor, micro * 100 + patch);
        }
        return new VersionInfo(1, 0, 0);
    }

    @Override
    public void initialize(@NonNull Context context,
                           @NonNull InitializationCompleteCallback initializationCompleteCallback,
                           @NonNull List<MediationConfiguration> list) {
        // Reports success at once without reading the context or the configuration list; all APS
        // setup happens per request inside the loaders.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
                             @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        super.loadBannerAd(mediationBannerAdConfiguration, mediationAdLoadCallback);

        // A new loader for each request; its loadAd reports success or failure through the
        // callback passed in here.
        bannerLoader = new CustomBannerLoader(mediationBannerAdConfiguration, mediationAdLoadCallback);
        bannerLoader.loadAd();
    }

    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
                                   @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        super.loadInterstitialAd(mediationInterstitialAdConfiguration, mediationAdLoadCallback);
        // Same pattern as banners: one new loader per request, which ends the load through the
        // given callback.
        interstitialLoader = new CustomInterstitialLoader(mediationInterstitialAdConfiguration, mediationAdLoadCallback);
        interstitialLoader.loadAd();
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                               @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        super.loadRewardedAd(mediationRewardedAdConfiguration, mediationAdLoadCallback);

        // Every rewarded request fails immediately with code 107 and no APS request is made.
        mediationAdLoadCallback.onFailure(new AdError(107,
                "not support", "Aps"));
    }
}
