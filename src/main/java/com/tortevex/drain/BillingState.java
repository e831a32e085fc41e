/*
 * Keeps the in-app purchase flow's shared static state: the adapter and activity registered by
 * register, the current Purchase, its receipt string and a listener. Other code reads and writes
 * these through static accessors. showError shows errors on the registered activity, and
 * reportResult forwards results with the registered adapter. purchaseaToPurchaseDatas turns billing
 * purchases into GooglePurchase records.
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
public class BillingState {

    /**
     * Set only by register; reportResult passes it along, so register must run before any
     * result is reported.
     */
    private static PayPlugin mIAPAdapter;
    private static Activity mActivity;
    private static boolean mIsGoogleServiceSetUp = false;
    private static boolean mIsQueryConsumeSucess = false;
    private static PurchaseListener mAfterQueryNoConsumeListener;
    private static List<Purchase> mPurchaseList = new ArrayList<Purchase>();
    private static Purchase mPurchase;
    /**
     * Starts empty so getReceipt returns an empty string rather than null until setReceipt
     * stores a receipt.
     */
    private static String mReceipt = "";
    public static void register(Activity activity, PayPlugin adapter){
        mIAPAdapter = adapter;
        mActivity = activity;
    }

    /**
     * Uses the activity from register; the dialog is built with no buttons and
     * setCancelable(false), so a back press does not dismiss it.
     */
    public static void showError(String errorMsg){
         AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage(errorMsg);
        dialog.setCancelable(false);
        dialog.create().show();
    }

    public static void reportResult(int code ,String msg) {
        PayResultDispatcher.dispatchResult(mIAPAdapter,code ,msg) ;
    }

    public static String getReceipt() {
        return mReceipt;
    }

    public static void setReceipt(String mReceipt) {
        BillingState.mReceipt = mReceipt;
    }

    public static void setPurchase(Purchase mPurchase) {
        BillingState.mPurchase = mPurchase;
    }

    public static Purchase getPurchase() {
        return mPurchase;
    }

    /**
     * get the listener
     * @return listener
     */
    public static PurchaseListener getAfterQueryNoConsumeListener() {
        return mAfterQueryNoConsumeListener;
    }

    /**
     * set the listener
     * @param mAfterQueryNoConsumeListener
     */
    public static void setAfterQueryNoConsumeListener(
            PurchaseListener mAfterQueryNoConsumeListener) {
        BillingState.mAfterQueryNoConsumeListener = mAfterQueryNoConsumeListener;
    }

    /**
     * convert the list of Purchase to list of GooglePurchase
     * @param pruchaseList
     * @return
     */
    public static List<GooglePurchase> purchaseaToPurchaseDatas(List<Purchase> pruchaseList) {
        List<GooglePurchase> ret = new ArrayList<GooglePurchase>();
        GooglePurchase data = null;
        // Makes one record per purchase, in list order; an empty list yields an empty result.
        for(Purchase entity : pruchaseList){
            data = new GooglePurchase();
            // Derive inner order ID from the order ID
            System.out.println("purchase.getOrderId()：" + entity.getOrderId());
            System.out.println("GoogleOrderStore.getInnerOrder(purchase.getOrderId())：" + GoogleOrderStore.getInnerOrder(entity.getOrderId()));
            // The inner order id comes from GoogleOrderStore.getInnerOrder applied to the store order
            // id; the receipt is the purchase's original JSON, and the Purchase object itself is
            // kept on the record.
            data.innerOrder = GoogleOrderStore.getInnerOrder(entity.getOrderId());
            data.productId = entity.getSku();
            data.receipt = entity.getOriginalJson();
            data.purchaseData = entity;
            ret.add(data);
        }
        return ret;
    }
}
