/*
 * Sets out the life of an ad adapter. The caller first calls load, which stores the format, ad
 * unit id, revenue listener and activity. It then calls loadAd, which stores the LoadCallback and
 * hands off to the subclass's doLoad, and finally show with a ShowCallback. Subclasses report
 * through these callbacks. They fill revenue, currency and networkName before calling the
 * RevenueListener, which reads them back through the getters. The defaults here make getView
 * return null, hide do nothing and isNoAdError return false.
 */
package ads.adapter;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

import core.AdFormat;

/**
 * Base of the ad adapters. load keeps the caller's setup, loadAd starts a load, and show reports
 * through the ShowCallback it is given.
 */
public abstract class AdapterBase {
    public interface LoadCallback {
        void onLoaded(AdapterBase adapter);

        void onLoadFailed(AdapterBase adapter, int code, String message);
    }

    public interface ShowCallback {
        void onShown(AdapterBase adapter);

        void onShowFailed(AdapterBase adapter, int code, String message);

        void onClosed(AdapterBase adapter, boolean rewarded);

        void onClicked(AdapterBase adapter);
    }

    public interface RevenueListener {
        void onRevenuePaid(AdapterBase adapter);
    }

    protected Activity activity;
    protected AdFormat adFormat;
    protected String adUnitId;
    /**
     * Set true by loadAd before doLoad runs; nothing in this class clears it.
     */
    protected boolean loading = false;
    protected boolean showing = false;
    protected LoadCallback loadCallback;
    protected ShowCallback showCallback;
    protected RevenueListener revenueListener;
    /**
     * The subclass sets this before it calls revenueListener, because the listener reads it back
     * through getRevenue; YandexAdaptersTest sees 0.0015 here.
     */
    protected double revenue;
    protected String currency;
    protected String networkName;

    /**
     * Keeps what the caller gives. The ad unit id is read from config under "adId".
     */
    public void load(AdFormat adFormat, JSONObject config, RevenueListener revenueListener, Activity activity) {
        this.adFormat = adFormat;
        // optString gives an empty id rather than null when config has no "adId" key.
        this.adUnitId = config.optString("adId");
        this.revenueListener = revenueListener;
        this.activity = activity;
    }

    /**
     * Starts a load that load has set up, and reports it to loadCallback.
     */
    public void loadAd(LoadCallback loadCallback) {
        // The callback and flag are set before doLoad, so a subclass that reports within doLoad
        // itself already finds them.
        this.loadCallback = loadCallback;
        loading = true;
        doLoad();
    }

    protected abstract void doLoad();

    public abstract boolean isReady();

    public abstract void show(ShowCallback showCallback);

    public void hide() {
    }

    public View getView() {
        return null;
    }

    protected boolean isNoAdError(int errCode, String errMsg) {
        return false;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNetworkName() {
        return networkName;
    }
}
