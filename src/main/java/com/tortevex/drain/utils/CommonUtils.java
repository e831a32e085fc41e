/*
 * Static helpers for the SDK. They build an auth key from chained MD5 hashes, and they check an
 * account name, password and phone number, showing a localized toast and returning false on the
 * first failed rule. They also switch the resource locale, copy between Hashtable and JSONObject,
 * and look up installed packages. downloadApk keeps one AsyncDownloader in a static field and
 * shows a loading indicator when the download starts. When it finishes, the file goes to
 * installApk, which opens the system package installer.
 */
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
import com.tortevex.drain.utils.thread.AsyncDownloader;
import com.tortevex.drain.utils.thread.DownloadListener;
import com.tortevex.drain.utils.thread.DownloadTask;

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

public class CommonUtils {

    /**
     * Each downloadApk call replaces this with a new downloader, so it holds only the most recent
     * one.
     */
    private static AsyncDownloader mDt;

    /**
     * Returns 33 characters: "A" followed by 32 uppercase hex digits. Two random hex digits are
     * picked once per call, so the same input gives different keys on different calls.
     */
    public static String makeAuthKey(String original) {
        String hexOne = "0123456789ABCDEF";
        char a = hexOne.charAt((int) (Math.random() * 16));
        char b = hexOne.charAt((int) (Math.random() * 16));

        // md5_hex gives 32 digits. Putting a in front of digits 2 to 32 and cutting to 31
        // characters drops the last digit, and appending b restores the length to 32. The first
        // and last digits are thus replaced by a and b.
        String internal = (a + MD5.md5_hex(original).substring(1)).substring(0, 31) + b;
        // Hashes the first result again and stamps the same a and b onto the new digest.
        internal = (a + MD5.md5_hex(internal).substring(1)).substring(0, 31) + b;


        return "A" + internal;
    }

    /**
     * 判断注册用户名是否正确
     */
    public static boolean checkAccount( Context cxt, String strName) {
        if (TextUtils.isEmpty(strName)) {
            UIUtils.showToast(
                    cxt,
                    cxt.getString(UIUtils.getResId(cxt, "string", "string_statistics_coffin"))
            );
            return false;
        } else if (strName.length() < 6 || strName.length() > 50) {
            UIUtils.showToast(
                    cxt,
                    cxt.getString(UIUtils.getResId(cxt, "string", "string_skeleton_statistics"))
            );
            return false;
        } else if (!isValidName(strName)) {
            UIUtils.showToast(
                    cxt,
                    cxt.getString(UIUtils.getResId(cxt, "string", "string_skeleton_statistics"))
            );
            return false;
        } else if (isAllDigits(strName)) {
            UIUtils.showToast(
                    cxt,
                    cxt.getString(UIUtils.getResId(cxt, "string", "string_interface_elemental"))
            );
            return false;
        }
        return true;
    }

    public static boolean checkPassword( Context cxt, String strName) {

        if (TextUtils.isEmpty(strName)) {
            UIUtils.showToast(
                    cxt,
                    cxt.getString(UIUtils.getResId(cxt, "string", "string_whitewash_choice"))
            );
            return false;
        }
        // The length must be 6 to 16 inclusive. Which characters are used is not checked.
        if (strName.length() < 6 || strName.length() > 16) {
            UIUtils.showToast(
                    cxt,
                    cxt.getString(UIUtils.getResId(cxt, "string", "string_skeleton_annually"))
            );
            return false;
        }


        return true;
    }

    public static boolean checkPhone( Context cxt, String strName) {
        if (TextUtils.isEmpty(strName)) {
            UIUtils.showToast(
                    cxt,
                    cxt.getString(UIUtils.getResId(cxt, "string", "string_skeleton_annually"))
            );
            return false;
        } else if (!strName.matches("[0-9]{11}")) {
            UIUtils.showToast(
                    cxt,
                    cxt.getString(UIUtils.getResId(cxt, "string", "string_narration_theme"))
            );
            return false;
        }
        return true;
    }

