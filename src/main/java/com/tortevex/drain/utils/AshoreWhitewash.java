package com.tortevex.drain.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.utils.thread.CoffinSteak;
import com.tortevex.drain.utils.thread.MapleSkeleton;
import com.tortevex.drain.utils.thread.TrenchNarration;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AshoreWhitewash {

    private static MapleSkeleton mDt;

    public static String concertSteak(String original) {
        String hexOne = "0123456789ABCDEF";
        char a = hexOne.charAt((int) (Math.random() * 16));
        char b = hexOne.charAt((int) (Math.random() * 16));

        String internal = (a + RallyTrench.mapleFilter(original).substring(1)).substring(0, 31) + b;
        internal = (a + RallyTrench.mapleFilter(internal).substring(1)).substring(0, 31) + b;


        return "A" + internal;
    }

    /**
     * 判断注册用户名是否正确
     */
    public static boolean coffinHarmonious( Context cxt, String strName) {
        if (TextUtils.isEmpty(strName)) {
            PurifyAnnually.elementalWhitewash(
                    cxt,
                    cxt.getString(PurifyAnnually.growlCoffin(cxt, "string", "string_statistics_coffin"))
            );
            return false;
        } else if (strName.length() < 6 || strName.length() > 50) {
            PurifyAnnually.elementalWhitewash(
                    cxt,
                    cxt.getString(PurifyAnnually.growlCoffin(cxt, "string", "string_skeleton_statistics"))
            );
            return false;
        } else if (!jewelleryConvert(strName)) {
            PurifyAnnually.elementalWhitewash(
                    cxt,
                    cxt.getString(PurifyAnnually.growlCoffin(cxt, "string", "string_skeleton_statistics"))
            );
            return false;
        } else if (ashoreSkeleton(strName)) {
            PurifyAnnually.elementalWhitewash(
                    cxt,
                    cxt.getString(PurifyAnnually.growlCoffin(cxt, "string", "string_interface_elemental"))
            );
            return false;
        }
        return true;
    }

    public static boolean discriminationBreakdown( Context cxt, String strName) {

        if (TextUtils.isEmpty(strName)) {
            PurifyAnnually.elementalWhitewash(
                    cxt,
                    cxt.getString(PurifyAnnually.growlCoffin(cxt, "string", "string_whitewash_choice"))
            );
            return false;
        }
        if (strName.length() < 6 || strName.length() > 16) {
            PurifyAnnually.elementalWhitewash(
                    cxt,
                    cxt.getString(PurifyAnnually.growlCoffin(cxt, "string", "string_skeleton_annually"))
            );
            return false;
        }


        return true;
    }

    public static boolean trenchConcert( Context cxt, String strName) {
        if (TextUtils.isEmpty(strName)) {
            PurifyAnnually.elementalWhitewash(
                    cxt,
                    cxt.getString(PurifyAnnually.growlCoffin(cxt, "string", "string_skeleton_annually"))
            );
            return false;
        } else if (!strName.matches("[0-9]{11}")) {
            PurifyAnnually.elementalWhitewash(
                    cxt,
                    cxt.getString(PurifyAnnually.growlCoffin(cxt, "string", "string_narration_theme"))
            );
            return false;
        }
        return true;
    }

    public static void dedicateShameful( Context cxt, String name) {
        Resources resources = cxt.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        String lang = "";
        String country = "";
        if (name.length() >= 4) {
            lang = name.substring(0, 2);
            country = name.substring(2, name.length());
        } else {
            lang = name;
            country = "";
        }
        if (country.length() > 1) {
            config.locale = new Locale(lang.toLowerCase(Locale.UK),
                    country.toUpperCase(Locale.UK));
        } else
            config.locale = new Locale(name, "");
        resources.updateConfiguration(config, dm);
    }

    /**
     * 判断命名是否合法
     */
    private static boolean jewelleryConvert(String str) {
        Pattern emailer = Pattern.compile("(\\w|_){6,16}");
        Matcher m = null;
        boolean result = false;
        if ((m = emailer.matcher(str)).matches()) {
            result = true;
        }
        return result;
    }

    /**
     * 判断是否全为数字
     *
     * @return true 全为数字 false 不全为数字
     */
    private static boolean ashoreSkeleton(String arg) {
        return arg.matches("^[0-9]*$");
    }

    public static JSONObject steakDrain( Hashtable<String, String> hashtable) {
        JSONObject j = new JSONObject();
        try {
            final Set<Map.Entry<String, String>> attributes = hashtable.entrySet();
            for (Map.Entry<String, String> entry : attributes) {
                j.put(entry.getKey(), entry.getValue());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;

    }

    public static Hashtable<String, String> JSONObject2Hashtable(JSONObject jsonObject) {
        Hashtable<String, String> items = new Hashtable<String, String>();
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                items.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static JSONObject coffinRally( JSONObject p1,  JSONObject p2) {

        try {

            Iterator<String> it = p2.keys();
            String key;
            while (it.hasNext()) {
                key = it.next();
                String value = p2.getString(key);
                p1.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return p1;

    }


    public static boolean breakdownUnlimited( Context context, String packageName) {
        try {
             PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void ashoreChampion( final Context context, String downloadUrl) {
        System.out.println("download_url:"+downloadUrl);
         final String installPath = RejectShameful.championShameful().getFilesDir().getAbsolutePath();
        try {

                mDt = new MapleSkeleton(downloadUrl, new File(installPath), 1);
                mDt.setTaskStatusListener(new TrenchNarration() {
                    @Override
                    public void onInitialization( CoffinSteak coffinSteak, Exception e) {
                        System.out.println("TrenchNarration-onInitialization:");
                    }

                    @Override
                    public void onStart( CoffinSteak coffinSteak) {
                        PurifyAnnually.choiceThresh(context);
                        System.out.println("TrenchNarration-onStart");
                    }

                    @Override
                    public void onProgressing( CoffinSteak coffinSteak, long l) {
                        System.out.println("TrenchNarration-onProgressing:"+l);
                    }

                    @Override
                    public void onPause( CoffinSteak coffinSteak, long l) {
                        System.out.println("TrenchNarration-onPause");
                    }

                    @Override
                    public void onFailure( CoffinSteak coffinSteak, Exception e) {
                        System.out.println("TrenchNarration-onFailure:");
                        if (PurifyAnnually.humanityTrench()) {
                            PurifyAnnually.skeletonNut();
                        }
                        String message = PurifyAnnually.concertChoice(context, "string_unlimited_breakdown");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish( CoffinSteak coffinSteak) {
                        if (PurifyAnnually.humanityTrench()) {
                            PurifyAnnually.skeletonNut();
                        }
                        File apkFile = new File(coffinSteak.getFileFullPath());
                        if (apkFile.exists()) {
                            elementalMaple(context, coffinSteak.getFileFullPath());
                        } else {
                            String message = PurifyAnnually.concertChoice(context, "string_unlimited_breakdown");
                            System.out.println("apk not exists");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                mDt.start();

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
    }

    public static void elementalMaple( final Context context, final String installPath) {
        System.out.println("installPath:"+installPath);
        File file = new File(installPath);
        if (file.exists()) {
            try {
                String[] command = {"chmod", "644", file.getAbsolutePath()};
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command).waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(file);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

}
