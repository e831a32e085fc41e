/*
 * A ProgressDialog that passes each key press on to an Activity kept by UIUtils, plus
 * static factories that build it, center it, show it and swap in a custom layout. The shorter show
 * overloads fill in false for indeterminate and cancelable and null for the cancel listener, then
 * call the full version.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tortevex.drain.utils.UIUtils;

/**
 * 给自定义的Dialog添加Activity的onKeyDown事件
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Activity sees the key first, and its return value is ignored. The dialog's own
        // result is what gets returned. A non-Activity object from getLoadingContext would fail the
        // cast.
        if (UIUtils.getLoadingContext() != null) {
            ((Activity) UIUtils.getLoadingContext()).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public static LoadingDialog show(Context context, CharSequence title,
                                     CharSequence message) {
        return show(context, title, message, false);
    }

    public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
                                     boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    public static LoadingDialog show(Context context, CharSequence title,
                                     CharSequence message, boolean indeterminate, boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    public static LoadingDialog show(Context context, CharSequence title,
                                     CharSequence message, boolean indeterminate,
                                     boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        Window localWindow = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // Centering is applied to the window attributes before show(), so the dialog opens
        // centered.
        localLayoutParams.gravity = Gravity.CENTER;
        localWindow.setAttributes(localLayoutParams);//居中显示
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        // The breakdown_pants layout is found by name in the context's package and set after
        // show(), replacing the default progress content. The layout must exist there, because
        // getIdentifier returns 0 when it does not.
        int layoutResId = context.getResources().getIdentifier("breakdown_pants","layout", context.getPackageName());
        dialog.setContentView(layoutResId);
        return dialog;
    }
}
