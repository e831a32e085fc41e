/*
 * Sends game analytics events to Firebase Analytics. The constructor fetches the FirebaseAnalytics
 * instance and configDeveloperInfo initializes FirebaseApp. Events with parameters are converted
 * to a Bundle and logged inside a runnable passed to PluginRuntime.runOnUiThread.
 * Parameterless events go through dispatchEvent, which holds back login events, maps purchase and
 * role events that carry parameters to dedicated Firebase events, and logs everything else by name.
 */
package com.tortevex.drain;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Firebase 统计插件
 *
 */
public class ShamefulSteak extends AnalyticsPlugin {
    /**
     * dispatchEvent stores login events here and in mLoginEventId instead of sending them to
     * Firebase.
     */
    private Hashtable<String, Object> mLoginMap;
    private String mLoginEventId;
    private static AnalyticsPlugin mAdapter;
    private static final String TAG = "ShamefulSteak";
    private FirebaseAnalytics mFirebaseAnalytics;

    public ShamefulSteak(Context context) {
        mContext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    @Override
    public void configDeveloperInfo() {
        FirebaseApp.initializeApp(mContext);
    }
    @Override
    public void logEvent(String eventId) {
        System.out.println("AnalyFirebase eventId:" + eventId);
        dispatchEvent(eventId, null);
    }
    @Override
    public void logEvent(String eventId, Hashtable<String, Object> params) {
        System.out.println("AnalyFirebase eventId2:" + eventId);
        // Spaces are removed from the name before logging, e.g. "level start" becomes
        // "levelstart".
        final String finalEventId = eventId.replace(" ", "");
        final Hashtable<String, Object> finalParams = params;
        final Runnable payNotify = new Runnable() {
            public void run() {
                Bundle bundle = new Bundle();
                Enumeration<String> keys = finalParams.keys();
                while(keys.hasMoreElements()){
                    String key = keys.nextElement();
                    Object value = finalParams.get(key);
                    // Only String values keep their content; any other type, such as a number, is
                    // sent as an empty string under its key.
                    if(value instanceof String) {
                        bundle.putString(key,(String)finalParams.get(key));
                    } else {
                        bundle.putString(key,"");
                    }
                }

                mFirebaseAnalytics.logEvent(finalEventId,bundle);

            }
        };

        PluginRuntime.runOnUiThread(payNotify);
    }

    private void dispatchEvent(String eventId, Hashtable<String, Object> params) {
        // Branches are checked in order, so an id containing both "login" and "purchase" is
        // treated as a login.
        if (eventId.contains("login")) {
            mLoginEventId = eventId;
            mLoginMap = params;
        } else if (params != null && eventId.contains("purchase") && eventId.length() == 8) {
            String order = (String) params.get("order");
            String currencyCode = (String) params.get("currency");
            // The price is read as a Float object and unboxed into the float parameter of
            // logPurchase.
            logPurchase(order,(String) params.get("payType"),currencyCode,(Float) params.get("price"));
        } else if (params != null && eventId.contains("submit role data")) {
            logRoleEvent(eventId,params);
        } else {
            // send the event to google service
            final String finalEventId = eventId.replace(" ", "");
            final Runnable payNotify = new Runnable() {
                public void run() {
                    mFirebaseAnalytics.logEvent(finalEventId, null);
                }
            };
            PluginRuntime.runOnUiThread(payNotify);
        }
    }

    /**
     * Logs on the calling thread, not through runOnUiThread; the price becomes text, e.g. 9.99f
     * is sent as "9.99".
     */
    private void logPurchase(String order,String payType,String currencyCode,float price) {
        Bundle bundle = new Bundle();
        bundle.putString("price","" + price);
        bundle.putString("payType",payType);
        bundle.putString("order",order);
        bundle.putString("currency",currencyCode);

        mFirebaseAnalytics.logEvent("purchase",bundle);
    }

    private void logRoleEvent(String eventId, Hashtable<String, Object> params) {
        String roleIdString = (String) params.get("roleId");
         String action = (String) params.get("action");
        String level = (String) params.get("level");
        Activity ctx = (Activity)mContext;
        // Only the "roleUp" action is reported, as a level_up event carrying the level; other
        // actions send nothing.
        if (action.equals("roleUp")) {
            Bundle bundle = new Bundle();
            bundle.putString("level",level);
            mFirebaseAnalytics.logEvent("level_up",bundle);
        }
    }



    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    @Override
    public String getSDKVersion() {
        return "1.3.0";
    }

    private void handleOther(String eventId , Hashtable<String, Object> params){

    }
}
