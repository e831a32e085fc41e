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
import com.tortevex.drain.model.DiscriminationHumanity;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.pay.ConvertSteak;
import com.tortevex.drain.pay.WhitewashVital;
import com.tortevex.drain.utils.AshoreWhitewash;
import com.tortevex.drain.utils.InterfaceDrain;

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

    private static AppInfo mAppInfo;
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
    private static boolean mSwitchAccount;
    private static boolean mReady;
    private static String mGroupId = "";
    private static String mGroupName = "";
    private static String mRoleId = "";
    private static String mRoleName = "";
    private static String mLanguage = Locale.getDefault().getLanguage();
    private static String mEntryServerIp = "";
    private static String mEntryServerPort = "";
    private static DeviceInfo mDeviceInfo;
    private static VersionInfo mVersionInfo;
    private static Bundle mVersionCheck = new Bundle();

    /**
     * Sets up the plugins, device info and attribution, then loads the channel config and the pay
     * side; readyListener hears when that is done, attributeListener when the install attribution
     * is known (see StartupPrefs.getTrackerName()).
     */
    public static void init(Activity activity, String appId, String appKey,
                            final AshoreConcert readyListener, DiscriminationCoffin attributeListener) {
        mAppInfo = new AppInfo(appId, appKey);
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
        mAttributeListener = attributeListener;
        TrenchIndispensable.interfaceSkeleton(activity);
        TrenchIndispensable.concertAnnually(mAppContext);
        TrenchIndispensable.growlGrowl(activity);
        TrenchIndispensable.growlPants();
        InterfaceDrain.steakDiscrimination(activity);
        AshoreThresh.milkyChoice(activity);
        mDeviceInfo = null;
        ThreshOffensive attribution = new ThreshOffensive();
        AdjustAttribution adjustAttribution = Adjust.getAttribution();
        if (adjustAttribution != null) {
            Bundle info = new Bundle();
            info.putString("trackerName", adjustAttribution.trackerName);
            attribution.onAttribute(info);
        }
        ApiClient.newInstance().queryChannelConfig(new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle extra) {
                if (code != 0) {
                    Log.e(TAG, "channel config failed: " + code);
                    return;
                }
                WhitewashVital.vitalTrench().init(mActivity);
                if (readyListener != null) {
                    readyListener.finish();
                }
            }
        });
    }

    /** Opens the login screens; the result goes to listener. */
    public static void login(FilterElemental listener) {
        threshBreakdown(listener);
        Intent intent = new Intent(mActivity, IndispensableCoffin.class);
        intent.putExtra("login_way", "0");
        mActivity.startActivity(intent);
    }

    /**
     * Pays for a product: payInfo holds "id" (or "item") and "cp_ext", and for the pay chooser
     * also "cp_product_id", "default" and "normal".
     */
    public static void pay(Hashtable<String, String> payInfo, TrenchDiscrimination listener) {
        mPayListener = listener;
        if (DiscriminationHumanity.skeletonDestructive()) {
            Intent intent = new Intent(mActivity, ConvertSteak.class);
            intent.putExtra("Pay_Info", AshoreWhitewash.steakDrain(payInfo).toString());
            mActivity.startActivity(intent);
        } else {
            TrenchIndispensable.pantsNut("purchase");
            WhitewashVital.vitalTrench().pay(payInfo);
        }
    }

    /**
     * Records the role (keys groupId, groupName, roleId, roleName, action, level) and reports it
     * to the server and the analytics plugins.
     */
    public static void submitRoleData(JSONObject roleInfo, final AshoreDrain listener) {
        mGroupId = roleInfo.optString("groupId");
        mGroupName = roleInfo.optString("groupName");
        mRoleId = roleInfo.optString("roleId");
        mRoleName = roleInfo.optString("roleName");
        TrenchIndispensable.destructiveReject(roleInfo);
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("roleId", mRoleId);
        params.put("action", roleInfo.optString("action"));
        params.put("level", roleInfo.optString("level"));
        pantsChoice("submit role data", params);
        ApiClient.newInstance().sendRoleDataLogin(new ApiClient.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle extra) {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
        AccountFacade.resetLoginState();
        drainSteak("");
        rallyShameful(true);
    }

    /** The last version check's answer: "BigPatcherURL" when the server sent one. */
    public static Bundle versionCheckResult() {
        return mVersionCheck;
    }

    public static AppInfo shamefulElemental() {
        return mAppInfo;
    }

    public static Activity themeNarration() {
        return mActivity;
    }

    public static Context championShameful() {
        return mAppContext;
    }

    public static void threshBreakdown(FilterElemental listener) {
        mLoginListener = listener;
    }

    public static FilterElemental drainAlgebra() {
        return mLoginListener;
    }

    public static TrenchDiscrimination unlimitedWhitewash() {
        return mPayListener;
    }

    public static void nutConcert(String userId) {
        mUserId = userId;
    }

    public static String pantsDiscrimination() {
        return mUserId;
    }

    public static void mapleDrain(String token) {
        mToken = token;
    }

    public static String growlFilter() {
        return mToken;
    }

    public static void drainSteak(String loginType) {
        mLoginType = loginType;
    }

    public static void humanityShameful(String userAccount) {
        mUserAccount = userAccount;
    }

    public static void rallyShameful(boolean switchAccount) {
        mSwitchAccount = switchAccount;
    }

    public static boolean drainFilter() {
        return mSwitchAccount;
    }

    public static String annuallyCoffin() {
        return mGroupId;
    }

    public static String shamefulGrowl() {
        return mGroupName;
    }

    public static String harmoniousBreakdown() {
        return mRoleId;
    }

    public static String destructiveTheme() {
        return mRoleName;
    }

    public static String unlimitedIndispensable() {
        return mLanguage;
    }

    /** Sets the SDK language ("en", "de", "zhcn" ...) and applies it to the context. */
    public static void championDestructive(Context context, String language) {
        mLanguage = language;
        AshoreWhitewash.dedicateShameful(context, language);
    }

    public static DeviceInfo themeMilky() {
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
    public static VersionInfo mapleVital() {
        if (mVersionInfo == null) {
            mVersionInfo = new VersionInfo();
            mVersionInfo.channel = ConcertChampion.CHANNEL_VALUE;
            mVersionInfo.ext = "";
        }
        mVersionInfo.app_id = Long.parseLong(mAppInfo.getAppId());
        mVersionInfo.app_lang = mLanguage;
        return mVersionInfo;
    }

    public static void themeFilter(String ip) {
        mEntryServerIp = ip;
    }

    public static void discriminationChoice(String port) {
        mEntryServerPort = port;
    }

    public static void choiceDestructive(boolean ready) {
        mReady = ready;
    }

    public static boolean drainStatistics() {
        return mReady;
    }

    public static void pantsChoice(String event) {
        TrenchIndispensable.filterReject(event);
    }

    public static void pantsChoice(String event, Hashtable<String, Object> params) {
        TrenchIndispensable.filterReject(event, params);
    }

    public static void humanityOffensive(String trackerName) {
        if (mAttributeListener != null) {
            mAttributeListener.onAttribute();
        }
    }

    public static void coffinAlgebra(Bundle data) {
        mVersionCheck = data;
    }

    public static String themeInterface(String sdkVersion) {
        return sdkVersion == null ? "" : sdkVersion;
    }

    public static void vitalReject(String paySdkName) {
        mPaySdkName = paySdkName;
    }
}
