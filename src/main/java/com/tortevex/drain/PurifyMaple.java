package com.tortevex.drain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Google Play 支付插件: ThreshAnnually does the billing, RejectStatistics carries its results back
 * to the pay listener, and the receipt listener consumes a purchase once the server has it.
 */
public class PurifyMaple extends ThreshChoice {
    private static final String TAG = "PurifyMaple";
    private String mProductId = "";

    public PurifyMaple(Context context) {
        mContext = context;
        setReceiptStatus(new AshoreDrain() {
            @Override
            public void onSucceed(JSONObject data) {
                Purchase purchase = data.has("purchaseData") ? (Purchase) data.opt("purchaseData") : RejectStatistics.narrationNut();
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

    private ThreshAnnually billing() {
        return ThreshAnnually.coffinChampion(((Activity) mContext).getApplication());
    }

    /**
     * Connects to Google Play; unconsumed purchases go to listener.onSucceed one by one, and with
     * none listener.onCanceled lets the new purchase go ahead.
     */
    @Override
    public void initSDKAfterconfigDeveloperInfo(ChoiceChampion listener) {
        RejectStatistics.themeTheme((Activity) mContext, this);
        RejectStatistics.rejectPants(listener);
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
        return RejectStatistics.algebraGrowl();
    }

    /** Looks for unconsumed purchases again, so their receipts are committed. */
    @Override
    public void retryCommitReceipt() {
        billing().initialize((Activity) mContext);
    }

    @Override
    public void retryConsume() {
        if (RejectStatistics.narrationNut() != null) {
            billing().handlePurchase(RejectStatistics.narrationNut(), "normal");
        }
    }
}