    public static void applyLanguage( Context cxt, String name) {
        Resources resources = cxt.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        String lang = "";
        String country = "";
        // Names of four or more characters are split into a two-letter language and a country made
        // of the rest. For example, "zhCN" becomes language "zh" and country "CN", giving the
        // locale zh_CN.
        if (name.length() >= 4) {
            lang = name.substring(0, 2);
            country = name.substring(2, name.length());
        } else {
            lang = name;
            country = "";
        }
        // The country is never shorter than two characters after the split above, so the else
        // branch only handles names under four characters. It uses the whole name as the language
        // unchanged, for example "en".
        if (country.length() > 1) {
            config.locale = new Locale(lang.toLowerCase(Locale.UK),
                    country.toUpperCase(Locale.UK));
        } else
            config.locale = new Locale(name, "");
        // The new locale applies to this Resources object, so strings looked up afterwards come
        // from the matching localized resources.
        resources.updateConfiguration(config, dm);
    }

    /**
     * 判断命名是否合法
     */
    private static boolean isValidName(String str) {
        // \w already covers letters, digits and underscore, so the pattern accepts 6 to 16 of them
        // and nothing else. For example, "user_01" passes and "user-01" fails.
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
    private static boolean isAllDigits(String arg) {
        // This also matches an empty string, but checkAccount rejects empty names before it gets
        // here.
        return arg.matches("^[0-9]*$");
    }

    /**
     * If a JSONException occurs, it is printed and the entries copied so far are returned.
     */
    public static JSONObject Hashtable2JSONObject( Hashtable<String, String> hashtable) {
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
                // getString turns non-string values into text, so a number 5 is stored as "5". A
                // JSONException stops the copy and keeps the keys added so far.
                items.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Changes p1 in place and returns it. Values from p2 replace any value under the same key in
     * p1 and are stored as strings.
     */
    public static JSONObject mergeJSONObject( JSONObject p1,  JSONObject p2) {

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


    public static boolean isAppInstalled( Context context, String packageName) {
        try {
             // A package that is not installed throws NameNotFoundException, which is caught below
             // and gives false.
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

    public static void downloadApk( final Context context, String downloadUrl) {
        System.out.println("download_url:"+downloadUrl);
         // The download goes into the internal files directory of RejectShameful's app context,
         // not of the context passed in.
         final String installPath = RejectShameful.getAppContext().getFilesDir().getAbsolutePath();
        try {

                mDt = new AsyncDownloader(downloadUrl, new File(installPath), 1);
                mDt.setTaskStatusListener(new DownloadListener() {
                    @Override
                    public void onInitialization( DownloadTask task, Exception e) {
                        System.out.println("DownloadListener-onInitialization:");
                    }

                    @Override
                    public void onStart( DownloadTask task) {
                        // The loading indicator is dismissed in onFailure and onFinish. onPause
                        // leaves it showing.
                        UIUtils.showPayLoading(context);
                        System.out.println("DownloadListener-onStart");
                    }

                    @Override
                    public void onProgressing( DownloadTask task, long l) {
                        System.out.println("DownloadListener-onProgressing:"+l);
                    }

                    @Override
                    public void onPause( DownloadTask task, long l) {
                        System.out.println("DownloadListener-onPause");
                    }

                    @Override
                    public void onFailure( DownloadTask task, Exception e) {
                        System.out.println("DownloadListener-onFailure:");
                        if (UIUtils.isPayLoadingShowing()) {
                            UIUtils.dismissPayLoading();
                        }
                        String message = UIUtils.getString(context, "string_unlimited_breakdown");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish( DownloadTask task) {
                        if (UIUtils.isPayLoadingShowing()) {
                            UIUtils.dismissPayLoading();
                        }
                        // The file is checked before installing. A missing file shows the same
                        // failure toast as onFailure.
                        File apkFile = new File(task.getFileFullPath());
                        if (apkFile.exists()) {
                            installApk(context, task.getFileFullPath());
                        } else {
                            String message = UIUtils.getString(context, "string_unlimited_breakdown");
                            System.out.println("apk not exists");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                mDt.start();

        } catch (MalformedURLException e1) {
            // This method only prints the error here and shows no toast.
            e1.printStackTrace();
        }
    }

    public static void installApk( final Context context, final String installPath) {
        System.out.println("installPath:"+installPath);
        File file = new File(installPath);
        // If the file does not exist, the method does nothing and reports nothing.
        if (file.exists()) {
            try {
                // Makes the file in the app's private directory readable by other apps, which the
                // file URI path below depends on. Any failure is only printed, and the install
                // continues.
                String[] command = {"chmod", "644", file.getAbsolutePath()};
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command).waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed so startActivity works when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N, giving other apps a file URI throws FileUriExposedException, so
                // a content URI is used instead. Its authority must match a FileProvider declared
                // with the package name plus ".fileprovider", and the read grant lets the
                // installer open the file.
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
