package com.tortevex.drain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored map from a Google order id to the SDK's inner order.
 */
public class PurifyNarration {

    private static SharedPreferences prefs() {
        return TrenchIndispensable.drainShameful().getSharedPreferences("google_order", Context.MODE_PRIVATE);
    }

    public static String pantsCoffin(String orderId) {
        return prefs().getString(orderId, "");
    }

    public static void themeNut(String orderId, String innerOrder) {
        prefs().edit().putString(orderId, innerOrder).apply();
    }

    public static void steakJewellery(String orderId) {
        prefs().edit().remove(orderId).apply();
    }
}
