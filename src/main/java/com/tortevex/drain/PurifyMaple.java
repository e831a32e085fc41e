package com.tortevex.drain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Google Play 支付插件: GoogleBilling does the billing, BillingState carries its results back
 * to the pay listener, and the receipt listener consumes a purchase once the server has it.
 */
public class PurifyMaple extends PayPlugin {
    private static final String TAG = "PurifyMaple";
    private String mProductId = "";

    public PurifyMaple(Context context) {
        mContext = context;
        setReceiptStatus(new AshoreDrain() {
            @Override
            public void onSucceed(JSONObject data) {
                Purchase purchase = data.has("purchaseData") ? (Purchase) data.opt("purchaseData") : BillingState.getPurchase();
                if (purchase != null) {
                    billing().handlePurchase(purchase, data.optString("type"));
                }
            }

            @Override
            public void onFailed(JSONObject erroInfo) {
                Log.e(TAG, "receipt not accepted: " + erroInfo);
            }

            @Override
            public void onCanceled(JSONObject erroInfo) {
                Log.e(TAG, "receipt canceled: " + erroInfo);
            }
        });
    }

    private GoogleBilling billing() {
        return GoogleBilling.getInstance(((Activity) mContext).getApplication());
    }

    /**
     * Connects to Google Play; unconsumed purchases go to listener.onSucceed one by one, and with
     * none listener.onCanceled lets the new purchase go ahead.
     */
    @Override
    public void initSDKAfterconfigDeveloperInfo(PurchaseListener listener) {
        BillingState.register((Activity) mContext, this);
        BillingState.setAfterQueryNoConsumeListener(listener);
        billing().initialize((Activity) mContext);
    }

    @Override
    public void payForProduct(Hashtable<String, String> info) {
        mIsBeginPay = true;
        mProductId = info.get("id");
        billing().purchase(mProductId, info.get("order"));
    }

    @Override
    public String getProductId() {
        return mProductId;
    }

    @Override
    public String getRecipt() {
        return BillingState.getReceipt();
    }

    /** Looks for unconsumed purchases again, so their receipts are committed. */
    @Override
    public void retryCommitReceipt() {
        billing().initialize((Activity) mContext);
    }

    @Override
    public void retryConsume() {
        if (BillingState.getPurchase() != null) {
            billing().handlePurchase(BillingState.getPurchase(), "normal");
        }
    }
}
