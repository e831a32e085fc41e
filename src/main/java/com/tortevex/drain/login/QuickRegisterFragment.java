/*
 * Shows the stored quick-login account and password in fields made read-only, then logs in with
 * them automatically. A TimeCount started in onViewCreated counts down for three seconds and
 * updates the button text each tick. When it finishes, login() posts the credentials with login2,
 * and loginSuccess saves the session and finishes the host Activity. Pressing the button
 * stops the timer and logs in at once, and timeIsFinish then stops the timer's own finish from
 * logging in a second time.
 */
package com.tortevex.drain.login;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.FragmentChangeListener;
import com.tortevex.drain.utils.QAccountInfo;
import com.tortevex.drain.utils.UIUtils;

import java.util.Map;

/**
 * 快速注册
 */
public class QuickRegisterFragment extends AccountFormFragment implements View.OnClickListener {

    private Button mbutnAutoLogin;
    private String mBindAccount;
    private String mBindPassword;

    private String[] account_passwords;
    private TextView mTextQRegisterSuc;
    private TextView mTextsaveHint;

    private boolean timeIsFinish = false;//标识计时器是否已经完成工作
    public static String TAG = "QuickRegisterFragment";

    /**
     * The countdown runs 3000 ms in total with a tick every 800 ms. The ticks fall at about 3000,
     * 2200, 1400 and 600 ms remaining, which integer division shows as 3s, 2s, 1s and 0s.
     */
    private static final long BEGIN_TIME = 3000L;
    private static final long STOP_TIIME = 800L;
    private TimeCount time;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UIUtils.setLoginState(FragmentChangeListener.STATE_QUICK_REGIST);
        CommonUtils.applyLanguage(mContext, RejectShameful.unlimitedIndispensable());

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getResLayoutId("layout_quick_register"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        time = new TimeCount(BEGIN_TIME, STOP_TIIME);
        time.start();

        // The override below ignores its argument, so true here has no effect of its own.
        setNeedPassword(true);

        //读取快速登录用的账号
        Map<String, String> qInfo = QAccountInfo.getQAccountInfo();
        mBindAccount = qInfo.get("account");
        mBindPassword = qInfo.get("password");

        mEditText_user.setTextColor(Color.WHITE);
        // Each field shows a label resource followed by the stored value.
        mEditText_user.setText(getResString("string_harmonious_purify") + mBindAccount);
        mEditText_password.setTextColor(Color.WHITE);
        mEditText_password.setText(getResString("string_interface_annually") + mBindPassword);

        mbutnAutoLogin = (Button) view.findViewById(getResId("id_button_quickRegister"));

        mTextQRegisterSuc = (TextView) view.findViewById(getResId("id_text_quickRegisterSuccess"));
        mTextQRegisterSuc.setText(getResStringId("string_theme_shameful"));

        mTextsaveHint = (TextView) view.findViewById(getResId("id_text_saveHint"));
        mTextsaveHint.setText(getResStringId("string_discrimination_vital"));

        // 如果没有写文件的权限,则不提示
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mTextsaveHint.setVisibility(View.INVISIBLE);
        }

        mbutnAutoLogin.setOnClickListener(this);
    }

    /**
     * Ignores isNeedPassword. It always turns both fields into plain labels: no hints, background
     * or focus. It also shows the password as readable text and hides the visibility icons.
     */
    @Override
    public void setNeedPassword(boolean isNeedPassword) {
        mEditText_user.setHint(null);
        mEditText_user.setBackgroundDrawable(null);
        mEditText_user.clearFocus();
        mEditText_user.setFocusable(false);
        mEditText_user.setCompoundDrawables(null, null, null, null);

        mEditText_password.setHint(null);
        mEditText_password.setBackgroundDrawable(null);
        mEditText_password.setFocusable(false);
        mEditText_password.setCompoundDrawables(null, null, null, null);
        mEditText_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mImageSee.setClickable(false);
        mImageSee.setVisibility(View.GONE);
        mImageOpen.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getResId("id_button_quickRegister")) {
            // onFinish is called directly while the flag is still false, so login() runs now; the
            // timer is stopped, and the flag makes any later finish skip login. The Activity is
            // closed by the login's success.
            time.cancel();
            time.onFinish();
            timeIsFinish = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown touches this view and logs in when it ends, so it stops with the view.
        time.cancel();
    }

    /**
     * 快速注册后 系统自动登录
     */
    public void login() {

        // The same two checks as a manual login. If either fails, nothing is sent and the Activity
        // stays open.
        if (!CommonUtils.checkAccount(mContext, mBindAccount)) {
            return;
        }

        if (!CommonUtils.checkPassword(mContext, mBindPassword)) {
            return;
        }

        ApiClient impl = ApiClient.newInstance();
        impl.login2(mBindAccount, mBindPassword, new ApiClient.RequestCallback2() {

            @Override
            public void onResponse(int code, Bundle data) {
                Log.d(QuickRegisterFragment.TAG, "receive code:" + code);


                // A failure only reports the code. There is no retry, and the Activity stays open.
                if (code != 0) {
                    UIUtils.showError(mContext, code);
                } else {
                    RejectShameful.setLoginType("");
                    RejectShameful.logEvent("Quick login");

                    String userId = data.getString("userId");
                    String token = data.getString("token");
                    loginSuccess(userId, token);
                }
            }
        });
    }

    private void loginSuccess(String userId, String token){
        loginSuccess(userId, token, "");
    }
    private void loginSuccess(String userId, String token, String loginType){
        // The credentials are saved only when an account name exists.
        if (mBindAccount != null && mBindAccount.length() > 0) {
            AccountFacade.saveAccount(mBindAccount, mBindPassword);
        }

        AccountFacade.setLoginType(loginType);
        AccountFacade.setUserAccount(mBindAccount);
        AccountFacade.setCreateAccount(true);

        AccountFacade.onLoginSuccess(mContext, userId, token);

        // When mContext is null, the session is still stored above, but nothing is shown and no
        // Activity is finished.
        if (mContext != null) {
            UIUtils.showCenteredToast(mContext, mBindAccount);
            ((Activity) mContext).finish();
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // This is reached both from the timer and from onClick. Only a call made while the
            // flag is still false logs in.
            if (!timeIsFinish) {
                login();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mbutnAutoLogin.setText("(" + millisUntilFinished / 1000 + "s)" +
                    getResString("string_theme_statistics"));
        }
    }
}
