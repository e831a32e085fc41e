/*
 * Maps Google order ids to inner orders in the private "google_order" preferences of
 * TrenchIndispensable's application context. Looking up an unknown id gives an empty string.
 * Writes and removals use apply, so they reach disk asynchronously.
 */
package com.tortevex.drain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored map from a Google order id to the SDK's inner order.
 */
public class GoogleOrderStore {

    private static SharedPreferences prefs() {
        return TrenchIndispensable.getApplicationContext().getSharedPreferences("google_order", Context.MODE_PRIVATE);
    }

    public static String getInnerOrder(String orderId) {
        return prefs().getString(orderId, "");
    }

    public static void putInnerOrder(String orderId, String innerOrder) {
        prefs().edit().putString(orderId, innerOrder).apply();
    }

    public static void removeInnerOrder(String orderId) {
        prefs().edit().remove(orderId).apply();
    }
}
