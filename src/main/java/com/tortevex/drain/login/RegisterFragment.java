/*
 * Registration screen built on AccountFormFragment. It inflates "pants_elemental" and routes the
 * register, close and protocol views to onClick. It keeps the password field visible and the
 * forget-password button and account dropdown hidden. regist validates the user name and password
 * through CommonUtils, shows progress and sends regist2. On success it records the token and
 * events, stores the account as logged in and finishes the host Activity. setClickable is
 * called with false when a button is clicked and with true again on each failure path. The
 * protocol link opens ConcertGrowl.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.FragmentChangeListener;
import com.tortevex.drain.utils.QAccountInfo;
import com.tortevex.drain.utils.UIUtils;

public class RegisterFragment extends AccountFormFragment implements View.OnClickListener {
    public static String TAG = "RegisterFragment";

    /**
     * All four views are found by resource name in onViewCreated.
     */
    private View mButtonRegister, mButtonBack, mTextReadProtol, mButtonQuickRegister;
    private View mDialogView;
    private AlertDialog dialog;

    private WebView mWebview;
    /**
     * Static, so every instance shares it. Returning false from shouldOverrideUrlLoading lets the
     * WebView load links itself.
     */
    private static WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    };
    private static WebChromeClient wcc = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.setLoginState(FragmentChangeListener.STATE_REGIST);
        // Runs after the base onCreate, which sets mContext.
        CommonUtils.applyLanguage(mContext, RejectShameful.unlimitedIndispensable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved by name through the base helper.
        View contentView = inflater.inflate(getResLayoutId("pants_elemental"), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call must come first. It finds the edit texts, mImageOpen and the
        // forget-password button that the lines below use.
        super.onViewCreated(view, savedInstanceState);
        mButtonRegister = view.findViewById(getResId("id_button_regist"));
        mButtonBack = view.findViewById(getResId("id_button_register_close"));
        mTextReadProtol = view.findViewById(getResId("id_text_read_protol"));
        mButtonForgetPassword = view.findViewById(getResId("id_button_forget_password"));
        mButtonRegister.setOnClickListener(this);
        mButtonForgetPassword.setVisibility(View.GONE);
        mButtonBack.setOnClickListener(this);
        mTextReadProtol.setOnClickListener(this);
        mButtonQuickRegister = view.findViewById(getResId("id_button_quick_regist"));
        mButtonQuickRegister.setOnClickListener(this);
        // setNeedPassword(true) makes the forget-password button and mImageOpen visible. That is
        // why both are hidden again right after this call.
        setNeedPassword(true);
        mButtonForgetPassword.setVisibility(View.GONE);
        mImageOpen.setVisibility(View.INVISIBLE);//不显示已有账号
        // The protocol link is shown only when TrenchIndispensable.isShowUserProtocol() is true.
        if (TrenchIndispensable.isShowUserProtocol()) {
            mTextReadProtol.setVisibility(View.VISIBLE);
        } else {
            mTextReadProtol.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the field values into the base mUser and mPassword, which onRegisterSuccess saves later.
     */
    public void regist() {
        mUser = mEditText_user.getText().toString();
        mPassword = mEditText_password.getText().toString();
        // A failed check calls setClickable with true for the register button and returns
        // without sending a request.
        if (!CommonUtils.checkAccount(mContext, mUser)) {
            UIUtils.setClickable(mButtonRegister, true);
            return;
        }
        if (!CommonUtils.checkPassword(mContext, mPassword)) {
            UIUtils.setClickable(mButtonRegister, true);
            return;
        }
        // Progress opens here and is closed by dismissLoading after the response, whatever the
        // code.
        UIUtils.showLoading(mContext);
        ApiClient.newInstance().regist2(mUser, mPassword, new ApiClient.RequestCallback2() {
            public void onResponse(int code, Bundle params) {
                Log.d(TAG, "receive code:" + code);
                if (code != 0) {
                    UIUtils.showError(mContext, code);
                    UIUtils.setClickable(mButtonRegister, true);
                } else {
                    // 这里注册成功
                    RejectShameful.setToken(params.getString("token"));
                    RejectShameful.setLoginType("");
                    RejectShameful.logEvent("Register");
                    RejectShameful.logEvent("Account register");
                    // The response token becomes the access code stored for the session.
                    onRegisterSuccess(params.getString("userId"), params.getString("token"));
                }

                UIUtils.dismissLoading(mContext);
            }

        });
    }

    /**
     * Saves the typed credentials, marks the login as done, stores the session and reports the
     * login event. It then finishes the host, so mContext must be an Activity.
     */
    private void onRegisterSuccess(String userId, String accessCode) {
        System.out.println("onRegisterSuccess===userId:" + userId);
        AccountFacade.saveAccount(mUser, mPassword, "");
        AccountFacade.setUserAccount(mUser);
        AccountFacade.setCreateAccount(true);// 标记登录成功
        AccountFacade.onLoginSuccess(mContext, userId, accessCode);

        // 注册成功后上报登录事件
        RejectShameful.logEvent("login", getLoginUId(userId));
        UIUtils.showCenteredToast(mContext, mUser);

        ((Activity) mContext).finish();
    }

    @Override
    public void onClick(View v) {
        System
                .out
                .println("RegisterFragment------onClick");
        if (v == mButtonBack) {
            UIUtils.setClickable(mButtonBack, false);
            // Asks the host to switch fragments with the arguments 10 and 2.
            mChangeListener.onChangeFragment(FragmentChangeListener.STATE_LOGIN_SELECT, FragmentChangeListener.STATE_REGIST);
        } else if (v == mButtonRegister) {
            UIUtils.setClickable(mButtonRegister, false);
            regist();
        } else if (v == mButtonQuickRegister) {
            quickRegist();
        } else if (v == mTextReadProtol) {
            UIUtils.setClickable(mTextReadProtol, false);
            // The protocol view gets both setClickable(false) and setReadProtocolView before
            // ConcertGrowl is opened.
            UIUtils.setReadProtocolView(mTextReadProtol);
            showProtocolPage();
        }
    }


    /**
     * 快速注册: the server makes an account and password, and screen 5 shows them and logs in.
     */
    private void quickRegist() {
        UIUtils.showLoading(mContext);
        ApiClient.newInstance().quickRegist2(new ApiClient.RequestCallback2() {
            public void onResponse(int code, Bundle params) {
                UIUtils.dismissLoading(mContext);
                if (code != 0) {
                    UIUtils.showError(mContext, code);
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("account", params.getString("Account"));
                map.put("password", params.getString("password"));
                map.put("userId", params.getString("userId"));
                map.put("token", params.getString("token"));
                QAccountInfo.setQAccountInfo(map);
                mChangeListener.onChangeFragment(FragmentChangeListener.STATE_QUICK_REGIST, FragmentChangeListener.STATE_REGIST);
            }
        });
    }

    /**
     * 跳转到协议页面
     */
    private void showProtocolPage() {
        Intent intent = new Intent();
        intent.setClass(mContext, ConcertGrowl.class);
        mContext.startActivity(intent);
    }

    /**
     * 显示协议
     */
    private void showProtocol() {
        // The WebView id is resolved by name at runtime. JavaScript is enabled, the shared clients
        // are attached, and the URL comes from TrenchIndispensable.getUserProtocolUrl.
        mWebview = (WebView) mDialogView.findViewById(mContext.getResources().getIdentifier("id_protocol_webview", "id", mContext.getPackageName()));
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(webViewClient);
        mWebview.setWebChromeClient(wcc);
        mWebview.setScrollbarFadingEnabled(false);
        String url = TrenchIndispensable.getUserProtocolUrl();
        mWebview.loadUrl(url);
    }

}
