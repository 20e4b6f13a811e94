/*
 * A callback-based contract: the caller passes an activity, a JSON config and the adVersion0 flag,
 * then waits for onInitialized's message.
 */
package ads.adapter;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Starts an ad network's SDK and reports when it is ready.
 */
public interface Initializer {
    interface InitCallback {
        void onInitialized(String message);
    }

    void initialize(Activity activity, JSONObject config, boolean adVersion0, InitCallback callback);
}
