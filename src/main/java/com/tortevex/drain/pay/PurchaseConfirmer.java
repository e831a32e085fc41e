/*
 * Confirms a purchase with the server before reporting it to the app. confirm first asks
 * the server for the order's status. If that status is "fail", commitReceipt submits the receipt;
 * any other status is reported as success at once. Every outcome goes to the channel listener from
 * TrenchIndispensable.getReceiptListener(payChannel) as a JSON object built the same way (type,
 * optional purchaseData, retCode as text). Failures of the "normal" type also go to the listener
 * returned by RejectShameful.getPayListener(), when one is set.
 */
package com.tortevex.drain.pay;

import android.content.Context;
import android.os.Bundle;

import com.tortevex.drain.GrowlPants;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.net.ApiClient;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseConfirmer {


    /**
     * queryOrNormal is compared with "normal" by calling equals on it, so it must not be null. msg
     * is only read later, when a receipt commit succeeds.
     */
    public static void confirm(final Context context, final String cpProductId, final String innerOrder, final String payChannel, final String receipt, final Object purchaseData, final String queryOrNormal,final String msg){
        System.out.println("payChannel:"+payChannel);
        System.out.println("productId:"+cpProductId);
        System.out.println("receipt:"+receipt);
        System.out.println("innerOrder:"+innerOrder);

        queryPaynoStatus(innerOrder, new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int retCode, Bundle bundle) {
                System.out.println("bundle:"+bundle);
                System.out.println("queryPaynoStatus=====retCode:"+retCode);

                // A retCode of 0 only means the status query itself worked. Only the literal
                // status "fail" leads to a receipt submission; any other value, including a
                // missing one (null), reports success with retCode 0.
                if(retCode == 0) {
                    String status = bundle.getString("payno_status");
                    if ("fail".equals(status)) {
                        commitReceipt(cpProductId, innerOrder, payChannel, receipt, purchaseData, queryOrNormal,msg);
                    } else {
                        report(queryOrNormal, payChannel, "success", retCode, purchaseData);
                    }
                }else{
                    // The query itself failed, so a failure payload is built here directly with
                    // the same shape report uses. For example, retCode 5 is stored as
                    // "5".
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", queryOrNormal);
                        if (purchaseData != null) {
                            object.put("purchaseData", purchaseData);
                        }
                        object.put("retCode", retCode + "");

                        // Only "normal" flows notify the global listener; other types reach only
                        // the channel listener. The global listener may be unset, so it is checked
                        // each time before use.
                        if(queryOrNormal.equals("normal")) {
                            GrowlPants payFailed = new GrowlPants(1, "PAYRESULT_FAIL");
                            if(RejectShameful.getPayListener() != null)
                                RejectShameful.getPayListener().onPayFailed(payFailed);
                        }
                        TrenchIndispensable.getReceiptListener(payChannel).onFailed(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Only the result strings "success" and "failed" send anything; any other value builds the
     * payload and then drops it. For example, result "failed" with type "query" calls only the
     * channel's onFailed.
     */
    private static void report(String queryOrNormal,String channel,String result,int retCode,Object purchaseData){
        try {
            JSONObject object = new JSONObject();
            object.put("type", queryOrNormal);
            if (purchaseData != null) {
                object.put("purchaseData", purchaseData);
            }
            object.put("retCode", retCode + "");

            if ("success".equals(result)) {
                TrenchIndispensable.getReceiptListener(channel).onSucceed(object);
            } else if ("failed".equals(result)) {
                if(queryOrNormal.equals("normal")) {
                    GrowlPants payFailed = new GrowlPants(1, "PAYRESULT_FAIL");
                    if(RejectShameful.getPayListener() != null)
                        RejectShameful.getPayListener().onPayFailed(payFailed);
                }
                TrenchIndispensable.getReceiptListener(channel).onFailed(object);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    private static void queryPaynoStatus(String orderno, ApiClient.RequestCallback2 requestCallback){
        // The first argument is a fixed value passed to the status query unchanged; the callback
        // receives the code and a Bundle holding "payno_status".
        ApiClient.newInstance().queryPaynoStatus("2064", orderno, requestCallback);
    }

    private static void commitReceipt(String productId,String orderno,final String channel,String receipt,final Object purchaseData,final String queryorNormal,final String msg){

        ApiClient.newInstance().commitReceipt(productId, orderno, channel, receipt, new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int retCode, Bundle bundle) {
                // Hashtable refuses null values, so the reply must carry currency, name and
                // productId for this block to finish. The "purchase" event and the global
                // onPaySucceed fire only when msg contains "Purchase Success". The channel success
                // call follows either way.
                if(retCode == 0) {//commitReceipt success
                    String currency = bundle.getString("currency");
                    double price = bundle.getDouble("price");
                    String name = bundle.getString("name");
                    String productid =  bundle.getString("productId");

                    Hashtable<String,Object> ht = new Hashtable<String,Object>();
                    ht.put("currency", currency);
                    ht.put("price_double", price);
                    ht.put("name", name);
                    ht.put("productId", productid);
                    if(msg.contains("Purchase Success")) {
                        RejectShameful.logEvent("purchase",ht);
                        if (RejectShameful.getPayListener() != null) {
                            RejectShameful.getPayListener().onPaySucceed(bundle);
                        }
                    }
                    report(queryorNormal,channel,"success",retCode,purchaseData);
                }else{//server pay faild, or any other code
                    report(queryorNormal,channel,"failed",retCode,purchaseData);
                }

            }
        });
    }
}
