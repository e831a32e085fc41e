/*
 * Shows a non-cancelable, centered confirmation dialog for leaving the payment screen, built from
 * resources that UIUtils.getResId looks up by name. The dialog, its widgets and the
 * WebView passed to setWebView live in static fields, so only one such dialog is tracked at a
 * time. Confirming dismisses the dialog, reports a cancelled payment and finishes the hosting
 * Activity. When setDiffHost has set the flag beforehand, confirming also queries
 * ApiClient for the order status and forwards the result to the RejectShameful
 * listener. Cancelling only dismisses the dialog.
 */
package com.tortevex.drain.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tortevex.drain.GrowlPants;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.message.ErrorCode;
import com.tortevex.drain.net.ApiClient;

public class PayExitDialog {
    private static final String TAG = "PayExitDialog";
    /**
     * Held statically so other code can reach the same WebView through getWebView after
     * setWebView stores it.
     */
    private static WebView wv;
    protected static Dialog alert;
    protected static int mAlertStyleId;
    protected static int mAlertId;
    protected static TextView mTextExitMsg;
    protected static Button mButtonExit;
    protected static Button mButtonExitCancel;
    /**
     * Set by setDiffHost; when true, the confirm button also runs the asynchronous
     * order-status query.
     */
    private static boolean isDiffHost;

    public static void setWebView(WebView wv) {
        PayExitDialog.wv = wv;
    }

    public static WebView getWebView() {
        return wv;
    }

    /**
     * context must be an Activity, because confirming casts it in order to finish it. Every
     * resource name used here must exist in the host package's R class, since getResId returns
     * 0 when a name is missing.
     */
    public static void show(final Context context) {
        mAlertStyleId = UIUtils.getResId(context, "style", "style_dialog"); //设置对话框的样式
        mAlertId = UIUtils.getResId(context, "layout", "drain_skeleton");

        alert = new Dialog(context, mAlertStyleId);
        View view = alert.getLayoutInflater().inflate(UIUtils.getResId(context, "layout", "drain_skeleton"), null);

        alert.setContentView(view);
        // Neither the back key nor a touch outside closes the dialog, so the user must press one
        // of the two buttons.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();

        alert.getWindow().getAttributes();
        ((Activity) context).getWindowManager();
        alert.getWindow().setGravity(Gravity.CENTER);

        mButtonExit = (Button) view.findViewById(UIUtils.getResId(context, "id", "id_button_exit_true"));
        mButtonExitCancel = (Button) view.findViewById(UIUtils.getResId(context, "id", "id_button_exit_false"));
        mTextExitMsg = (TextView) view.findViewById(UIUtils.getResId(context, "id", "id_text_exit_msg"));

        mTextExitMsg.setText(context.getString(UIUtils.getResId(context, "string", "string_dedicate_champion")));
        mButtonExit.setText(context.getString(UIUtils.getResId(context, "string", "string_narration_dedicate")));
        mButtonExitCancel.setText(context.getString(UIUtils.getResId(context, "string", "string_harmonious_unlimited")));

        //确认退出
        mButtonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDiffHost) {
                    ApiClient.newInstance()
                            .queryOrderStatus(new ApiClient.RequestCallback2() {

                        @Override
                        public void onResponse(int status, Bundle data) {
                            // 分析充值
                            if (status == 0) {
                                // Currency and price are joined with no separator; for example,
                                // "USD" and 4.99 produce the event "purchase(USD4.99)".
                                RejectShameful.logEvent("purchase(" + data.getString("currency") + data.getDouble("price") + ")");
                                RejectShameful.getPayListener().onPaySucceed(data);
                            } else if (status == ErrorCode.XP_PAY_FAILED) {
                                GrowlPants gpi = new GrowlPants(1, "PAYRESULT_FAIL");
                                RejectShameful.getPayListener().onPayFailed(gpi);
                            } else if (status == ErrorCode.XP_PAY_UNFINISHED) {
                                RejectShameful.getPayListener().onPayCanceled();
                            }
                        }

                    });
                }
                // These steps run right away, without waiting for the query callback, so
                // onPayCanceled is reported on every confirm before any query result arrives.
                alert.dismiss();
                RejectShameful.getPayListener().onPayCanceled();
                //关掉旧板块界面
                ((Activity) context).finish();
            }
        });
        //取消操作
        mButtonExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

    }

    /**
     * Must be called before the user presses confirm, because the click handler reads the flag
     * only when the button is pressed.
     */
    public static void setDiffHost(boolean aIsDiffHost) {
        isDiffHost = aIsDiffHost;
    }
}
