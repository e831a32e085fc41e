/* Stand-in for Google Play Billing (not available here): answers unpaid. */
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mJson;
    private final String mSignature;
    private final JSONObject mData;

    public Purchase(String originalJson, String signature) throws JSONException {
        mJson = originalJson;
        mSignature = signature;
        mData = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return mJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getOrderId() {
        return mData.optString("orderId");
    }

    public String getSku() {
        return mData.optString("productId");
    }

    public String getPurchaseToken() {
        return mData.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return mData.optString("developerPayload");
    }

    public String getAccountIdentifiers() {
        return mData.optString("obfuscatedAccountId", null);
    }

    public long getPurchaseTime() {
        return mData.optLong("purchaseTime");
    }

    public static class PurchasesResult {
        private final BillingResult mResult;
        private final List<Purchase> mPurchases;

        public PurchasesResult(BillingResult result, List<Purchase> purchases) {
            mResult = result;
            mPurchases = purchases;
        }

        public BillingResult getBillingResult() {
            return mResult;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchases;
        }
    }
}
