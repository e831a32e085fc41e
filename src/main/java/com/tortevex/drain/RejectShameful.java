/*
 * Static holder of the SDK's session state, plus the entry points the game calls. init must run
 * first. It stores the activity and app info, passes the contexts to TrenchIndispensable and the
 * helpers, forwards any known Adjust attribution, and requests the channel config; when that
 * succeeds it starts GooglePayFlow and signals readiness. login and pay put their listener in a
 * static field and then hand off to an activity or the pay flow, which read it back through the
 * getters. Role, login and language values live in static fields that later requests read through
 * getVersionInfo and getDeviceInfo.
 */
package com.tortevex.drain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.tortevex.drain.login.IndispensableCoffin;
import com.tortevex.drain.message.DeviceInfo;
import com.tortevex.drain.message.VersionInfo;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.ProductCatalog;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.pay.ConvertSteak;
import com.tortevex.drain.pay.GooglePayFlow;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.ScreenUtils;

import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's process-wide state and the entry points the game calls: init, login, pay,
 * submitRoleData and logout. Activity results go to TrenchIndispensable.skeletonRally, the version
 * check to SteakMaple.algebraBreakdown, device info to AshoreThresh.getDeviceInfo and the exit
 * dialog to DedicateSteak.concertDedicate.
 */
public class RejectShameful {
    private static final String TAG = "RejectShameful";

    /** The app id (decimal) and key the game was given. */
    public static class AppInfo {
        private final String mAppId;
        private final String mAppKey;

        /**
         * Package-private, so only code in this package, such as init, builds one. Both values are
         * final once built.
         */
        AppInfo(String appId, String appKey) {
            mAppId = appId;
            mAppKey = appKey;
        }

        public String getAppId() {
            return mAppId;
        }

        public String getAppKey() {
            return mAppKey;
        }
    }

    /**
     * Null until init runs; getVersionInfo dereferences it, so it must not be called earlier.
     */
    private static AppInfo mAppInfo;
    /**
     * The activity passed to init. login, pay and the channel config callback start screens and
     * flows from it.
     */
    private static Activity mActivity;
    private static Context mAppContext;
    private static FilterElemental mLoginListener;
    private static TrenchDiscrimination mPayListener;
    private static DiscriminationCoffin mAttributeListener;
    private static String mUserId;
    private static String mToken;
    private static String mLoginType = "";
    private static String mUserAccount = "";
    private static String mPaySdkName = "";
    /**
     * Set true by logout and read through isSwitchAccount.
     */
    private static boolean mSwitchAccount;
    private static boolean mReady;
    private static String mGroupId = "";
    private static String mGroupName = "";
    private static String mRoleId = "";
    private static String mRoleName = "";
    /**
     * Taken from the device locale when the class loads; championDestructive replaces it.
     */
    private static String mLanguage = Locale.getDefault().getLanguage();
    private static String mEntryServerIp = "";
    private static String mEntryServerPort = "";
    private static DeviceInfo mDeviceInfo;
    private static VersionInfo mVersionInfo;
    /**
     * Starts as an empty Bundle, so versionCheckResult returns null only after
     * setVersionCheckResult is given null.
     */
    private static Bundle mVersionCheck = new Bundle();

