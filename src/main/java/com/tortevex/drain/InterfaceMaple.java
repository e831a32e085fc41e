/*
 * Implements AnalyticsPlugin by writing every call to the SDK logger L.d. Configuration logs the
 * context's package name. Each logEvent form logs the event id, plus the params table's toString
 * when given. getSDKVersion returns a fixed "1.0.0".
 */
package com.tortevex.drain;

import android.content.Context;

import com.tortevex.drain.utils.L;

import java.util.Hashtable;

/**
 * Analytics plugin with no outside service: reports every event it receives through the SDK's
 * logger.
 */
public class InterfaceMaple extends AnalyticsPlugin {

    /**
     * The context must be non-null, because configDeveloperInfo reads its package name.
     */
    public InterfaceMaple(Context context) {
        mContext = context;
    }

    @Override
    public void configDeveloperInfo() {
        L.d("InterfaceMaple configured for " + mContext.getPackageName());
    }

    @Override
    public void logEvent(String eventId) {
        L.d("InterfaceMaple event:" + eventId);
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, Object> params) {
        L.d("InterfaceMaple event:" + eventId + " " + params);
    }

    @Override
    public String getSDKVersion() {
        return "1.0.0";
    }
}
