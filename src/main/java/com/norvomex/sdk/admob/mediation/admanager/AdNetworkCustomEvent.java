/*
 * Plugs into Google Mobile Ads mediation as an Adapter and overrides only the rewarded load, which
 * it hands to CustomRewardedLoader. initialize reports success at once without reading the
 * configuration list, and both version getters report 1.0.0. Each loadRewardedAd call builds a
 * loader from the SDK's configuration and callback, keeps it in rewardedLoader and starts it. The
 * loader then reports success or failure to that callback.
 */
package com.norvomex.sdk.admob.mediation.admanager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.List;

/**
 * Mediation adapter entry point for Ad Manager. Each rewarded load gets a fresh loader.
 */
public class AdNetworkCustomEvent extends Adapter {

    /**
     * Holds the most recent loader only; a new load replaces it, so the earlier loader is no
     * longer referenced from here.
     */
    private CustomRewardedLoader rewardedLoader;

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        return new VersionInfo(1, 0, 0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        return new VersionInfo(1, 0, 0);
    }

    @Override
    public void initialize(@NonNull Context context,
                           @NonNull InitializationCompleteCallback initializationCompleteCallback,
                           @NonNull List<MediationConfiguration> list) {
        // Success is reported synchronously, before initialize returns.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                               @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        super.loadRewardedAd(mediationRewardedAdConfiguration, mediationAdLoadCallback);
        rewardedLoader = new CustomRewardedLoader(mediationRewardedAdConfiguration, mediationAdLoadCallback);
        rewardedLoader.loadAd();
    }
}
