/*
 * Gathers device attributes into a Hashtable with fixed keys: Android ID, locale country and
 * language, model, OS release, Wi‑Fi IP and MAC, and a value read from AdvertisingId. Every
 * lookup goes through the Activity stored statically by setActivity, so that method must run
 * before getDeviceInfo; otherwise mActivity is null and the first Settings lookup throws
 * NullPointerException. Each helper replaces a null result with an empty string, which matters
 * because Hashtable rejects null values.
 */
package com.tortevex.drain;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;

import com.tortevex.drain.model.InstallationId;

import java.util.Hashtable;

/**
 * 获取设备信息
 * 支持：deviceId，country…等
 * 注：访问该接口需先调用setActivity()，若要获取mac地址、ip，必须先权限申请
 * */
public class AshoreThresh {

    /**
     * Shared by every helper; it holds the last Activity passed in, and the Wi‑Fi lookups take the
     * application context from it.
     */
    private static Activity mActivity;


    /**
     * 获取上下文对象，内部使用
     * @param a Activity
     * */
    public static void setActivity(Activity a){
        mActivity = a;
    }

    /**
     * 获取设备Id，定制：country、language model os imei …
     * @return Hashtable 定制的信息
     * */
    public static Hashtable<String, String> getDeviceInfo(){

        // Nine fixed keys are written; "imei" holds the same value as "deviceId" because getIMEI
        // delegates to getDeviceId.
        Hashtable<String, String> hDeviceInfo = new Hashtable<>();

        // 获取deviceId
        String deviceId  = getDeviceId();
        hDeviceInfo.put("deviceId", deviceId);

        // 国家
        String country = getCountry();
        hDeviceInfo.put("country", country);

        // 语言
        String language = getLanguage();
        hDeviceInfo.put("language", language);

        // 手机型号
        String model = getModel();
        hDeviceInfo.put("model", model);

        // 手机操作系统版本
        String os = getOs();
        hDeviceInfo.put("os", os);

        // imei
        String imei = getIMEI();
        hDeviceInfo.put("imei", imei);

        // ip地址
        String ip = getIP();
        hDeviceInfo.put("ip", ip);

        // mac地址
        String mac = getMac();
        hDeviceInfo.put("mac", mac);

        // idfa
        String idfa = getIfa();
        hDeviceInfo.put("idfa", idfa);


        return hDeviceInfo;
    }

    /**
     * 获取deviceId，为空时使用InstallationId生成的ID
     * */
    private static String getDeviceId(){
        String deviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only a null Android ID falls back to InstallationId.getInstallationId; an empty string is kept as is.
        if(deviceId == null){
            deviceId = InstallationId.getInstallationId(mActivity);
        }
        return deviceId;
    }

    /**
     * 获取国家
     * */
    private static String getCountry(){
        String country = "";
        country = java.util.Locale.getDefault().getCountry();
        if(country == null){
            country = "";
        }
        return country;
    }

    /**
     * 语言
     * */
    private static String getLanguage(){
        String language = "";
        language = java.util.Locale.getDefault().getLanguage();
        if(language == null){
            language = "";
        }
        return language;
    }

    /**
     * 手机型号
     * */
    private static String getModel(){
        String model = "";
        model = Build.MODEL;
        if(model == null){
            model = "";
        }
        return model;
    }


    /**
     * 手机操作系统
     * */
    private static String getOs(){
        String os = "";
        os = Build.VERSION.RELEASE;
        if(os == null){
            os = "";
        }
        return os;
    }

    /**
     * 获取唯一的设备ID，与deviceId相同
     * */
    private static String getIMEI(){
        // Calls getDeviceId again rather than reusing the earlier result, so both keys get the
        // Android ID or the InstallationId fallback.
        return getDeviceId();
    }

    /**
     * ip地址
     * 需要权限WiFi ACCESS_WIFI_STATE
     * */
    private static String getIP(){
        String ip = "";
        WifiManager wifiManager = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();

        ip = Formatter.formatIpAddress(ipAddress);
        if (ip == null) {
            ip = "";
        }
        return ip;
    }

    /**
     * mac地址
     * 需要权限WiFi ACCESS_WIFI_STATE
     * */
    private static String getMac(){
        String mac = "";
        WifiManager wifiManager = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        mac = wifiInfo.getMacAddress();
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    /**
     * ifa地址
     * AdvertisingId 中存储了ifa
     * */
    private static String getIfa(){
        String ifa = "";
        // AdvertisingId.getAdvertisingId supplies this value; a null result becomes an empty
        // string so the Hashtable put succeeds.
        ifa = AdvertisingId.getAdvertisingId();
        if(ifa == null){
            ifa = "";
        }
        return ifa;
    }

}
