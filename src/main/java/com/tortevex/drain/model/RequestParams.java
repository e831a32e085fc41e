package com.tortevex.drain.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortevex.drain.SdkConstants;
import com.tortevex.drain.TrenchIndispensable;

/**
 * Values every request carries: the seed hashed with the app key into auth_key, the channel code
 * and the network type.
 */
public class RequestParams {
    private static final String AUTH_SEED = "YOUR_AUTH_SEED";

    public static String getAuthSeed() {
        return AUTH_SEED;
    }

    public static String getChannelCode() {
        return SdkConstants.CHANNEL_VALUE;
    }

    /**
     * "wifi", "mobile", or "none" when there is no network or no context yet; never null.
     */
    public static String getNetworkType() {
        Context context = TrenchIndispensable.getApplicationContext();
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