    /**
     * Sets up the plugins, device info and attribution, then loads the channel config and the pay
     * side; readyListener hears when that is done, attributeListener when the install attribution
     * is known (see StartupPrefs.getTrackerName()).
     */
    public static void init(Activity activity, String appId, String appKey,
                            final AshoreConcert readyListener, DiscriminationCoffin attributeListener) {
        // Every field is assigned before the channel config request, because its callback reads
        // mActivity.
        mAppInfo = new AppInfo(appId, appKey);
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
        mAttributeListener = attributeListener;
        // TrenchIndispensable receives the activity and the application context before its
        // analytics plugins are initialised.
        TrenchIndispensable.setContext(activity);
        TrenchIndispensable.setApplicationContext(mAppContext);
        TrenchIndispensable.setLoginContext(activity);
        TrenchIndispensable.initAnalyticsPlugins();
        ScreenUtils.setActivity(activity);
        AshoreThresh.setActivity(activity);
        // Cleared so the next getDeviceInfo call rebuilds the info after AshoreThresh has the new
        // activity.
        mDeviceInfo = null;
        AttributionHandler attribution = new AttributionHandler();
        // Adjust.getAttribution returns null until attribution is known; in that case nothing is
        // forwarded here.
        AdjustAttribution adjustAttribution = Adjust.getAttribution();
        if (adjustAttribution != null) {
            Bundle info = new Bundle();
            info.putString("trackerName", adjustAttribution.trackerName);
            attribution.onAttribute(info);
        }
        ApiClient.newInstance().queryChannelConfig(new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle extra) {
                // A non-zero code only logs: GooglePayFlow is not started and readyListener is
                // never called.
                if (code != 0) {
                    Log.e(TAG, "channel config failed: " + code);
                    return;
                }
                GooglePayFlow.getInstance().init(mActivity);
                // readyListener may be null; it is called only after the pay flow is initialised.
                if (readyListener != null) {
                    readyListener.finish();
                }
            }
        });
    }

    /** Opens the login screens; the result goes to listener. */
    public static void login(FilterElemental listener) {
        setLoginListener(listener);
        // Built from the stored activity, so init must have run first; login_way is passed as the
        // string "0".
        Intent intent = new Intent(mActivity, IndispensableCoffin.class);
        intent.putExtra("login_way", "0");
        mActivity.startActivity(intent);
    }

    /**
     * Pays for a product: payInfo holds "id" (or "item") and "cp_ext", and for the pay chooser
     * also "cp_product_id", "default" and "normal".
     */
    public static void pay(Hashtable<String, String> payInfo, TrenchDiscrimination listener) {
        // Stored before either branch, so the pay screen or the pay flow can fetch it through
        // getPayListener.
        mPayListener = listener;
        // With local pay enabled, the table, for example {id=p1, cp_ext=x}, is turned into JSON
        // text for ConvertSteak; otherwise it goes straight to GooglePayFlow.
        if (ProductCatalog.isEnableLocalPay()) {
            Intent intent = new Intent(mActivity, ConvertSteak.class);
            intent.putExtra("Pay_Info", CommonUtils.Hashtable2JSONObject(payInfo).toString());
            mActivity.startActivity(intent);
        } else {
            // Marks the next consume query as a purchase before the flow starts.
            TrenchIndispensable.setQueryConsumeType("purchase");
            GooglePayFlow.getInstance().pay(payInfo);
        }
    }

    /**
     * Records the role (keys groupId, groupName, roleId, roleName, action, level) and reports it
     * to the server and the analytics plugins.
     */
    public static void submitRoleData(JSONObject roleInfo, final AshoreDrain listener) {
        // optString gives "" for a missing key, so an absent field clears the stored role value.
        mGroupId = roleInfo.optString("groupId");
        mGroupName = roleInfo.optString("groupName");
        mRoleId = roleInfo.optString("roleId");
        mRoleName = roleInfo.optString("roleName");
        TrenchIndispensable.setRoleInfo(roleInfo);
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("roleId", mRoleId);
        params.put("action", roleInfo.optString("action"));
        params.put("level", roleInfo.optString("level"));
        // The event carries roleId, action and level and is logged before the server request,
        // whatever the request's outcome.
        logEvent("submit role data", params);
        ApiClient.newInstance().sendRoleDataLogin(new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle extra) {
                // The result holds only "code". listener is called without a null check, so it
                // must be non-null.
                JSONObject result = new JSONObject();
                try {
                    result.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 0 counts as success; any other code counts as failure.
                if (code == 0) {
                    listener.onSucceed(result);
                } else {
                    listener.onFailed(result);
                }
            }
        });
    }

    /** Ends the session; the next login opens the account screen instead of logging in again. */
    public static void logout() {
        // Only local state changes here; no server request is made.
        AccountFacade.resetLoginState();
        setLoginType("");
        setSwitchAccount(true);
    }

    /** The last version check's answer: "BigPatcherURL" when the server sent one. */
    public static Bundle versionCheckResult() {
        return mVersionCheck;
    }

    public static AppInfo getAppInfo() {
        return mAppInfo;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static void setLoginListener(FilterElemental listener) {
        mLoginListener = listener;
    }

    public static FilterElemental getLoginListener() {
        return mLoginListener;
    }

    public static TrenchDiscrimination getPayListener() {
        return mPayListener;
    }

    public static void setUserId(String userId) {
        mUserId = userId;
    }

    public static String getUserId() {
        return mUserId;
    }

    public static void setToken(String token) {
        mToken = token;
    }

    public static String getToken() {
        return mToken;
    }

    public static void setLoginType(String loginType) {
        mLoginType = loginType;
    }

    public static void setUserAccount(String userAccount) {
        mUserAccount = userAccount;
    }

    public static void setSwitchAccount(boolean switchAccount) {
        mSwitchAccount = switchAccount;
    }

    public static boolean isSwitchAccount() {
        return mSwitchAccount;
    }

    public static String getGroupId() {
        return mGroupId;
    }

    public static String getGroupName() {
        return mGroupName;
    }

    public static String getRoleId() {
        return mRoleId;
    }

    public static String getRoleName() {
        return mRoleName;
    }

    /**
     * Returns the current language: the device locale's language until championDestructive sets
     * another.
     */
    public static String unlimitedIndispensable() {
        return mLanguage;
    }

    /** Sets the SDK language ("en", "de", "zhcn" ...) and applies it to the context. */
    public static void championDestructive(Context context, String language) {
        // Stored before it is applied, so the next getVersionInfo call sends it as app_lang.
        mLanguage = language;
        CommonUtils.applyLanguage(context, language);
    }

    public static DeviceInfo getDeviceInfo() {
        // Built once and cached until init resets it. Keys missing from AshoreThresh's table leave
        // those fields null.
        if (mDeviceInfo == null) {
            Hashtable<String, String> info = AshoreThresh.getDeviceInfo();
            DeviceInfo device = new DeviceInfo();
            device.device_id = info.get("deviceId");
            device.locale = info.get("country");
            device.language = info.get("language");
            device.model = info.get("model");
            device.os = info.get("os");
            device.imei = info.get("imei");
            device.ip = info.get("ip");
            device.mac = info.get("mac");
            device.idfa = info.get("idfa");
            mDeviceInfo = device;
        }
        return mDeviceInfo;
    }

    /** The version block of every request; the version check sets its version numbers. */
    public static VersionInfo getVersionInfo() {
        // channel and ext are set only when the object is created. app_id and app_lang are
        // refreshed on every call, so a later language change reaches the next request.
        if (mVersionInfo == null) {
            mVersionInfo = new VersionInfo();
            mVersionInfo.channel = SdkConstants.CHANNEL_VALUE;
            mVersionInfo.ext = "";
        }
        // Example: appId "1024" gives app_id 1024. A non-decimal appId makes Long.parseLong throw
        // NumberFormatException.
        mVersionInfo.app_id = Long.parseLong(mAppInfo.getAppId());
        mVersionInfo.app_lang = mLanguage;
        return mVersionInfo;
    }

    public static void setEntryServerIp(String ip) {
        mEntryServerIp = ip;
    }

    public static void setEntryServerPort(String port) {
        mEntryServerPort = port;
    }

    public static void setReady(boolean ready) {
        mReady = ready;
    }

    public static boolean isReady() {
        return mReady;
    }

    /**
     * Both overloads only forward to TrenchIndispensable.
     */
    public static void logEvent(String event) {
        TrenchIndispensable.logEvent(event);
    }

    public static void logEvent(String event, Hashtable<String, Object> params) {
        TrenchIndispensable.logEvent(event, params);
    }

    public static void onAttribution(String trackerName) {
        // The attribute listener is called only if init was given one; the tracker name is not
        // passed on.
        if (mAttributeListener != null) {
            mAttributeListener.onAttribute();
        }
    }

    public static void setVersionCheckResult(Bundle data) {
        // Replaces the whole Bundle; a null argument makes versionCheckResult return null.
        mVersionCheck = data;
    }

    /**
     * Example: null gives "", and "2.1" stays "2.1".
     */
    public static String sdkVersionOrEmpty(String sdkVersion) {
        return sdkVersion == null ? "" : sdkVersion;
    }

    public static void setPaySdkName(String paySdkName) {
        mPaySdkName = paySdkName;
    }
}
