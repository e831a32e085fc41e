/*
 * Shared UI helpers: toasts, a single loading dialog and a single payment dialog kept in static
 * fields, dp/px conversion, a double-tap guard, and resource-id lookup by name. Every lookup goes
 * through getResId, which reflects over the host package's R class, so the typed wrappers and
 * both dialogs depend on it. Show and dismiss calls must be paired: each dialog is created only
 * when its reference is null, and dismissing clears the reference.
 */
package com.tortevex.drain.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.tortevex.drain.login.LoadingDialog;
import com.tortevex.drain.net.ErrorMessages;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 很多UI上的一些小重用功能
 *
 */
public class UIUtils {

    /**
     * Tracks whether the loading dialog is up; it is set on creation and cleared on dismissal.
     */
    private static boolean mIsloadingShowing = false;
    public static Toast toast = null;
    public static LoadingDialog loadingDialog = null;
    private static Dialog mAlert = null;
    private static Context mContext = null;
    private static View mViewReadProtol;
    private static int mLoginState = 0;
    private static Dialog mPayLoadingDialog = null;
    private static boolean mIsPayDialogLoading = false;

    /**
     * The toast is kept in a static field so that showCenteredToast can adjust it after it is
     * shown.
     */
    public static void showToast(Context ctx, String msg) {
        toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLongToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Creates and shows the loading dialog only when none exists, so repeated calls leave the
     * current dialog in place. The context is stored for later use through getLoadingContext.
     */
    public static void showLoading(Context aContext) {
        mContext = aContext;
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(mContext, null, "loading...");
            loadingDialog.setCancelable(true);
            // Back cancels the dialog; it is cleared as dismissLoading does, so the next call
            // shows a new one.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissLoading(null);
                }
            });
            loadingDialog.setIndeterminateDrawable(mContext.getResources().getDrawable(UIUtils.getDrawableId(mContext,"whitewash_coffin")));
            mIsloadingShowing = true;
        }
    }

    /**
     * Clears the reference so that the next showLoading call builds a new dialog; ctx is
     * not used.
     */
    public static void dismissLoading(Context ctx) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            mIsloadingShowing = false;
        }
    }

    public static boolean isLoadingShowing() {
        return mIsloadingShowing;
    }

    public static ProgressDialog getLoadingDialog() {
        return loadingDialog;
    }

    public static Context getLoadingContext() {
        return mContext;
    }

    /**
     * Turns an error number into a message through ErrorMessages and shows it as a short
     * toast.
     */
    public static void showError(Context ctx, int err_no) {
        String msg = ErrorMessages.getErrorMessage(ctx, err_no);
        showToast(ctx, msg);
    }

    public static void showMessage(Context ctx, String msg) {
        showToast(ctx, msg);
    }

    /**
     * Replaces the first literal "xxx" in the template string with msg. quoteReplacement makes any
     * "$" or "\" in msg appear as written. The toast is then centered and shown again.
     */
    public static void showCenteredToast(Context ctx, String msg) {
        String oriMsg = ctx.getString(UIUtils.getResId(ctx, "string", "string_elemental_trench"));
        Pattern p = Pattern.compile("xxx");
        Matcher m = p.matcher(oriMsg);
        String totalMsg = m.replaceFirst(Matcher.quoteReplacement(msg));
        showToast(ctx, totalMsg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The drawable resource id is reused as the view id, so callers can find the view by that id.
     */
    public static ImageView createImageView(Context context, int left, View.OnClickListener listener) {
        ImageView view = new ImageView(context);
        view.setBackgroundResource(left);
        view.setId(left);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float dpValue) {
        // Divides by density and adds 0.5 before truncating, which rounds to the nearest integer
        // for positive values; for example, 30 at density 2.0 gives 15.5, which becomes 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float pxValue) {
        // Multiplies by density and rounds the same way; for example, 10 at density 1.5 gives
        // 15.5, which becomes 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * 获取资源的方法
     */
    public static int getResId(Context ctx, String folder_name, String item_name) {
        // Loads <package>.R for the running app, finds the nested class whose name after "$"
        // equals folder_name, and reads the public static int field item_name. A missing class,
        // folder or field prints the exception and returns 0.
        int resid = 0;
        String pk_name = ctx.getPackageName();//包名

        Class<?> rDroid;
        try {
            rDroid = Class.forName(pk_name + ".R");

            Class<?> dest = null;
            for (int i = 0; i < rDroid.getClasses().length; i++) {
                String clazz = rDroid.getClasses()[i].getName();

                // A nested class name such as "R$layout" splits into two parts, so index 1 is the
                // folder name, for example "layout".
                if (clazz.split("\\$")[1].equals(folder_name)) {
                    dest = rDroid.getClasses()[i];
                    break;
                }
            }
            if (dest != null) {
                Field field = dest.getField(item_name);
                resid = field.getInt(dest);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return resid;
    }

    public static long lastClickTime;

    /**
     * Returns true when called within 1000 ms of the previous call, and records the time on every
     * call. Taps at t=0, t=600 and t=1500 therefore return false, true, true, because 1500 - 600
     * is 900.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void setClickable(View view, boolean canClick) {
        // A null view is ignored instead of throwing.
        if (view != null) {
            view.setClickable(canClick);
        }
    }

    public static void setReadProtocolView(View mViewReadProtol) {
        UIUtils.mViewReadProtol = mViewReadProtol;
    }

    public static View getReadProtocolView() {
        return mViewReadProtol;
    }

    public static void setLoginState(int aLoginState) {
        mLoginState = aLoginState;
    }

    public static int getLoginState() {
        return mLoginState;
    }

    public static int getId(Context p_context, String p_res_name) {
        // These typed shortcuts to getResId each pass in a fixed R nested-class name, so they
        // also return 0 for unknown names.
        return UIUtils.getResId(p_context, "id", p_res_name);
    }

    public static int getLayoutId(Context p_context, String p_res_name) {
        return UIUtils.getResId(p_context, "layout", p_res_name);
    }

    public static int getStringId(Context p_context, String p_res_name) {
        return UIUtils.getResId(p_context, "string", p_res_name);
    }

    public static String getString(Context p_context, String p_res_name) {
        // An unknown name resolves to id 0, which makes getString throw
        // Resources.NotFoundException.
        return p_context.getString(UIUtils.getStringId(p_context, p_res_name));
    }

    public static int getDrawableId(Context p_context, String p_res_name) {
        return UIUtils.getResId(p_context, "drawable", p_res_name);
    }

    public static int getStyleId(Context p_context, String p_res_name) {
        return UIUtils.getResId(p_context, "style", p_res_name);
    }

    public static int getColorId(Context p_context, String p_res_name) {
        return UIUtils.getResId(p_context, "color", p_res_name);
    }

    public static int getDimenId(Context p_context, String p_res_name) {
        return UIUtils.getResId(p_context, "dimen", p_res_name);
    }

    public static Dialog createPayLoadingDialog(Context ctx) {

        // The style is looked up on every call but used only when the cached dialog is first
        // created. After that, each call re-inflates the layout into the same Dialog object.
        final int pay_update_dialog_style_id = UIUtils.getResId(ctx, "style",
                "style_pay_update_dialog");
        if (mAlert == null) {
            mAlert = new Dialog(ctx, pay_update_dialog_style_id);
        }

        View v = mAlert.getLayoutInflater().inflate(
                UIUtils.getResId(ctx, "layout", "offensive_ashore"), null);

        mAlert.setContentView(v);
        mAlert.setCancelable(false); // 按返回键不消失
        mAlert.setCanceledOnTouchOutside(false); // 窗口外围不消失
        // 设置具体大小
        WindowManager.LayoutParams params = mAlert.getWindow().getAttributes();
        WindowManager wm = ((Activity) ctx).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The width is three quarters of the screen width; for example, 1080 gives 810. This reads
        // the Activity registered with ScreenUtils, so setActivity must have been
        // called first. ctx must also be an Activity because of the cast above.
        params.width = ScreenUtils.getScreenWidthAndHeight()[0] * 3 / 4;
        mAlert.getWindow().setGravity(Gravity.CENTER);
        mAlert.getWindow().setAttributes(params);
        return mAlert;
    }

    public static void showPayLoading(Context ctx) {
        try {
            // The dialog is built only once until dismissPayLoading clears it, and it is not shown while
            // the Activity is finishing. Any exception is logged with a fixed message and clears
            // the dialog and its flag.
            if (mPayLoadingDialog == null) {
                mPayLoadingDialog = createPayLoadingDialog(ctx);
                mIsPayDialogLoading = true;
            }
            if (!((Activity) ctx).isFinishing()) {
                mPayLoadingDialog.show();
            }
        } catch (Exception e) {
            Log.e("UIUtils",
                    "Unable to add window " +
                            "-- token android.os.BinderProxy@ccf21f8 is not valid; is your activity running?"
            );
            mPayLoadingDialog = null;
            mIsPayDialogLoading = false;
        }
    }

    public static void dismissPayLoading() {
        // The cached mAlert is cleared too, so the next createPayLoadingDialog call builds the Dialog
        // for the Activity it is given.
        if (mPayLoadingDialog != null) {
            mPayLoadingDialog.dismiss();
            mPayLoadingDialog = null;
            mIsPayDialogLoading = false;
        }
        mAlert = null;
    }

    public static boolean isPayLoadingShowing() {
        return mIsPayDialogLoading;
    }
}
