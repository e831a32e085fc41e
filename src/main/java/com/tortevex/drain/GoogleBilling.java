/*
 * Wraps a Play Billing client, held as a process-wide singleton, for one-time in-app products.
 * initialize connects, and when setup finishes it queries owned purchases. Any it finds become
 * GooglePurchase records, which go one at a time to BillingState's listener; each successful
 * consume through handlePurchase moves on to the next record. purchase looks up SKU details and
 * launches the purchase flow. onPurchasesUpdated then stores the receipt and purchase, maps the
 * Google order id to the inner order and reports through BillingState.reportResult. initialize
 * must run before purchase or handlePurchase, because both use the client it builds.
 */
package com.tortevex.drain;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBilling implements PurchasesUpdatedListener {
    private static final String TAG = "GoogleBilling";
    /**
     * It is volatile so that the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile GoogleBilling INSTANCE;
    private Application app;
    private BillingClient mBillingClient;
    private Activity mActivity;
    /**
     * It is set when a queried purchase goes to the listener and cleared by the next consume
     * response. The consume response uses it to choose between advancing the query queue and
     * handling a normal purchase.
     */
    private boolean mIsQueryConsume = false;
    /**
     * 内部订单
     */
    private String mInnerOrder = "";
    /**
     * 未消耗的数据
     */
    private List<GooglePurchase> mQueryNoConsumeDatas = new ArrayList<>();

    private GoogleBilling(Application application){
        this.app = application;
    }

    /**
     * Only the first call's application is kept; later calls return the same instance, whatever
     * they pass.
     */
    public static GoogleBilling getInstance(final Application application){
        if (INSTANCE == null) {
            //Across multiple threads
            synchronized (GoogleBilling.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoogleBilling(application);
                }
            }
        }

        return INSTANCE;
    }

    public void initialize(Activity activity){
        System.out.println("initialize====");
        mActivity = activity;
        // The client is built once, with this object as its purchases listener. Calling initialize
        // again only replaces mActivity and reconnects.
        if (mBillingClient == null){
            mBillingClient = BillingClient.newBuilder(activity)
                    .setListener(this).enablePendingPurchases().build();
        }

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                    // Finishing setup leads straight to the owned-purchase query.
                    queryInappPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // On disconnection it reports code 1 and shows a long toast on mActivity.
                BillingState.reportResult(1,"google service is not SetUp");
                Toast.makeText(mActivity,"Google Sevice is not connected",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        handlePurchasesUpdate(billingResult, purchases);
    }

    /**
     * 启动google支付流程
     * @param productId 购买产品的名字
     */
    public void purchase(final String productId,String innerOrder)
    {
        List<String> skuList = new ArrayList<>();


        // The value is kept so that handlePurchasesUpdate can map the resulting Google order id to
        // it. A second purchase call before the first completes replaces it.
        mInnerOrder = innerOrder;

        System.out.println("productId:" + productId);
        System.out.println("innerOrder:" + innerOrder);

        skuList.add(productId);
        skuList.add(innerOrder);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);


        // The lookup is asynchronous, and all outcomes are reported from the callback; when
        // products match, only the first SkuDetails is launched.
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // A null list is checked before the response code and reports code 1.
                        if (skuDetailsList == null) {
                            BillingState.reportResult(1,"skuDetailsList is null");
                            return;
                        }

                        System.out.println("skuDetailsList.size:" + skuDetailsList.size());

                        if (billingResult.getResponseCode() == 6) {
                            // The message is looked up by resource name in the host app's package,
                            // so the app must define string_concert_jewellery. If it doesn't,
                            // getIdentifier gives 0 and getString throws.
                            int stringId = mActivity.getResources().getIdentifier("string_concert_jewellery", "string", mActivity.getPackageName());
                            String errMessage = mActivity.getString(stringId);

                            BillingState.reportResult(1,errMessage);
                            Toast.makeText(mActivity,errMessage,Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // An empty list means no product matched. It reports code 1 and shows
                        // string_filter_interface as a toast.
                        if (skuDetailsList.size()<=0){
                            Log.e(TAG, "product is not match:" + productId);
                            Log.e(TAG, "app is not upload to googleplay");

                            BillingState.reportResult(1,"product is not match:" + productId);

                            int stringId = mActivity.getResources().getIdentifier("string_filter_interface", "string", mActivity.getPackageName());
                            String message = mActivity.getString(stringId);

                            System.out.println("message:" + message);

                            Toast.makeText(mActivity,message,Toast.LENGTH_SHORT).show();
                            return;
                        }

                        launchPurchaseFlow(skuDetailsList.get(0));
                    }
                });
    }

    /**
     * 查询Inapp商品
     */
    private void queryInappPurchases() {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        List<Purchase> purchaseList = purchasesResult.getPurchasesList();

        if (purchaseList != null){
            System.out.println("purchaseList.size():" + purchaseList.size());
            // With no purchases, the pending listener is cleared before it is called, so
            // onCanceled fires at most once.
            if (purchaseList.size()<=0){
                /**
                 * 无订单
                 */
                PurchaseListener driver = BillingState.getAfterQueryNoConsumeListener();
                if (driver != null) {
                    BillingState.setAfterQueryNoConsumeListener(null);
                    driver.onCanceled();
                }

            }else {
                // The whole list is kept as a queue. Only its head goes to the listener now; the
                // rest wait for consume responses in handlePurchase.
                mQueryNoConsumeDatas = BillingState.purchaseaToPurchaseDatas(purchaseList);
                notifyQueryPurchase(mQueryNoConsumeDatas.get(0));
            }
        }else {
            // trace google consume query is fail
            Log.e(TAG,"purchaseList is null");
            // A null list shows a toast and reports code 1 only when the query type is "purchase";
            // any other type just logs it.
            if (TrenchIndispensable.getQueryConsumeType().equals("purchase")) {
                Toast.makeText(this.mActivity, purchasesResult.getBillingResult().getDebugMessage(),
                        Toast.LENGTH_LONG).show();
                BillingState.reportResult(1,"purchaseList is null");
            }
        }
    }

    private void notifyQueryPurchase(GooglePurchase purchaseData) {
        PurchaseListener driver = BillingState.getAfterQueryNoConsumeListener();
        if(driver != null) {
            if (purchaseData != null){
                // The flag is set before the listener runs, so the consume response that follows
                // treats this purchase as a queued one.
                mIsQueryConsume = true;

                driver.onSucceed(purchaseData);
                // Only the "purchase" query type shows the extra string_discrimination_steak
                // toast.
                if ("purchase".equals(TrenchIndispensable.getQueryConsumeType())) {
                    int stringId = mActivity.getResources().getIdentifier("string_discrimination_steak", "string", mActivity.getPackageName());
                    String message = mActivity.getString(stringId);
                    Toast.makeText(this.mActivity, message, Toast.LENGTH_LONG).show();
                }

            }else {
                BillingState.reportResult(2,"[queryPurchaseCallback]purchaseData is Null");
            }
        } else {
            Log.e(TAG,"PurchaseListener is Null");
            BillingState.reportResult(2,"PurchaseListener is Null");
        }
    }



    private void launchPurchaseFlow(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // The outcome of the flow arrives later through onPurchasesUpdated.
        mBillingClient.launchBillingFlow(mActivity, flowParams).getResponseCode();
    }

    private void handlePurchasesUpdate(BillingResult billingResult, List<Purchase> purchases) {

        // Only an OK response with a non-null list counts as a purchase; the first purchase stands
        // for the whole batch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            System.out.println("[dealPurchase] purchases.size():" + purchases.size());
            for(Purchase pur : purchases){
                System.out.println("purchase.getOriginalJson():" + pur.getOriginalJson());
                System.out.println("purchase.getDeveloperPayload():" + pur.getDeveloperPayload());
                System.out.println("purchase.getOrderId():" + pur.getOrderId());
                System.out.println("purchase.getSku():" + pur.getSku());
                System.out.println("purchase.getSignature():" + pur.getSignature());
                System.out.println("purchase.getPurchaseToken():" + pur.getPurchaseToken());
                System.out.println("purchase.getAccountIdentifiers():" + pur.getAccountIdentifiers());
                System.out.println("purchase.getPurchaseTime():" + pur.getPurchaseTime());
            }

            /**
             * 存点
             */
            reportPurchaseJson(purchases.get(0));

            /**
             * 直接触发发货
             */
            BillingState.setPurchase(purchases.get(0));
            System.out.println("[dealPurchase]purchases.get(0).getOrderId():" + purchases.get(0).getOrderId());
            System.out.println("[dealPurchase]mInnerOrder:" + mInnerOrder);
            // The first purchase's Google order id is mapped to mInnerOrder. This lets
            // BillingState.purchaseaToPurchaseDatas recover the inner order when that purchase
            // comes back from a query. handlePurchase removes the mapping.
            GoogleOrderStore.putInnerOrder(purchases.get(0).getOrderId(),mInnerOrder);
            // Success is reported before any consume; consuming is left to a later handlePurchase
            // call.
            BillingState.reportResult(0,"Purchase Success");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // USER_CANCELED reports code 2, and every other response code or a null list also
            // reports 2, with "pay failed:".
            BillingState.reportResult(2,"支付取消");
        } else {
            BillingState.reportResult(2,"pay failed:");
        }
    }

    /**
     * The stored receipt has the form {"purchase":{original JSON},"signature":"..."}. If the
     * original JSON fails to parse, the previous receipt is kept.
     */
    private void reportPurchaseJson(Purchase paydata){
        try {
            JSONObject obj = new JSONObject();
            obj.put("purchase",new JSONObject(paydata.getOriginalJson()));
            obj.put("signature",paydata.getSignature());

            BillingState.setReceipt(obj.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

    }



    /**
     * 消耗已购买的商品
     */
    public void handlePurchase(
            Purchase purchase,
            String type) {
        System.out.println("handlePurchase");
        String queryid = purchase.getOrderId();
        if (queryid != null && queryid.length() > 0) {
            // The mapping is removed before the consume starts, whether or not the consume
            // succeeds; a null or empty order id skips the removal.
            GoogleOrderStore.removeInnerOrder(queryid);
        }

        // Google ConsumeListener
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Example: with three queried purchases, the first OK response drops the head
                    // and notifies the second. After the third, the queue is empty and code 0 is
                    // reported, unless type is "query_init".
                    if (mIsQueryConsume == true){
                        mIsQueryConsume = false;
                        if (mQueryNoConsumeDatas.size() > 0){
                            mQueryNoConsumeDatas.remove(0);
                        }

                        if (mQueryNoConsumeDatas.size() > 0){
                            notifyQueryPurchase(mQueryNoConsumeDatas.get(0));
                        }else {
                            if (type.equals("query_init")){

                            }else {
                                BillingState.reportResult(0,"[query]Consume successful.");
                            }
                        }

                    }else {
                        Log.d(TAG, "[normal]Consume Success");
                    }


                }else {
                    // A failed queried consume clears the flag but keeps the head and notifies no
                    // further purchase. It reports code 1 unless type is "query_init".
                    if (mIsQueryConsume == true){
                        mIsQueryConsume = false;
                        if (type.equals("query_init")){

                        }else {
                            BillingState.reportResult(1,"Consume failed");
                            Log.d(TAG, "[query]Consume fail");
                        }


                    }else {
                        // For a normal purchase, a failed consume reports code 1, while a
                        // successful one is only logged.
                        Log.d(TAG, "[normal]Consume fail");
                        BillingState.reportResult(1,"Consume failed");
                    }

                }
            }
        };
        // The purchase is consumed by its purchase token; the result arrives in the listener
        // above.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(
                purchase.getPurchaseToken()).build();
        mBillingClient.consumeAsync(consumeParams, listener);
    }
}
