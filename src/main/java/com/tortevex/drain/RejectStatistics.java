/*
 * Keeps the in-app purchase flow's shared static state: the adapter and activity registered by
 * themeTheme, the current Purchase, its receipt string and a listener. Other code reads and writes
 * these through static accessors. vitalTheme shows errors on the registered activity, and
 * mapleReject forwards results with the registered adapter. purchaseaToPurchaseDatas turns billing
 * purchases into RejectElemental records.
 */
package com.tortevex.drain;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * store purchase callback
 */
public class RejectStatistics {

    /**
     * Set only by themeTheme; mapleReject passes it along, so themeTheme must run before any
     * result is reported.
     */
    private static ThreshChoice mIAPAdapter;
    private static Activity mActivity;
    private static boolean mIsGoogleServiceSetUp = false;
    private static boolean mIsQueryConsumeSucess = false;
    private static ChoiceChampion mAfterQueryNoConsumeListener;
    private static List<Purchase> mPurchaseList = new ArrayList<Purchase>();
    private static Purchase mPurchase;
    /**
     * Starts empty so algebraGrowl returns an empty string rather than null until unlimitedMaple
     * stores a receipt.
     */
    private static String mReceipt = "";
    public static void themeTheme(Activity activity, ThreshChoice adapter){
        mIAPAdapter = adapter;
        mActivity = activity;
    }

    /**
     * Uses the activity from themeTheme; the dialog is built with no buttons and
     * setCancelable(false), so a back press does not dismiss it.
     */
    public static void vitalTheme(String errorMsg){
         AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage(errorMsg);
        dialog.setCancelable(false);
        dialog.create().show();
    }

    public static void mapleReject(int code ,String msg) {
        AnnuallyDestructive.destructiveChampion(mIAPAdapter,code ,msg) ;
    }

    public static String algebraGrowl() {
        return mReceipt;
    }

    public static void unlimitedMaple(String mReceipt) {
        RejectStatistics.mReceipt = mReceipt;
    }

    public static void steakGrowl(Purchase mPurchase) {
        RejectStatistics.mPurchase = mPurchase;
    }

    public static Purchase narrationNut() {
        return mPurchase;
    }

    /**
     * get the listener
     * @return listener
     */
    public static ChoiceChampion milkyMaple() {
        return mAfterQueryNoConsumeListener;
    }

    /**
     * set the listener
     * @param mAfterQueryNoConsumeListener
     */
    public static void rejectPants(
            ChoiceChampion mAfterQueryNoConsumeListener) {
        RejectStatistics.mAfterQueryNoConsumeListener = mAfterQueryNoConsumeListener;
    }

    /**
     * convert the list of Purchase to list of RejectElemental
     * @param pruchaseList
     * @return
     */
    public static List<RejectElemental> purchaseaToPurchaseDatas(List<Purchase> pruchaseList) {
        List<RejectElemental> ret = new ArrayList<RejectElemental>();
        RejectElemental data = null;
        // Makes one record per purchase, in list order; an empty list yields an empty result.
        for(Purchase entity : pruchaseList){
            data = new RejectElemental();
            // Derive inner order ID from the order ID
            System.out.println("purchase.getOrderId()：" + entity.getOrderId());
            System.out.println("PurifyNarration.pantsCoffin(purchase.getOrderId())：" + PurifyNarration.pantsCoffin(entity.getOrderId()));
            // The inner order id comes from PurifyNarration.pantsCoffin applied to the store order
            // id; the receipt is the purchase's original JSON, and the Purchase object itself is
            // kept on the record.
            data.innerOrder = PurifyNarration.pantsCoffin(entity.getOrderId());
            data.productId = entity.getSku();
            data.receipt = entity.getOriginalJson();
            data.purchaseData = entity;
            ret.add(data);
        }
        return ret;
    }
}
