package com.tortevex.drain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.tortevex.drain.login.IndispensableCoffin;
import com.tortevex.drain.message.HarmoniousMilky;
import com.tortevex.drain.message.IndispensableTheme;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.DiscriminationHumanity;
import com.tortevex.drain.net.NarrationDiscrimination;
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

    private static AppInfo sAppInfo;
    private static Activity sActivity;
    private static Context sAppContext;
    private static FilterElemental sLoginListener;
    private static TrenchDiscrimination sPayListener;
    private static DiscriminationCoffin sAttributeListener;
    private static String sUserId;
    private static String sToken;
    private static String sLoginType = "";
    private static String sUserAccount = "";
    private static String sPaySdkName = "";
    private static String sTrackerName = "";
    private static boolean sSwitchAccount;
    private static boolean sReady;
    private static String sGroupId = "";
    private static String sGroupName = "";
    private static String sRoleId = "";
    private static String sRoleName = "";
    private static String sLanguage = Locale.getDefault().getLanguage();
    private static String sEntryServerIp = "";
    private static String sEntryServerPort = "";
    private static HarmoniousMilky sDeviceInfo;
    private static IndispensableTheme sVersionInfo;
    private static Bundle sVersionCheck = new Bundle();

    /**
     * Sets up the plugins, device info and attribution, then loads the channel config and the pay
     * side; readyListener hears when that is done, attributeListener when the install attribution
     * is known (see trackerName()).
     */
    public static void init(Activity activity, String appId, String appKey,
                            final AshoreConcert readyListener, DiscriminationCoffin attributeListener) {
        sAppInfo = new AppInfo(appId, appKey);
        sActivity = activity;
        sAppContext = activity.getApplicationContext();
        sAttributeListener = attributeListener;
        TrenchIndispensable.interfaceSkeleton(activity);
        TrenchIndispensable.concertAnnually(sAppContext);
        TrenchIndispensable.growlGrowl(activity);
        TrenchIndispensable.growlPants();
        InterfaceDrain.steakDiscrimination(activity);
        AshoreThresh.milkyChoice(activity);
        sDeviceInfo = null;
        ThreshOffensive attribution = new ThreshOffensive();
        AdjustAttribution adjustAttribution = Adjust.getAttribution();
        if (adjustAttribution != null) {
            Bundle info = new Bundle();
            info.putString("trackerName", adjustAttribution.trackerName);
            attribution.onAttribute(info);
        }
        NarrationDiscrimination.unlimitedBreakdown().queryChannelConfig(new NarrationDiscrimination.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle extra) {
                if (code != 0) {
                    Log.e(TAG, "channel config failed: " + code);
                    return;
                }
                WhitewashVital.vitalTrench().init(sActivity);
                if (readyListener != null) {
                    readyListener.finish();
                }
            }
        });
    }

    /** Opens the login screens; the result goes to listener. */
    public static void login(FilterElemental listener) {
        threshBreakdown(listener);
        Intent intent = new Intent(sActivity, IndispensableCoffin.class);
        intent.putExtra("login_way", "0");
        sActivity.startActivity(intent);
    }

    /**
     * Pays for a product: payInfo holds "id" (or "item") and "cp_ext", and for the pay chooser
     * also "cp_product_id", "default" and "normal".
     */
    public static void pay(Hashtable<String, String> payInfo, TrenchDiscrimination listener) {
        sPayListener = listener;
        if (DiscriminationHumanity.skeletonDestructive()) {
            Intent intent = new Intent(sActivity, ConvertSteak.class);
            intent.putExtra("Pay_Info", AshoreWhitewash.steakDrain(payInfo).toString());
            sActivity.startActivity(intent);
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
        sGroupId = roleInfo.optString("groupId");
        sGroupName = roleInfo.optString("groupName");
        sRoleId = roleInfo.optString("roleId");
        sRoleName = roleInfo.optString("roleName");
        TrenchIndispensable.destructiveReject(roleInfo);
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("roleId", sRoleId);
        params.put("action", roleInfo.optString("action"));
        params.put("level", roleInfo.optString("level"));
        pantsChoice("submit role data", params);
        NarrationDiscrimination.unlimitedBreakdown().sendRoleDataLogin(new NarrationDiscrimination.RequestCallback2() {
            @Override
            public void onResponse(int code, Bundle extra) {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", code);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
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

    /** The install attribution's tracker name, once attributeListener has heard of it. */
    public static String trackerName() {
        return sTrackerName;
    }

    /** The last version check's answer: "BigPatcherURL" when the server sent one. */
    public static Bundle versionCheckResult() {
        return sVersionCheck;
    }

    public static AppInfo shamefulElemental() {
        return sAppInfo;
    }

    public static Activity themeNarration() {
        return sActivity;
    }

    public static Context championShameful() {
        return sAppContext;
    }

    public static void threshBreakdown(FilterElemental listener) {
        sLoginListener = listener;
    }

    public static FilterElemental drainAlgebra() {
        return sLoginListener;
    }

    public static TrenchDiscrimination unlimitedWhitewash() {
        return sPayListener;
    }

    public static void nutConcert(String userId) {
        sUserId = userId;
    }

    public static String pantsDiscrimination() {
        return sUserId;
    }

    public static void mapleDrain(String token) {
        sToken = token;
    }

    public static String growlFilter() {
        return sToken;
    }

    public static void drainSteak(String loginType) {
        sLoginType = loginType;
    }

    public static void humanityShameful(String userAccount) {
        sUserAccount = userAccount;
    }

    public static void rallyShameful(boolean switchAccount) {
        sSwitchAccount = switchAccount;
    }

    public static boolean drainFilter() {
        return sSwitchAccount;
    }

    public static String annuallyCoffin() {
        return sGroupId;
    }

    public static String shamefulGrowl() {
        return sGroupName;
    }

    public static String harmoniousBreakdown() {
        return sRoleId;
    }

    public static String destructiveTheme() {
        return sRoleName;
    }

    public static String unlimitedIndispensable() {
        return sLanguage;
    }

    /** Sets the SDK language ("en", "de", "zhcn" ...) and applies it to the context. */
    public static void championDestructive(Context context, String language) {
        sLanguage = language;
        AshoreWhitewash.dedicateShameful(context, language);
    }

    public static HarmoniousMilky themeMilky() {
        if (sDeviceInfo == null) {
            Hashtable<String, String> info = AshoreThresh.getDeviceInfo();
            HarmoniousMilky device = new HarmoniousMilky();
            device.device_id = info.get("deviceId");
            device.locale = info.get("country");
            device.language = info.get("language");
            device.model = info.get("model");
            device.os = info.get("os");
            device.imei = info.get("imei");
            device.ip = info.get("ip");
            device.mac = info.get("mac");
            device.idfa = info.get("idfa");
            sDeviceInfo = device;
        }
        return sDeviceInfo;
    }

    /** The version block of every request; the version check sets its version numbers. */
    public static IndispensableTheme mapleVital() {
        if (sVersionInfo == null) {
            sVersionInfo = new IndispensableTheme();
            sVersionInfo.channel = ConcertChampion.CHANNEL_VALUE;
            sVersionInfo.ext = "";
        }
        sVersionInfo.app_id = Long.parseLong(sAppInfo.getAppId());
        sVersionInfo.app_lang = sLanguage;
        return sVersionInfo;
    }

    public static void themeFilter(String ip) {
        sEntryServerIp = ip;
    }

    public static void discriminationChoice(String port) {
        sEntryServerPort = port;
    }

    public static void choiceDestructive(boolean ready) {
        sReady = ready;
    }

    public static boolean drainStatistics() {
        return sReady;
    }

    public static void pantsChoice(String event) {
        TrenchIndispensable.filterReject(event);
    }

    public static void pantsChoice(String event, Hashtable<String, Object> params) {
        TrenchIndispensable.filterReject(event, params);
    }

    public static void humanityOffensive(String trackerName) {
        sTrackerName = trackerName;
        if (sAttributeListener != null) {
            sAttributeListener.onAttribute();
        }
    }

    public static void coffinAlgebra(Bundle data) {
        sVersionCheck = data;
    }

    public static String themeInterface(String sdkVersion) {
        return sdkVersion == null ? "" : sdkVersion;
    }

    public static void vitalReject(String paySdkName) {
        sPaySdkName = paySdkName;
    }
}
