/*
 * Shows a sticky banner through the Yandex Mobile Ads BannerAdView and reports its load, click and
 * impression events through the callbacks held by the base adapter. load builds a new view sized
 * to the screen width, and doLoad requests an ad into that view. show and hide only toggle the
 * view's visibility and never reload it.
 */
package ads.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import org.json.JSONObject;

import core.AdFormat;

public class BannerAdapter extends ImpressionAwareAdapter {
    private BannerAdView bannerView;
    private boolean loaded = false;

    private BannerAdSize buildAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        
        float density = outMetrics.density;
        
        float adWidthPixels = outMetrics.widthPixels;
        
        // Converts the screen width to density-independent pixels and truncates the result: 1080
        // px at density 2.625 gives 411.4, which becomes 411.
        int adWidth = (int) (adWidthPixels / density);
        return BannerAdSize.stickySize(activity, adWidth);
    }

    private BannerAdEventListener createEventListener() {
        return new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                loading = false;
                loaded = true;
                loadCallback.onLoaded(BannerAdapter.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                loading = false;
                loaded = false;
                if (loadCallback != null) {
                    loadCallback.onLoadFailed(BannerAdapter.this,  adRequestError.getCode(), adRequestError.getDescription());
                }
            }

            @Override
            public void onAdClicked() {
                showCallback.onClicked(BannerAdapter.this);
            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {
                onImpressionData(impressionData);
            }
        };
    }

    private void createBannerView() {
        // The previous view is destroyed before its replacement is built, so each load starts from
        // a fresh view.
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerView = new BannerAdView(activity);
        bannerView.setAdUnitId(adUnitId);
        bannerView.setAdSize(buildAdSize(activity));
        bannerView.setBannerAdEventListener(createEventListener());
    }

    @Override
    public void hide() {
        if (bannerView != null) {
            // GONE removes the banner from layout but keeps the view and its loaded ad, so show
            // can make it visible again.
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public void load(AdFormat adFormat, JSONObject config, RevenueListener revenueListener, Activity activity) {
        super.load(adFormat, config, revenueListener, activity);
        loaded = false;
        // Comes after super.load and the reset of loaded, because it builds the view from the
        // activity and ad unit fields; doLoad then loads into this new view.
        createBannerView();
    }

    @Override
    public boolean isReady() {
        // True only after onAdLoaded. It stays true across show and hide, and a new load or a
        // failed load clears it.
        return loaded;
    }

    @Override
    protected void doLoad() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Needs load to have run first, since bannerView is created there.
        bannerView.loadAd(adRequest);
    }

    @Override
    public void show(ShowCallback showCallback) {
        // Stored so that later banner clicks reach this callback.
        this.showCallback = showCallback;
        bannerView.setVisibility(View.VISIBLE);
    }
}
