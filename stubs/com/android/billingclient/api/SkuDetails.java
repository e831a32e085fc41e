/* Stand-in for Google Play Billing (not available here): answers unpaid. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject mData;

    public SkuDetails(String json) throws JSONException {
        mData = new JSONObject(json);
    }

    public String getSku() {
        return mData.optString("productId");
    }
}
