/* Stand-in for Google Play Billing (not available here): answers unpaid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects at once, answers product queries for the ids asked, and never sells: a launched
 * purchase ends cancelled. The purchases it reports as owned are the ones kept in the device's
 * "billing_owned" store (JSON objects with "json" and "signature"); consuming removes them.
 */
public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    private final SharedPreferences mOwned;
    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mOwned = context.getSharedPreferences("billing_owned", Context.MODE_PRIVATE);
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /**
     * Always reports a finished setup with OK on the main looper; the real client's result depends
     * on the Play service on the device and can be an error.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mHandler.post(new Runnable() {
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    private JSONArray owned() {
        try {
            return new JSONArray(mOwned.getString("owned", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<Purchase>();
        JSONArray owned = owned();
        try {
            for (int i = 0; i < owned.length(); i++) {
                JSONObject o = owned.getJSONObject(i);
                purchases.add(new Purchase(o.getString("json"), o.getString("signature")));
            }
        } catch (JSONException e) {
            return new Purchase.PurchasesResult(result(6, e.getMessage()), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), purchases);
    }

    /**
     * Makes a detail for every id asked, carrying only productId and type; the real client returns
     * details only for products set up in the Play Console, with their prices.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.skus) {
            try {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.type).toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        mHandler.post(new Runnable() {
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mHandler.post(new Runnable() {
            public void run() {
                mListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "no payment here"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        JSONArray owned = owned();
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (int i = 0; i < owned.length(); i++) {
            try {
                if (new Purchase(owned.getJSONObject(i).getString("json"), "").getPurchaseToken().equals(params.token)) {
                    owned.remove(i);
                    mOwned.edit().putString("owned", owned.toString()).apply();
                    code = BillingResponseCode.OK;
                    break;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final BillingResult result = result(code, "");
        mHandler.post(new Runnable() {
            public void run() {
                listener.onConsumeResponse(result, params.token);
            }
        });
    }
}
