/*
 * Keeps a static registry that loads login, payment and analytics plugins by reflection and routes
 * calls to them by name. Contexts, developer config, the chosen login name and every plugin
 * instance live in static fields that all callers share. The expected order is: set the contexts,
 * call rejectFilter and rallyStatistics, then skeletonAnnually creates the login plugin and
 * indispensableMilky the payment plugin. Later calls find plugins in the maps by name. The login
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
     * Context used to construct the payment and analytics plugins; set by interfaceSkeleton.
     */
    private static Context mContext;
    public static Context mApplicationContext;
    /**
     * Context handed to the login plugin's constructor in skeletonAnnually; if growlGrowl has not
     * set it, initPlugin logs and returns null.
     */
    private static Context mLoginContext;
    private static Service mService;
    private static TrenchIndispensable sManager;
    private static ArrayList<UnlimitedHumanity> mUserSdks = new ArrayList<UnlimitedHumanity>();
    private static ArrayList<JewelleryAnnually> mAnalyticsSdks = new ArrayList<JewelleryAnnually>();
    private static ArrayList<ThreshChoice> mIapSdks = new ArrayList<ThreshChoice>();
    /**
     * Login plugins keyed by the mSdkName value they were created for, filled only by
     * skeletonAnnually.
     */
    private static HashMap<String, Object> mUserSdkMaps = new HashMap<String, Object>();
    /**
     * Payment plugins; indispensableMilky stores its one plugin under mPaySdkName ("googleplay"),
     * so a lookup with any other name returns null.
     */
    private static HashMap<String, Object> mIapSdkMaps = new HashMap<String, Object>();
    private static HashMap<String, Object> mAnalyticsSdkMaps = new HashMap<String, Object>();
    private static HashMap<String, Object> mShareSdkMaps = new HashMap<String, Object>();
    private static HashMap<String, Object> mAdSdkMaps = new HashMap<String, Object>();
    
    /**
     * Developer configuration set by rejectFilter; passed to login plugins and read by the flag
     * getters, each of which returns a default while this is null.
     */
    private static Hashtable<String, String> mCpInfo;
    private static Hashtable<String, String> mShareCpInfo;
    private static String mSdkName = "";
    private static String mPaySdkName = "googleplay";
    private static String mRecentAccount = "";
    private static String mRecentAccountType = ""; 
    /**
     * Login plugin most recently chosen by humanityTheme, humanityRally, toRefreshToken,
     * rallyPants or whitewashRally; the session and token getters below act on it.
     */
    private static UnlimitedHumanity mLoginingSdk;
    
    private static String mSignReqData = "";

	private static String mRegisterType = "accountRegister";
	
	private static JSONObject mRoleInfo = new JSONObject();
	/**
	 * Single payment plugin, created once by indispensableMilky and reused on later calls.
	 */
	private static ThreshChoice mPaySdk;
	/**
	 * Stores the context for plugin construction and passes it to DedicateSkeleton.offensiveGrowl;
	 * must run before indispensableMilky or growlPants.
	 */
	public static void interfaceSkeleton(Context context) {
        mContext = context;
        DedicateSkeleton.offensiveGrowl(context);
    }
	
	public static void growlGrowl(Context context) {
        mLoginContext = context;
    }


	/**
	 * Builds the class name as ConcertChampion.THIRDPARTY_SDK_FOLDER_STRING + "." + pluginName and
	 * calls its one-argument Context constructor. For example, "PurifyMaple" resolves to that
	 * folder prefix followed by ".PurifyMaple". A missing class, missing constructor or throwing
	 * constructor gives null.
	 */
	protected static Object initPlugin(Context context, String pluginName) {

        String pluginPath = com.tortevex.drain.ConcertChampion.THIRDPARTY_SDK_FOLDER_STRING + "."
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
	     * Forwards activity results unchanged to the DedicateSkeleton singleton.
	     */
	    public static void skeletonRally(int requestCode, int resultCode, Intent data) {

        DedicateSkeleton manager = DedicateSkeleton.dedicateWhitewash();
        manager.onActivityResult(requestCode, resultCode, data);
    }
	
	
	/**
	 * Copies the list into a new array of the same length, so writes to the array do not reach
	 * mUserSdks.
	 */
	public static UnlimitedHumanity[] getUserSdks() {
        int l = mUserSdks.size();
        UnlimitedHumanity[] s = new UnlimitedHumanity[l];
        for (int i = 0; i < l; i++) {
            s[i] = mUserSdks.get(i);
        }
        return s;
    }
	 /**
	  * Returns the live list itself, so a caller's changes alter the registry.
	  */
	 public static ArrayList<ThreshChoice> getIapSdks() {
	        return mIapSdks;
	    }
	    
	    /**
	     * Picks the plugin from mSdkName: "facebook" gives SteakIndispensable, "google" gives
	     * OffensiveIndispensable, and any other value creates nothing. Uses mLoginContext and
	     * mCpInfo, so growlGrowl and rejectFilter must come first. Calling again replaces the map
	     * and list entries with a fresh instance.
	     */
	    public static void skeletonAnnually(RejectAlgebra listener) {
    		
	    	UnlimitedHumanity sdk = null;
	    	if(mSdkName.equals("facebook")) {
	    		 sdk = (UnlimitedHumanity)initPlugin(mLoginContext, "SteakIndispensable");
	    	}else if(mSdkName.equals("google")) {
	    		 sdk = (UnlimitedHumanity)initPlugin(mLoginContext, "OffensiveIndispensable");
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
	     * Repoints the listener of the login plugin already created for mSdkName; skeletonAnnually
	     * must have succeeded for that name, or the lookup yields null and the call throws.
	     */
	    public static void steakAshore(RejectAlgebra listener) {
	        if (!"".equals(mSdkName)) {
	            UnlimitedHumanity loginSdk = (UnlimitedHumanity) mUserSdkMaps.get(mSdkName);
	            loginSdk.setResultListener(listener);
	        }
	    }
	    
	    /**
	     * Creates and registers the PurifyMaple payment plugin only on the first call, in both the
	     * list and the map. Every call reapplies the given config to it. Relies on initPlugin
	     * returning an instance.
	     */
	    public static void indispensableMilky(Hashtable<String, String> cpInfo){
	 	    if (mPaySdk == null) {
		    	mPaySdk = (ThreshChoice)initPlugin(mContext, "PurifyMaple");
	            mIapSdks.add(mPaySdk);
	            mIapSdkMaps.put(mPaySdkName, mPaySdk);
	    	}
	    	
	 	    mPaySdk.configDeveloperInfo(cpInfo);
	    	
	    }
	    
	    /**
	     * Uses mPaySdk directly, so indispensableMilky must have run first.
	     */
	    public static void growlDrain(ChoiceChampion listener){
        	mPaySdk.initSDKAfterconfigDeveloperInfo(listener);
   } 
	    
	    /**
	     * Each call loads three analytics plugins, appends them, then configures every entry in
	     * the list. A second call therefore leaves six entries and configures the first three
	     * again.
	     */
	    public static void growlPants() {
	    
	    		com.tortevex.drain.JewelleryAnnually s = (com.tortevex.drain.JewelleryAnnually) initPlugin(mContext, "ChampionPants");
	            mAnalyticsSdks.add(s);
	            com.tortevex.drain.JewelleryAnnually s1 = (com.tortevex.drain.JewelleryAnnually) initPlugin(mContext, "ShamefulSteak");
	            mAnalyticsSdks.add(s1);
	            com.tortevex.drain.JewelleryAnnually s2 = (com.tortevex.drain.JewelleryAnnually) initPlugin(mContext, "InterfaceMaple");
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
	    public static int mapleGrowl(String sdk) {
	        ThreshChoice s = (ThreshChoice) mIapSdkMaps.get(sdk);
	        if (s == null) {
	        	Log.e(TAG, "Error! no sdk for:" + sdk);

	            return 0;
	        }

	        int id = s.getIconId();
	        return id;
	    }
	    
	    

	    /**
	     * Records the lookup even when it yields null, so the getters below then see no chosen
	     * plugin.
	     */
	    public static void humanityTheme(String sdkName) {
	        UnlimitedHumanity sdk = (UnlimitedHumanity) mUserSdkMaps.get(sdkName);
	        mLoginingSdk = sdk;
	        if (sdk != null) {
	            sdk.login();
	        } 
	    
	    }

	    /**
	     * Looks up sdkName only when no plugin is chosen yet; otherwise returns the current
	     * plugin's id whatever name is passed.
	     */
	    public static String humanityRally(String sdkName) {
	        if (mLoginingSdk == null) {
	            mLoginingSdk = (UnlimitedHumanity) mUserSdkMaps.get(sdkName);
	        }
	        return mLoginingSdk.getUId();
	    }

	    public static String nutGrowl() {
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
	    public static String breakdownVital() {
	        return mLoginingSdk.getSessionID();
	    }

	    /**
	     * Returns "" when no plugin is chosen or its refresh token is null; otherwise asks the
	     * plugin a second time for the value.
	     */
	    public static String destructiveDiscrimination() {
	        if (mLoginingSdk == null)
	            return "";
	        if (mLoginingSdk.getRefreshToken() == null)
	            return "";
	        return mLoginingSdk.getRefreshToken();
	    }

	    public static String shamefulPurify() {
	        if (mLoginingSdk != null) {
	            return mLoginingSdk.getUserName();
	        } else {
	            return "";
	        }
	    }

	    public static void shamefulConcert(String sessionid) {
	        mLoginingSdk.saveSession(sessionid);
	    }
	    
	    
	    
	    
	    
	    
	    public static Object shamefulWhitewash() {
	        return mLoginingSdk.getAccessToken();
	    }

	    public static Object filterCoffin() {
	        return mLoginingSdk.getFacebookObj();
	    }

	    

	   
	    

	    /**
	     * Starts a purchase on the named payment plugin; an unknown name is logged and the call
	     * does nothing.
	     */
	    public static void breakdownIndispensable(String sdkName, Hashtable<String, String> product) {
	        ThreshChoice s = (ThreshChoice) mIapSdkMaps.get(sdkName);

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
	    public static void filterReject(String eventName, Hashtable<String, Object> paras) {
	        for (int i = 0; i < mAnalyticsSdks.size(); i++) {
	            mAnalyticsSdks.get(i).logEvent(eventName, paras);
	        }

	    }

	    /**
	     * Same, for an event without parameters.
	     */
	    public static void filterReject(String eventName) {
	        for (int i = 0; i < mAnalyticsSdks.size(); i++) {
	            mAnalyticsSdks.get(i).logEvent(eventName);
	        }
	    }
	    

	    /**
	     * "" for an unknown name, otherwise whatever the plugin returns.
	     */
	    public static String interfacePants(String sdkName) {
	        ThreshChoice s = (ThreshChoice) mIapSdkMaps.get(sdkName);
	        String id = null;
	        if (s == null) {
	            return "";
	        }
	        id = s.getProductId();
	        return id;
	    }
	    

	    public static String elementalPants(String sdkName) {
	        ThreshChoice s = (ThreshChoice) mIapSdkMaps.get(sdkName);
	        String id = null;
	        if (s == null) {
	            return "";
	        }
	        id = s.getRecipt();
	        return id;
	    }

	    /**
	     * Casts the context to DedicateReject, so a context that does not implement it throws
	     * ClassCastException before any plugin is updated.
	     */
	    public static void statisticsDedicate(Context context) {
	        for (int i = 0; i < mIapSdks.size(); i++) {
	            mIapSdks.get(i).setResultListener((com.tortevex.drain.DedicateReject) context);
	            mIapSdks.get(i).setContext(context);
	        }
	    }

	    /**
	     * Same as above, with the listener given separately from the context.
	     */
	    public static void statisticsDedicate(Context context, com.tortevex.drain.DedicateReject listener) {
	        for (int i = 0; i < mIapSdks.size(); i++) {
	            mIapSdks.get(i).setResultListener(listener);
	            mIapSdks.get(i).setContext(context);
	        }
	    }
	    

	    /**
	     * Keeps the table reference, so later changes to that table are seen by the getters.
	     */
	    public static void rejectFilter(Hashtable<String, String> cpInfo) {
	        mCpInfo = cpInfo;
	    }

	    public static Hashtable<String, String> getConfingInfo() {
	        return mCpInfo;
	    }

	    /**
	     * Name read by skeletonAnnually and steakAshore; while it is "" steakAshore does nothing.
	     */
	    public static void rallyStatistics(String sdkName) {
	        mSdkName = sdkName;
	    }

	    public static String rallyInterface() {
	        return mSdkName;
	    }
	    

	    public static void breakdownStatistics(String account) {
	        mRecentAccount = account;
	    }

	    public static String drainMilky() {
	        return mRecentAccount;
	    }

	    public static void harmoniousChampion(String type) {
	        mRecentAccountType = type;
	    }

	    public static String filterHumanity() {
	        return mRecentAccountType;
	    }
	    

	    /**
	     * Makes the named plugin current before asking it to refresh; an unregistered name leaves
	     * mLoginingSdk null and the call throws.
	     */
	    public static Hashtable<String, String> toRefreshToken(String refreshToken, String sdkName) {
	        Hashtable<String, String> retoken = null;
	        mLoginingSdk = (UnlimitedHumanity) mUserSdkMaps.get(sdkName);
	        retoken = mLoginingSdk.toRefreshAccessToken(refreshToken);
	        return retoken;
	    }

	    /**
	     * Also makes the named plugin current, as in toRefreshToken.
	     */
	    public static boolean rallyPants(String accessToken, String sdkName) {
	        boolean re = false;
	        mLoginingSdk = (UnlimitedHumanity) mUserSdkMaps.get(sdkName);
	        re = mLoginingSdk.isTokenInvalid(accessToken);
	        return re;
	    }

	    /**
	     * Returns "" and logs when no payment plugin has this name.
	     */
	    public static String rallySkeleton(String sdkName) {
	        ThreshChoice s = (ThreshChoice) mIapSdkMaps.get(sdkName);

	        if (s == null) {
	        	Log.e( TAG, "Error! no pay sdk for:" + sdkName);
	            return "";
	        }
	        String re = s.getSignReqData();
	        return re;
	    }

	    /**
	     * Returns false for an unknown name.
	     */
	    public static boolean breakdownSkeleton(String sdkName) {
	        boolean bRet = false;
	        ThreshChoice iapsdk = (ThreshChoice) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return false;
	        }
	        bRet = iapsdk.isBeginPay();
	        return bRet;
	    }
	    

	    public static void humanityHarmonious(String sdkName, Hashtable<String, String> product) {
	        ThreshChoice iapsdk = (ThreshChoice) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return;
	        }
	        iapsdk.setPayProductInfo(product);
	    }
	    

	    public static void harmoniousThresh(String sdkName, String respData) {
	        ThreshChoice iapsdk = (ThreshChoice) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return;
	        }
	        iapsdk.setSignRespData(respData);
	    }
	    

	    public static void nutVital(String sdkName, String respData) {
	        ThreshChoice iapsdk = (ThreshChoice) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return;
	        }
	        iapsdk.setRealPayType(respData);
	    }

	    public static List<String> getPayIconNames() {
	        return com.tortevex.drain.DedicateSkeleton.getmPayIconNames();
	    }

	    public static String purifyDrain() {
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
	    public static boolean breakdownDestructive() {
	        boolean re = false;
	        if (mCpInfo != null && mCpInfo.containsKey("IsShowUserProtocol")) {
	            re = Boolean.parseBoolean(mCpInfo.get("IsShowUserProtocol"));
	        }
	        return re;
	    }
	    
	    /**
	     * Also makes the named plugin current; returns "" when the name is not registered.
	     */
	    public static String whitewashRally(String loginSdk) {
	    	String sdkVersion = "";
	        if (mUserSdkMaps != null && mUserSdkMaps.containsKey(loginSdk)) {
	            mLoginingSdk = (UnlimitedHumanity) mUserSdkMaps.get(loginSdk);
	            sdkVersion = mLoginingSdk.getSDKVersion();
	        }
	        return sdkVersion;
	    }
	    

	    /**
	     * Falls back to "no" when the key or config is absent.
	     */
	    public static String convertBreakdown() {
	        String re = "no";
	        if (mCpInfo != null && mCpInfo.containsKey("KZBindingAccount")) {
	            re = mCpInfo.get("KZBindingAccount");
	        }
	        return re;
	    }

	    /**
	     * Falls back to "0" when the key or config is absent.
	     */
	    public static String convertFilter() {
	        String re = "0";
	        if (mCpInfo != null && mCpInfo.containsKey("isReview")) {
	            re = mCpInfo.get("isReview");
	        }
	        return re;
	    }

	    /**
	     * Unknown names are logged and ignored, as in destructiveSkeleton below.
	     */
	    public static void choiceDrain(String sdkName) {
	        ThreshChoice iapsdk = (ThreshChoice) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return;
	        }
	        iapsdk.retryCommitReceipt();
	    }
	    
	    public static void themeThresh(Service service) {
	        mService = service;
	    }

	    public static Service concertStatistics() {
	        return mService;
	    }

	    public static void convertChampion(String registerType) {
	        mRegisterType = registerType;
	    }

	    public static String rallyThresh() {
	        return mRegisterType;
	    }

	    public static void destructiveSkeleton(String sdkName) {
	        ThreshChoice iapsdk = (ThreshChoice) mIapSdkMaps.get(sdkName);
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
	    public static com.tortevex.drain.AshoreDrain algebraFilter(String sdkName) {
        	ThreshChoice iapsdk = (ThreshChoice) mIapSdkMaps.get(sdkName);
	        if (iapsdk == null) {
	        	Log.e( TAG, "Error! no sdk for:" + sdkName);
	            return null;
	        }
	        else 
        	return mPaySdk.getReceiptListener();
	    }
	    
	    /**
	     * Keeps the reference, so later changes to the object show through growlReject.
	     */
	    public static void destructiveReject(JSONObject roleInfo){
	    	mRoleInfo = roleInfo;
	    }
	    
	    public static JSONObject growlReject(){
	    	return mRoleInfo;
	    }
	    
	    public static Context drainShameful(){
	    	return mApplicationContext;
	    }
	    
	    public static void concertAnnually(Context context){
	    	mApplicationContext = context;
	    }
	    
	    private static String mQueryConsumeType = "";
	    
	    public static void pantsNut(String queryConsumeType) {
	    	mQueryConsumeType = queryConsumeType;
	    }
	    
	    public static String mapleShameful() {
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
