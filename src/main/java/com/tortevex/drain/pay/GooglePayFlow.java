/*
 * Runs the Google Play purchase on top of PayFlow, from the start of a payment to confirming the
 * receipt with the server. pay first hands a PurchaseListener to TrenchIndispensable.initPaySdk:
 * its onSucceed confirms a purchase as type "query", and its onCanceled starts a new payment
 * through toPay. toPay either registers an order with the server through PayFlow.prepareCallPaySdk
 * or calls the SDK directly. The SDK reports back through onResult, which is registered in init,
 * so init must run before any payment. One shared instance holds all order fields, so only one
 * payment should be in progress at a time.
 */
package com.tortevex.drain.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortevex.drain.GooglePurchase;
import com.tortevex.drain.GrowlPants;
import com.tortevex.drain.PayResultListener;
import com.tortevex.drain.PurchaseListener;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.ProductCatalog;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.utils.PurchaseMilestones;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayFlow extends PayFlow implements PayResultListener {
	private static final String TAG = "GooglePayFlow";

    private volatile static GooglePayFlow sInstance; //单例模式，防止创建多个

    /**
     * A single shared object that is overwritten and reused for every receipt resubmission, rather
     * than a new one per message.
     */
    ReceiptInfo receiptInfo = new ReceiptInfo();

    class ReceiptInfo{
        String productId;
        String innerOrder;
        String cpOrder;
        String receipt;
        String message;
    }

    /**
     * The volatile field plus a second null check inside the lock ensure that concurrent first
     * calls still create only one instance.
     */
    public static GooglePayFlow getInstance() {
        if (sInstance == null) {
            synchronized (GooglePayFlow.class) {
                if (sInstance == null) {
                    sInstance = new GooglePayFlow();
                }
            }
        }
        return sInstance;
    }

    /**
     * Counts receipt resubmissions across every call on this instance; commitReceipt retries only
     * while this is below 3.
     */
    private int mIsCommitReceiptTimes = 0;

    /**
     * Each delivered message first counts as one attempt, then submits the receipt again with the
     * fields carried in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage( Message msg) {
            super.dispatchMessage(msg);
            mIsCommitReceiptTimes += 1;
            ReceiptInfo receiptInfo = (ReceiptInfo) msg.obj;
            commitReceipt(receiptInfo.productId,receiptInfo.innerOrder,receiptInfo.receipt,receiptInfo.message);
        }
    };

    @Override
    public void init( Context context) {
        super.init(context);
        // Makes this object the receiver of SDK results, so onResult is only called after init.
        TrenchIndispensable.setPayResultListener(mContext, this);
    }

    public void pay(final Hashtable<String, String> payInfo){
        TrenchIndispensable.initPaySdk(new PurchaseListener() {
            @Override
            public void onSucceed( GooglePurchase purchase) {

                String receipt = purchase.receipt;
                String innerOrder = purchase.innerOrder;
                String productId = purchase.productId;
                Object buyItemInfo = purchase.purchaseData;
                // Sends an empty msg, so PurchaseConfirmer never fires the global success or
                // purchase event for these purchases, only the channel listener.
                PurchaseConfirmer.confirm(mContext,productId,innerOrder,"googleplay",receipt,buyItemInfo,"query","");
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onCanceled() {
                // The cancel callback from the SDK setup leads straight into a new payment with
                // the same payInfo.
                toPay(payInfo);
            }
        });
    }

    private void toPay(Hashtable<String, String> payInfo){
        ProductCatalog.setProducts(null);
        ProductCatalog.setUseRoleOfSdk(true);
        // "id" takes priority over "item". If neither key is present, mProductId keeps the value
        // from the previous payment.
        if (payInfo.containsKey("id")) {
            mProductId = payInfo.get("id");
        }
        else if (payInfo.containsKey("item")) {
            mProductId = payInfo.get("item");
        }
        mCpOrder = payInfo.get("cp_ext");
        // Must run after mProductId and mCpOrder are set, because it looks the product up by
        // mProductId and copies mCpOrder into the SDK payload.
        initPayProduct();

        // Without local pay, the order is registered on the server first and the SDK is called
        // from that reply. With local pay, the SDK is called at once with no server order.
        if(!ProductCatalog.isEnableLocalPay()){
            System.out.println("toPay-------1");
            super.prepareCallPaySdk(sdkName, false);
            return;
        }
        System.out.println("toPay-------2");
        TrenchIndispensable.payForProduct(mPaySdkName, mPayProductInfo);
    }

    private void commitOrder(String pro_id, String inner_order, String payment_code, String cpOrder, String result) {
        ApiClient.newInstance().payCommitOrder(mContext, pro_id, inner_order, payment_code, cpOrder, result, new ApiClient.RequestCallback2() {

            @Override
            public void onResponse(int i, Bundle b) {
                if (i == 0) {
                    String currency = b.getString("currency");
                    double price = b.getDouble("price");
                    String title = b.getString("name");
                    Hashtable<String, Object> items = new Hashtable<String, Object>();
                    items.put("currency", currency);
                    items.put("price_double", price);
                    items.put("name", title);
                    RejectShameful.logEvent("purchase", items);
                }
                RejectShameful.getPayListener().onPaySucceed(b);
            }
        });
    }

    /**
     * A null argument is ignored, so the previous order stays. prepareCallPaySdk copies this value
     * into mInnerOrder for "googleplay".
     */
    public void setInnerOrder(String fotumoOrder){
        if(fotumoOrder != null)
            this.fotumoOrder = fotumoOrder;
    }

    @Override
    public void onResult(int code, final String innerOrder){
        System.out.println("====onResult");

        // An SDK product id that is null or empty falls back to the id this flow requested.
        String rightProductId = TrenchIndispensable.getProductId(mPaySdkName);
        if(rightProductId == null || rightProductId.length() <= 0){
            rightProductId = mProductId;
        }
        // A missing receipt becomes "", which the JSON parse below rejects. The flow then carries
        // on into confirmation.
        String receipt = TrenchIndispensable.getReceipt(mPaySdkName);
        if(receipt == null){
            receipt = "";
        }
        switch (code) {
            case PAYRESULT_SUCCESS:
                if(mCommitAfterPay){

                    try {
                        JSONObject reciptJsonObj = new JSONObject(receipt);
                        if(reciptJsonObj.has("purchase")){
                            JSONObject jsonObject = reciptJsonObj.getJSONObject("purchase");
                            if(jsonObject.has("productId")){
                                String productId = (String) jsonObject.get("productId");
                                // If the receipt names a different product from the expected one,
                                // the result is dropped with no callback at all. For example,
                                // receipt "p2" against expected "p1" returns here.
                                if(!productId.equals(rightProductId)){
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    PurchaseMilestones.onPurchase(mContext,rightProductId);
                    // The amount is looked up by mProductId, not by rightProductId, so it depends
                    // on the requested product.
                    PurchaseMilestones.onPurchaseAmount(ProductCatalog.getProductInfo(mProductId).amount_usd);
                    System.out.println("SdkConstants.NORMAL:normal");
                    // Confirms as type "normal" with this flow's mInnerOrder. The SDK's innerOrder
                    // argument is passed only as the message string that PurchaseConfirmer scans
                    // for "Purchase Success".
                    PurchaseConfirmer.confirm(mContext,rightProductId,mInnerOrder,mPaySdkName,receipt,null,"normal",innerOrder);
                }
                break;
            case PAYRESULT_FAIL:
                // 支付失败
                System.out.println("pay failed");
                // Failure and cancel carry codes 1 and 2. The cancel and default branches call the
                // global listener without a null check, unlike this one.
                GrowlPants error1 = new GrowlPants(1, "PAYRESULT_FAIL");
                if (RejectShameful.getPayListener() != null) {
                    RejectShameful.getPayListener().onPayFailed(error1);
                }
                break;
            case PAYRESULT_CANCEL:
                // 支付取消
                GrowlPants error2 = new GrowlPants(2, "\u652f\u4ed8\u53d6\u6d88");
                RejectShameful.getPayListener().onPayFailed(error2);
                break;
            default:
                GrowlPants error = new GrowlPants(1, "pay failed:");
                RejectShameful.getPayListener().onPayFailed(error);
                break;
        }

    }

    private void commitReceipt(String productId, String innerOrder, String receipt,String msg){
        System.out.println("mPaySdkName:" + mPaySdkName);
        System.out.println("productId:" + productId);
        System.out.println("receipt:" + receipt);
        System.out.println("innerOrder:" + innerOrder);
        ApiClient.newInstance().commitReceipt(productId, innerOrder, mPaySdkName, receipt, new ApiClient.RequestCallback2() {
            @Override
            public void onResponse( int i, Bundle b) {

                System.out.println("commitReceip--retCode:"+i);
                if(i == 0) {
                    Log.d(TAG, "commitReceipt Success ~");
                    String currency = b.getString("currency");
                    double price = b.getDouble("price");
                    String title = b.getString("name");
                    // Reads productId from the server reply, which shadows the method parameter
                    // inside this block.
                    String productId = b.getString("productId");

                    Hashtable<String, Object> items = new Hashtable<String, Object>();
                    items.put("currency", currency);
                    items.put("price_double", price);
                    items.put("name", title);
                    items.put("productId", productId);
                    RejectShameful.logEvent("purchase", items);
                    Log.d(TAG, "commitReceipt Success ~");
                    String success = "Purchase Success";
                    // msg must be non-null. Only messages containing this text reach onPaySucceed,
                    // while the channel listener below is told of success either way.
                    if(msg.contains(success))
                        RejectShameful.getPayListener().onPaySucceed(b);

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "normal");
                        TrenchIndispensable.getReceiptListener(mPaySdkName).onSucceed(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{

                    Message message = Message.obtain();
                    receiptInfo.productId = productId;
                    receiptInfo.innerOrder = innerOrder;
                    receiptInfo.cpOrder = "test";
                    receiptInfo.receipt = receipt;
                    receiptInfo.message = msg;

                    message.obj=receiptInfo;
                    // Example: with the count at 0, 1 and 2, each failure queues a resubmission.
                    // Once the count reaches 3, the next failure reports code 1 to the global
                    // listener.
                    if(mIsCommitReceiptTimes < 3){
                        // 立即重新提交收据
                        handler.sendMessage(message);
                        Log.d(TAG, "commitReceipt failed ~,retCode:"+i);
                    }else{
                        GrowlPants error1 = new GrowlPants(1, "pay failed:commitReceipt failed ~,retCode:");
                        if (RejectShameful.getPayListener() != null) {
                            RejectShameful.getPayListener().onPayFailed(error1);
                        }
                    }
                }
            }
        });
    }

}
