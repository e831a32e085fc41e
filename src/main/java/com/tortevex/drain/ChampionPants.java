/*
 * Forwards analytics events to the Adjust SDK, translating event names into Adjust tokens through
 * a JSON map read from the "Adjust_Key" configuration entry. The first logEvent or submitRoleData
 * call loads the map once, lazily. submitRoleData and payResultCommit wrap
 * their work in a Runnable handed to PluginRuntime.runOnUiThread, while logEvent calls Adjust
 * directly. JSON errors are printed and swallowed rather than thrown to the caller.
 */
package com.tortevex.drain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ChampionPants extends AnalyticsPlugin {

    protected static String TAG = "ChampionPants";
    private static boolean isDebug = false;

    private Activity mAvt = null;
    private String mAdjustKeys = "";
    private JSONObject mAdjustKeysJson = new JSONObject();
    /**
     * Set after the first load attempt, whether or not parsing succeeded, so a bad config is not
     * retried.
     */
    private boolean mIsInitParams = false;

    public ChampionPants(){

    }

    /**
     * 上下文对象
     * @param m 上下文对象
     * */
    public ChampionPants(Context m) {
        this.mContext = m;
        // The cast requires the Context to be an Activity; any other Context throws
        // ClassCastException here.
        mAvt = (Activity)m;
    }

    protected static void LogI(String s){
        Log.i(TAG, s);
    }

    /**
     * 初始化参数
     * **/
    private void initParams() {

        if (mIsInitParams) {
            return;
        }

        mAdjustKeys = TrenchIndispensable.getConfingInfo().get("Adjust_Key");
        if (mAdjustKeys == null) {
            mAdjustKeys = "";
        }

        // 配置中以&代替逗号，还原为JSON格式
        if(mAdjustKeys.indexOf("&") != -1){
            mAdjustKeys = mAdjustKeys.replace("&", ",");
        }else{
            Log.e(TAG, "Error! no setting Adjust_Eventkeys!");
        }

        try {
            // On a parse failure the map stays the empty JSONObject from the field initializer, so
            // logEvent sends raw event names.
            mAdjustKeysJson = new JSONObject(mAdjustKeys);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIsInitParams = true;
    }

    @Override
    public String getSDKVersion() {
        return "4.20.0";
    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    /**
     * 发送玩家数据，initsdk后调用
     * @param curInfo 玩家信息
     * */
    public void submitRoleData(final JSONObject curInfo) {
        initParams();
        PluginRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String userId ="";
                    if(curInfo.has("userId")){
                        userId = curInfo.getString("userId");
                    }
                    Iterator iter = curInfo.keys();
                    while (iter.hasNext()) {
                        String key = (String)iter.next();
                        // Only the "action" key matters and the loop stops at it; only the value
                        // "login" produces an event, with its token looked up under "login", and a
                        // missing mapping throws JSONException, which is caught below.
                        if (key.equals("action")) {
                            String action = curInfo.getString("action");

                                if (action.equals("login")) {
                                    AdjustEvent event = new AdjustEvent(mAdjustKeysJson.getString(action));
                                    Adjust.trackEvent(event);
                                }

                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 购买扣费完成后需要调用
     * @param curInfo 支付方式
     * */
    public void payResultCommit(final JSONObject curInfo) {
        PluginRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String order = "";
                    double price = 0;
                    String currency = "";
                    String payType = "";
                    if(curInfo.has("order")){
                        order = curInfo.getString("order");
                    }
                    if(curInfo.has("price")){
                        // price arrives as a string and is parsed, e.g. "4.99" becomes 4.99.
                        price = Double.parseDouble(curInfo.getString("price"));
                    }
                    if(curInfo.has("currency")){
                        currency = curInfo.getString("currency");
                    }
                    if(curInfo.has("payType")){
                        payType = curInfo.getString("payType");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void logEvent(String eventId) {
        initParams();
        System.out.println("AnalyAdjust eventId:" + eventId);
        try {
            if(mAdjustKeysJson.has(eventId)){
                // purchase and login are sent under their raw names even when the map has tokens
                // for them; every other mapped name is replaced by its token, and unmapped names
                // are sent unchanged.
                if(!eventId.equals("purchase") && !eventId.equals("login")){
                    eventId = mAdjustKeysJson.getString(eventId);
                }
            }
            Log.d(TAG, ChampionPants.class.getSimpleName() + ":" + eventId);
            AdjustEvent event = new AdjustEvent(eventId);
            Adjust.trackEvent(event);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, Object> parameters) {
        initParams();
        System.out.println("AnalyAdjust eventId2:" + eventId);
        try {
            if (parameters != null && parameters.size() > 0) {
                // With parameters present, only purchase is tracked; any other event id with
                // parameters sends nothing.
                if(eventId.equals("purchase"))
                {
                    // price_double must hold a Double, since the cast and unboxing expect one;
                    // amount and currency become the event revenue.
                    double amount = (Double) parameters.get("price_double");
                    String currency = (String) parameters.get("currency");
                    String user = (String) parameters.get("name");

                    if(mAdjustKeysJson.has(eventId)){
                        eventId = mAdjustKeysJson.getString(eventId);
                    }
                    Log.d(TAG, ChampionPants.class.getSimpleName() + "1:" + eventId);

                    AdjustEvent event = new AdjustEvent(eventId);
                    event.setRevenue(amount, currency);
                    Adjust.trackEvent(event);
                }

            } else {
                // Null or empty parameters take the single-argument path.
                logEvent(eventId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置服务器环境 开发者模式
     * */
    @Override
    public void configDeveloperInfo() {

    }

}
