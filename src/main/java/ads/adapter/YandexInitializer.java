/*
 * Starts the Yandex Mobile Ads SDK and calls back with an empty string when it finishes. If
 * initialize throws, the error is printed and the callback still fires with an empty string, so a
 * thrown error does not stall the caller.
 */
package ads.adapter;

import android.app.Activity;

import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

import org.json.JSONObject;

public class YandexInitializer implements Initializer {
    @Override
    public void initialize(Activity activity, JSONObject config, boolean adVersion0, InitCallback callback) {
        try {
            MobileAds.initialize(activity, new InitializationListener() {
                @Override public void onInitializationCompleted() {
                    callback.onInitialized("");
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            callback.onInitialized("");
        }
    }
}
