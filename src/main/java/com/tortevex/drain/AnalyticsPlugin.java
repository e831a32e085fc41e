package com.tortevex.drain;

import android.content.Context;

import java.util.Hashtable;

/**
 * Base class of analytics plugins; TrenchIndispensable builds subclasses by reflection and sends
 * every event through these methods.
 */
public class AnalyticsPlugin {

    protected Context mContext;

    public void configDeveloperInfo() {
    }

    public void logEvent(String eventId) {
    }

    public void logEvent(String eventId, Hashtable<String, Object> params) {
    }

    public String getSDKVersion() {
        return "";
    }

    public String getPluginVersion() {
        return "";
    }
}
