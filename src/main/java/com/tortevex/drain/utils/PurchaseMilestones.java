/*
 * Fires analytics events through RejectShameful.logEvent when purchases cross milestones, which
 * are configured as "&"-separated lists in TrenchIndispensable's config map. onPurchaseAmount checks
 * a single purchase amount. onPurchase reads the user's stored purchase count and total
 * from AccountStore, adds the current product's USD amount, fires count and
 * cumulative-amount events, and then writes the updated user record back.
 */
package com.tortevex.drain.utils;

import android.content.Context;

import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.AccountStore;
import com.tortevex.drain.model.ProductCatalog;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseMilestones {
    public static void onPurchaseAmount(double pb_Amount) {
        if (TrenchIndispensable.getConfingInfo().containsKey("Purchase_Amount_Once")) {
            String[] item = TrenchIndispensable.getConfingInfo().get("Purchase_Amount_Once").split("&");
            // Scans from the last entry to the first and fires only for the first threshold the
            // amount reaches. For example, with "1&5&10" and an amount of 7.5, the check against
            // 10 fails and 5 matches, giving "paid_5_0_usd" because String.valueOf(5.0) is "5.0".
            for (int i = item.length - 1; i >= 0; i--) {
                double item_point = Double.parseDouble(item[i]);
                if (pb_Amount >= Double.parseDouble(item[i])) {
                    String pointEvent = "paid_" + String.valueOf(item_point).replace(".", "_") + "_usd";
                    RejectShameful.logEvent(pointEvent);
                    break;
                }
            }
        }
    }

    public static void onPurchase(Context context, String pPayCode) {
        //累計次數+1
        double total = ProductCatalog.getProductInfo(pPayCode).amount_usd;
        try {
            JSONObject user = AccountStore.getPurchaseRecord(context, "");
            String purchaseTimesStr = AccountStore.getPurchaseTimes(context, "");
            String purchaseAmountStr = AccountStore.getPurchaseAmount(context, "");
            // The stored count and total must parse as numbers. A NumberFormatException skips the
            // whole update, including the write-back at the end.
            double purchaseAmountDouble = Double.parseDouble(purchaseAmountStr);
            int purchaseTimesInt = Integer.parseInt(purchaseTimesStr);
            purchaseTimesInt++;
            purchaseAmountDouble += total;
            String purchaseTimes = purchaseTimesInt + "";
            String purchaseAmount = purchaseAmountDouble + "";
            user.put("purchaseTimes", purchaseTimes);
            user.put("Purchase_Amount", purchaseAmount);
            if (TrenchIndispensable.getConfingInfo().containsKey("Purchase_Times")) {
                String[] item2 = TrenchIndispensable.getConfingInfo().get("Purchase_Times").split("&");
                for (int i2 = 0; i2 < item2.length; i2++) {
                    // When the key exists, the first purchase always fires "1st-time_paid_user",
                    // whatever the list contains. Later purchases fire only on an exact match; for
                    // example, count 3 with "3&5" gives "3-times_paid_user".
                    if (purchaseTimesInt == 1) {
                        String pointEvent = purchaseTimesInt + "st-time_paid_user";
                        RejectShameful.logEvent(pointEvent);
                        break;
                    } else if (purchaseTimesInt == Integer.parseInt(item2[i2])) {
                        String pointEvent = item2[i2] + "-times_paid_user";
                        RejectShameful.logEvent(pointEvent);
                        break;
                    }
                }
            }
            if (TrenchIndispensable.getConfingInfo().containsKey("Purchase_Amount")) {
                String[] item3 = TrenchIndispensable.getConfingInfo().get("Purchase_Amount").split("&");
                for (int i3 = 0; i3 < item3.length; i3++) {
                    // Thresholds are parsed as integers. A flag of "0" from getAmountEventFlag
                    // means that threshold has not fired yet. Only one amount event fires per
                    // call; for example, a total of 12 with "10&50" and an unfired 10 gives
                    // "10-usd_paid_user" and sets Purchase_Amount10Usd to "1".
                    if (purchaseAmountDouble >= Integer.parseInt(item3[i3])) {
                        String isFirstAmount = AccountStore.getAmountEventFlag(context, "", item3[i3]);
                        if (isFirstAmount.equals("0")) {
                            String pointEvent = item3[i3] + "-usd_paid_user";
                            RejectShameful.logEvent(pointEvent);
                            user.put("Purchase_Amount" + item3[i3] + "Usd", "1");
                            break;
                        }
                    }
                }
            }
            AccountStore.savePurchaseRecord(context, "", user);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
