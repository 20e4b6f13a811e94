/*
 * Base for the Yandex-backed adapters. It fixes which error code means no ad, and turns impression
 * data into revenue, currency and network fields before notifying the revenue listener.
 */
package ads.adapter;

import com.yandex.mobile.ads.common.ImpressionData;

import org.json.JSONObject;

public abstract class ImpressionAwareAdapter extends AdapterBase {

    // only error code 4 is treated as "no ad"
    @Override
    protected boolean isNoAdError(int errCode, String errMsg) {
        return errCode == 4;
    }

    public void onImpressionData(ImpressionData impressionData) {
        try {
            JSONObject impressionJson = new JSONObject(impressionData.getRawData());

            // getDouble throws when revenueUSD is absent, so no revenue is reported; that
            // exception, like a null impressionData, is printed and dropped.
            revenue = impressionJson.getDouble("revenueUSD");
            currency = "USD";

            JSONObject networkObject = impressionJson.optJSONObject("network");
            if (networkObject != null) {
                networkName = networkObject.optString("name");
            }

            if (revenueListener != null) {
                revenueListener.onRevenuePaid(this);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
