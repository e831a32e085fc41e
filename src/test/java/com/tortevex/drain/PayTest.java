/*
 * Tests the Google Play purchase path for a registered buyer. An unknown product is refused before
 * Google Play is reached. A known one stays unpaid until a purchase is delivered to GoogleBilling,
 * after which the receipt goes to the server and the purchase is consumed. ownedPurchase builds a
 * Purchase and also writes it into the billing_owned preferences. The tests wait for that stored
 * list to become [] as the sign of consumption.
 */
package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends SdkTest {

    /** A purchase as Google Play would deliver it, which the Play Store then owns until it is consumed. */
    static Purchase ownedPurchase(Context context, String orderId, String productId) throws Exception {
        // The purchaseToken is derived from the order id, so each order id gives a distinct token;
        // purchaseTime is fixed at 1.
        String json = new JSONObject().put("orderId", orderId).put("productId", productId)
                .put("purchaseToken", "token-" + orderId).put("purchaseTime", 1L).toString();
        // The single-entry list replaces any earlier one, and commit writes it synchronously so it
        // is in place before the purchase is delivered.
        context.getSharedPreferences("billing_owned", Context.MODE_PRIVATE).edit().putString("owned",
                new JSONArray().put(new JSONObject().put("json", json).put("signature", "sig")).toString()).commit();
        return new Purchase(json, "sig");
    }

    @Test
    public void googlePlayPurchaseIsUnpaidUntilPlayDeliversItThenTheServerTakesTheReceipt() throws Exception {
        register("buyer_one");
        press("Buy 60 gems");
        // With no purchase delivered yet, the first pay ends in failure code 2.
        waitForResult("pay failed 2");

        Purchase purchase = ownedPurchase(host, "GPA.1001", "gem_60");
        // Response code 0 is the billing library's OK; calling onPurchasesUpdated directly plays
        // the callback Google Play would make.
        GoogleBilling.getInstance(host.getApplication()).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
        waitForResult("pay ok gem_60 0.99USD");
        waitFor(() -> host.getSharedPreferences("billing_owned", Context.MODE_PRIVATE).getString("owned", "").equals("[]"));
        assertEquals("1", com.tortevex.drain.model.AccountStore.getPurchaseTimes(host, ""));
    }

    @Test
    public void anUnknownProductFailsBeforeGooglePlay() {
        register("buyer_two");
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("id", "no_such_item");
        info.put("cp_ext", "order-x");
        final String[] failure = {""};
        RejectShameful.pay(info, new TrenchDiscrimination() {
            public void onPaySucceed(android.os.Bundle data) {
            }

            public void onPayFailed(GrowlPants error) {
                // Only the first failure is kept, so a later callback cannot overwrite it.
                if (failure[0].isEmpty()) {
                    failure[0] = error.getCode() + " " + error.getMessage();
                }
            }

            public void onPayCanceled() {
            }
        });
        waitFor(() -> !failure[0].isEmpty());
        // An unknown id fails with code 1 and a message ending in product is null.
        assertEquals("1 支付失败 product is null", failure[0]);
    }
}
