/*
 * Keeps a static registry that loads login, payment and analytics plugins by reflection and routes
 * calls to them by name. Contexts, developer config, the chosen login name and every plugin
 * instance live in static fields that all callers share. The expected order is: set the contexts,
 * call setConfigInfo and setSdkName, then initLoginPlugin creates the login plugin and
 * initPayPlugin the payment plugin. Later calls find plugins in the maps by name. The login
 * plugin last looked up is kept in mLoginingSdk, which the account getters act on.
 */
package com.tortevex.drain;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class TrenchIndispensable {
	private static String TAG="TrenchIndispensable";

    /**
     * Context used to construct the payment and analytics plugins; set by setContext.
     */
    private static Context mContext;
    public static Context mApplicationContext;
    /**
     * Context handed to the login plugin's constructor in initLoginPlugin; if setLoginContext has not
     * set it, initPlugin logs and returns null.
     */
    private static Context mLoginContext;
    private static Service mService;
    private static TrenchIndispensable sManager;
    private static ArrayList<LoginPlugin> mUserSdks = new ArrayList<LoginPlugin>();
    private static ArrayList<AnalyticsPlugin> mAnalyticsSdks = new ArrayList<AnalyticsPlugin>();
    private static ArrayList<PayPlugin> mIapSdks = new ArrayList<PayPlugin>();
    /**
     * Login plugins keyed by the mSdkName value they were created for, filled only by
     * initLoginPlugin.
     */
    private static HashMap<String, Object> mUserSdkMaps = new HashMap<String, Object>();
    /**
     * Payment plugins; initPayPlugin stores its one plugin under mPaySdkName ("googleplay"),
     * so a lookup with any other name returns null.
     */
    private static HashMap<String, Object> mIapSdkMaps = new HashMap<String, Object>();
    private static HashMap<String, Object> mAnalyticsSdkMaps = new HashMap<String, Object>();
    private static HashMap<String, Object> mShareSdkMaps = new HashMap<String, Object>();
    private static HashMap<String, Object> mAdSdkMaps = new HashMap<String, Object>();
    
    /**
     * Developer configuration set by setConfigInfo; passed to login plugins and read by the flag
     * getters, each of which returns a default while this is null.
     */
    private static Hashtable<String, String> mCpInfo;
    private static Hashtable<String, String> mShareCpInfo;
    private static String mSdkName = "";
    private static String mPaySdkName = "googleplay";
    private static String mRecentAccount = "";
    private static String mRecentAccountType = ""; 
    /**
     * Login plugin most recently chosen by login, getUId, toRefreshToken,
     * isTokenInvalid or getSDKVersion; the session and token getters below act on it.
     */
    private static LoginPlugin mLoginingSdk;
    
    private static String mSignReqData = "";

	private static String mRegisterType = "accountRegister";
	
	private static JSONObject mRoleInfo = new JSONObject();
	/**
	 * Single payment plugin, created once by initPayPlugin and reused on later calls.
	 */
	private static PayPlugin mPaySdk;
	/**
	 * Stores the context for plugin construction and passes it to PluginRuntime.init;
	 * must run before initPayPlugin or initAnalyticsPlugins.
	 */
	public static void setContext(Context context) {
        mContext = context;
        PluginRuntime.init(context);
    }
	
	public static void setLoginContext(Context context) {
        mLoginContext = context;
    }


	/**
	 * Builds the class name as SdkConstants.THIRDPARTY_SDK_FOLDER_STRING + "." + pluginName and
	 * calls its one-argument Context constructor. For example, "PurifyMaple" resolves to that
	 * folder prefix followed by ".PurifyMaple". A missing class, missing constructor or throwing
	 * constructor gives null.
	 */
	protected static Object initPlugin(Context context, String pluginName) {

        String pluginPath = SdkConstants.THIRDPARTY_SDK_FOLDER_STRING + "."
                + pluginName;
        Class<?> pluginClass;
        Object pluginObj = null;

        try {

            pluginClass = Class.forName(pluginPath);

        } catch (ClassNotFoundException e) {

            e.printStackTrace();
            return null;
        }

        try {
            // With a null context no instance is made; only the plugin name is logged and null is
            // returned.
            if (context != null) {
                Constructor<?> pluginConstructor;
                pluginConstructor = pluginClass.getDeclaredConstructor(Context.class);
                pluginObj = pluginConstructor.newInstance(context);
            } else {
                Log.e(TAG, pluginName); // context has not been set.
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return pluginObj;
    }
	
	
	    /**
	     * Forwards activity results unchanged to the PluginRuntime singleton.
	     */
	    public static void skeletonRally(int requestCode, int resultCode, Intent data) {

        PluginRuntime manager = PluginRuntime.getInstance();
        manager.onActivityResult(requestCode, resultCode, data);
    }
	
	
	/**
	 * Copies the list into a new array of the same length, so writes to the array do not reach
	 * mUserSdks.
	 */
	public static LoginPlugin[] getUserSdks() {
        int l = mUserSdks.size();
        LoginPlugin[] s = new LoginPlugin[l];
        for (int i = 0; i < l; i++) {
            s[i] = mUserSdks.get(i);
        }
        return s;
    }
	 /**
	  * Returns the live list itself, so a caller's changes alter the registry.
	  */
	 public static ArrayList<PayPlugin> getIapSdks() {
	        return mIapSdks;
	    }
	    
	    /**
	     * Picks the plugin from mSdkName: "facebook" gives SteakIndispensable, "google" gives
	     * OffensiveIndispensable, and any other value creates nothing. Uses mLoginContext and
	     * mCpInfo, so setLoginContext and setConfigInfo must come first. Calling again replaces the map
	     * and list entries with a fresh instance.
	     */
	    public static void initLoginPlugin(LoginPluginListener listener) {
    		
	    	LoginPlugin sdk = null;
	    	if(mSdkName.equals("facebook")) {
	    		 sdk = (LoginPlugin)initPlugin(mLoginContext, "SteakIndispensable");
	    	}else if(mSdkName.equals("google")) {
	    		 sdk = (LoginPlugin)initPlugin(mLoginContext, "OffensiveIndispensable");
	    	}
	    	
	        if (sdk != null) {
	            // keep all instances sdks; a fresh instance takes its name's place in the list
	            mUserSdks.remove(mUserSdkMaps.put(mSdkName,  sdk));
	            mUserSdks.add(sdk);
	            sdk.setResultListener(listener);
	            sdk.configDeveloperInfo(mCpInfo);
	        }
	    
	    }
	    
	    /**
	     * Repoints the listener of the login plugin already created for mSdkName; initLoginPlugin
	     * must have succeeded for that name, or the lookup yields null and the call throws.
	     */
	    public static void setLoginListener(LoginPluginListener listener) {
	        if (!"".equals(mSdkName)) {
	            LoginPlugin loginSdk = (LoginPlugin) mUserSdkMaps.get(mSdkName);
	            loginSdk.setResultListener(listener);
	        }
	    }
	    
	    /**
	     * Creates and registers the PurifyMaple payment plugin only on the first call, in both the
	     * list and the map. Every call reapplies the given config to it. Relies on initPlugin
	     * returning an instance.
	     */
	    public static void initPayPlugin(Hashtable<String, String> cpInfo){
	 	    if (mPaySdk == null) {
		    	mPaySdk = (PayPlugin)initPlugin(mContext, "PurifyMaple");
	            mIapSdks.add(mPaySdk);
	            mIapSdkMaps.put(mPaySdkName, mPaySdk);
	    	}
	    	
	 	    mPaySdk.configDeveloperInfo(cpInfo);
	    	
	    }
	    
	    /**
	     * Uses mPaySdk directly, so initPayPlugin must have run first.
	     */
	    public static void initPaySdk(PurchaseListener listener){
        	mPaySdk.initSDKAfterconfigDeveloperInfo(listener);
   } 
	    
	    /**
	     * Each call loads three analytics plugins, appends them, then configures every entry in
	     * the list. A second call therefore leaves six entries and configures the first three
	     * again.
	     */
	    public static void initAnalyticsPlugins() {
	    
	    		AnalyticsPlugin s = (AnalyticsPlugin) initPlugin(mContext, "ChampionPants");
	            mAnalyticsSdks.add(s);
	            AnalyticsPlugin s1 = (AnalyticsPlugin) initPlugin(mContext, "ShamefulSteak");
	            mAnalyticsSdks.add(s1);
	            AnalyticsPlugin s2 = (AnalyticsPlugin) initPlugin(mContext, "InterfaceMaple");
	            mAnalyticsSdks.add(s2);

	            for (int i = 0; i < mAnalyticsSdks.size(); i++) {
	    			mAnalyticsSdks.get(i).configDeveloperInfo();
	    		}
	    }

	    /**
	     * Array positions follow mUserSdks order; ids of zero or less are logged but still
	     * returned.
	     */
	    public static int[] getUserIconIds() {
	        int l = mUserSdks.size();
	        int[] re = new int[l];

	        for (int i = 0; i < mUserSdks.size(); i++) {
	            int iconId = mUserSdks.get(i).getIconId();
	            if (iconId <= 0) {
	                Log.e(TAG, "Error! not find sdk icon!");
	            }
	            re[i] = iconId;
	        }
	        return re;
	    }
	    
	    
	    
	    

	    /**
	     * Same as getUserIconIds, for payment plugins in registration order.
	     */
	    public static int[] getIapIconIds() {
	        int l = mIapSdks.size();
	        int[] re = new int[l];

	        for (int i = 0; i < mIapSdks.size(); i++) {
	            int iconId = mIapSdks.get(i).getIconId();
	            if (iconId <= 0) {
	            	Log.e(TAG, "Error! not find sdk icon!");
	            }
	            re[i] = iconId;
	        }
	        return re;
	    }
	    
	    

	    /**
	     * Returns 0 when no payment plugin is registered under the name.
	     */
	    public static int getIapIconId(String sdk) {
	        PayPlugin s = (PayPlugin) mIapSdkMaps.get(sdk);
	        if (s == null) {
	        	Log.e(TAG, "Error! no sdk for:" + sdk);

	            return 0;
	        }

	        return s.getIconId();
	    }
	    
	    

	    /**
	     * Records the lookup even when it yields null, so the getters below then see no chosen
	     * plugin.
	     */
	    public static void login(String sdkName) {
	        LoginPlugin sdk = (LoginPlugin) mUserSdkMaps.get(sdkName);
	        mLoginingSdk = sdk;
	        if (sdk != null) {
	            sdk.login();
	        } 
	    
	    }

	    /**
	     * Looks up sdkName only when no plugin is chosen yet; otherwise returns the current
	     * plugin's id whatever name is passed.
	     */
	    public static String getUId(String sdkName) {
	        if (mLoginingSdk == null) {
	            mLoginingSdk = (LoginPlugin) mUserSdkMaps.get(sdkName);
	        }
	        return mLoginingSdk.getUId();
	    }

	    public static String getPictureUrl() {
	        if (mLoginingSdk != null) {
	            return mLoginingSdk.getPictureUrl();
	        } else {
	            return "";
	        }
	    }

	    /**
	     * Requires a chosen login plugin; the same holds for saveSession, getAccessToken and
	     * getFacebookObj below.
	     */
	    public static String getSessionID() {
	        return mLoginingSdk.getSessionID();
	    }

	    /**
	     * Returns "" when no plugin is chosen or its refresh token is null; otherwise asks the
	     * plugin a second time for the value.
	     */
	    public static String getRefreshToken() {
	        if (mLoginingSdk == null)
	            return "";
	        if (mLoginingSdk.getRefreshToken() == null)
	            return "";
	        return mLoginingSdk.getRefreshToken();
	    }

	    public static String getUserName() {
	        if (mLoginingSdk != null) {
	            return mLoginingSdk.getUserName();
	        } else {
	            return "";
	        }
	    }

	    public static void saveSession(String sessionid) {
	        mLoginingSdk.saveSession(sessionid);
	    }
	    
	    
	    
	    
	    
	    
	    public static Object getAccessToken() {
	        return mLoginingSdk.getAccessToken();
	    }

	    public static Object getFacebookObj() {
	        return mLoginingSdk.getFacebookObj();
	    }

	    

	   
	    

	    /**
	     * Starts a purchase on the named payment plugin; an unknown name is logged and the call
	     * does nothing.
	     */
	    public static void payForProduct(String sdkName, Hashtable<String, String> product) {
	        PayPlugin s = (PayPlugin) mIapSdkMaps.get(sdkName);

	        if (s == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return;
	        }
	        s.payForProduct(product);

	    }
	    

	    /**
	     * Sends the event to every analytics plugin in load order; with none loaded this does
	     * nothing.
	     */
	    public static void logEvent(String eventName, Hashtable<String, Object> paras) {
	        for (int i = 0; i < mAnalyticsSdks.size(); i++) {
	            mAnalyticsSdks.get(i).logEvent(eventName, paras);
	        }

	    }

	    /**
	     * Same, for an event without parameters.
	     */
	    public static void logEvent(String eventName) {
	        for (int i = 0; i < mAnalyticsSdks.size(); i++) {
	            mAnalyticsSdks.get(i).logEvent(eventName);
	        }
	    }
	    

	    /**
	     * "" for an unknown name, otherwise whatever the plugin returns.
	     */
	    public static String getProductId(String sdkName) {
	        PayPlugin s = (PayPlugin) mIapSdkMaps.get(sdkName);
	        if (s == null) {
	            return "";
	        }
	        return s.getProductId();
	    }
	    

	    public static String getReceipt(String sdkName) {
	        PayPlugin s = (PayPlugin) mIapSdkMaps.get(sdkName);
	        if (s == null) {
	            return "";
	        }
	        return s.getRecipt();
	    }

	    /**
	     * Casts the context to PayResultListener, so a context that does not implement it throws
	     * ClassCastException before any plugin is updated.
	     */
	    public static void setPayResultListener(Context context) {
	        for (int i = 0; i < mIapSdks.size(); i++) {
	            mIapSdks.get(i).setResultListener((PayResultListener) context);
	            mIapSdks.get(i).setContext(context);
	        }
	    }

	    /**
	     * Same as above, with the listener given separately from the context.
	     */
	    public static void setPayResultListener(Context context, PayResultListener listener) {
	        for (int i = 0; i < mIapSdks.size(); i++) {
	            mIapSdks.get(i).setResultListener(listener);
	            mIapSdks.get(i).setContext(context);
	        }
	    }
	    

	    /**
	     * Keeps the table reference, so later changes to that table are seen by the getters.
	     */
	    public static void setConfigInfo(Hashtable<String, String> cpInfo) {
	        mCpInfo = cpInfo;
	    }

	    public static Hashtable<String, String> getConfingInfo() {
	        return mCpInfo;
	    }

	    /**
	     * Name read by initLoginPlugin and setLoginListener; while it is "" setLoginListener does nothing.
	     */
	    public static void setSdkName(String sdkName) {
	        mSdkName = sdkName;
	    }

	    public static String getSdkName() {
	        return mSdkName;
	    }
	    

	    public static void setRecentAccount(String account) {
	        mRecentAccount = account;
	    }

	    public static String getRecentAccount() {
	        return mRecentAccount;
	    }

	    public static void setRecentAccountType(String type) {
	        mRecentAccountType = type;
	    }

	    public static String getRecentAccountType() {
	        return mRecentAccountType;
	    }
	    

	    /**
	     * Makes the named plugin current before asking it to refresh; an unregistered name leaves
	     * mLoginingSdk null and the call throws.
	     */
	    public static Hashtable<String, String> toRefreshToken(String refreshToken, String sdkName) {
	        mLoginingSdk = (LoginPlugin) mUserSdkMaps.get(sdkName);
	        return mLoginingSdk.toRefreshAccessToken(refreshToken);
	    }

	    /**
	     * Also makes the named plugin current, as in toRefreshToken.
	     */
	    public static boolean isTokenInvalid(String accessToken, String sdkName) {
	        mLoginingSdk = (LoginPlugin) mUserSdkMaps.get(sdkName);
	        return mLoginingSdk.isTokenInvalid(accessToken);
	    }

	    /**
	     * Returns "" and logs when no payment plugin has this name.
	     */
	    public static String getSignReqData(String sdkName) {
	        PayPlugin s = (PayPlugin) mIapSdkMaps.get(sdkName);

	        if (s == null) {
	        	Log.e( TAG, "Error! no pay sdk for:" + sdkName);
	            return "";
	        }
	        return s.getSignReqData();
	    }

	    /**
	     * Returns false for an unknown name.
	     */
	    public static boolean isBeginPay(String sdkName) {
	        PayPlugin iapsdk = (PayPlugin) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return false;
	        }
	        return iapsdk.isBeginPay();
	    }
	    

	    public static void setPayProductInfo(String sdkName, Hashtable<String, String> product) {
	        PayPlugin iapsdk = (PayPlugin) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return;
	        }
	        iapsdk.setPayProductInfo(product);
	    }
	    

	    public static void setSignRespData(String sdkName, String respData) {
	        PayPlugin iapsdk = (PayPlugin) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return;
	        }
	        iapsdk.setSignRespData(respData);
	    }
	    

	    public static void setRealPayType(String sdkName, String respData) {
	        PayPlugin iapsdk = (PayPlugin) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return;
	        }
	        iapsdk.setRealPayType(respData);
	    }

	    public static List<String> getPayIconNames() {
	        return PluginRuntime.getmPayIconNames();
	    }

	    public static String getUserProtocolUrl() {
	        String re = "";
	        if (mCpInfo != null && mCpInfo.containsKey("UserProtocolUrl")) {
	            re = mCpInfo.get("UserProtocolUrl");
	        }
	        return re;
	    }

	    /**
	     * parseBoolean yields true only for "true" in any letter case; a missing key or config
	     * gives false.
	     */
	    public static boolean isShowUserProtocol() {
	        boolean re = false;
	        if (mCpInfo != null && mCpInfo.containsKey("IsShowUserProtocol")) {
	            re = Boolean.parseBoolean(mCpInfo.get("IsShowUserProtocol"));
	        }
	        return re;
	    }
	    
	    /**
	     * Also makes the named plugin current; returns "" when the name is not registered.
	     */
	    public static String getSDKVersion(String loginSdk) {
	    	String sdkVersion = "";
	        if (mUserSdkMaps != null && mUserSdkMaps.containsKey(loginSdk)) {
	            mLoginingSdk = (LoginPlugin) mUserSdkMaps.get(loginSdk);
	            sdkVersion = mLoginingSdk.getSDKVersion();
	        }
	        return sdkVersion;
	    }
	    

	    /**
	     * Falls back to "no" when the key or config is absent.
	     */
	    public static String getBindingAccount() {
	        String re = "no";
	        if (mCpInfo != null && mCpInfo.containsKey("KZBindingAccount")) {
	            re = mCpInfo.get("KZBindingAccount");
	        }
	        return re;
	    }

	    /**
	     * Falls back to "0" when the key or config is absent.
	     */
	    public static String getIsReview() {
	        String re = "0";
	        if (mCpInfo != null && mCpInfo.containsKey("isReview")) {
	            re = mCpInfo.get("isReview");
	        }
	        return re;
	    }

	    /**
	     * Unknown names are logged and ignored, as in retryConsume below.
	     */
	    public static void retryCommitReceipt(String sdkName) {
	        PayPlugin iapsdk = (PayPlugin) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return;
	        }
	        iapsdk.retryCommitReceipt();
	    }
	    
	    public static void setService(Service service) {
	        mService = service;
	    }

	    public static Service getService() {
	        return mService;
	    }

	    public static void setRegisterType(String registerType) {
	        mRegisterType = registerType;
	    }

	    public static String getRegisterType() {
	        return mRegisterType;
	    }

	    public static void retryConsume(String sdkName) {
	        PayPlugin iapsdk = (PayPlugin) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return;
	        }
	        iapsdk.retryConsume();
	    }
	    
	    

	    /**
	     * The name only gates the result: the listener returned comes from mPaySdk, which is the
	     * same object only under "googleplay", the one name registered.
	     */
	    public static AshoreDrain getReceiptListener(String sdkName) {
        	PayPlugin iapsdk = (PayPlugin) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return null;
	        }
	        else 
        	return mPaySdk.getReceiptListener();
	    }
	    
	    /**
	     * Keeps the reference, so later changes to the object show through getRoleInfo.
	     */
	    public static void setRoleInfo(JSONObject roleInfo){
	    	mRoleInfo = roleInfo;
	    }
	    
	    public static JSONObject getRoleInfo(){
	    	return mRoleInfo;
	    }
	    
	    public static Context getApplicationContext(){
	    	return mApplicationContext;
	    }
	    
	    public static void setApplicationContext(Context context){
	    	mApplicationContext = context;
	    }
	    
	    private static String mQueryConsumeType = "";
	    
	    public static void setQueryConsumeType(String queryConsumeType) {
	    	mQueryConsumeType = queryConsumeType;
	    }
	    
	    public static String getQueryConsumeType() {
	    	return mQueryConsumeType;
	    }
	    
	    private static AshoreConcert mQueryNoListener;

	    /**
	     * Callback type for the end of user plugin loading.
	     */
	    public interface PluginManagerListener {

	        void onLoadUserPluginFinished();
	    }


}
