package com.tortevex.drain;

import android.content.Context;
import android.provider.Settings;

/**
 * The advertising id, as devices that keep one in their secure settings store it there.
 */
public class AdvertisingId {
    public static String getAdvertisingId() {
        Context context = TrenchIndispensable.getApplicationContext();
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), "advertising_id");
    }
}
