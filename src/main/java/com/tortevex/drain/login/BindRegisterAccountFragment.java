/*
 * A login screen, code 8 in the host activity, that takes an account name and a password and sends
 * them in a bind-account request. Its input fields, change listener and resource lookups are
 * inherited from AccountFormFragment. Tapping bind validates both inputs, disables the button and
 * sends the request. The callback then either completes the login and closes the activity, or
 * shows a dialog naming an account that is already bound, and in every case it re-enables the
 * button. Back switches to screen 4 and removes this one.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.net.ApiClient;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.FragmentChangeListener;
import com.tortevex.drain.utils.UIUtils;

public class BindRegisterAccountFragment
        extends AccountFormFragment
        implements View.OnClickListener {
    private View mButtonBindAccount;
    private View mButtonBack;
    public static String TAG = "BindRegisterAccountFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 8 is the same code the host activity uses for this fragment.
        UIUtils.setLoginState(FragmentChangeListener.STATE_BIND__ACCOUNT);
        CommonUtils.applyLanguage(mContext, RejectShameful.unlimitedIndispensable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(getResLayoutId("harmonious_indispensable"),
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mButtonBindAccount = view
                .findViewById(getResId("id_button_bind_register_account"));
        mButtonBack = view.findViewById(getResId("id_button_back"));
        // 默认显示帐号输入
        mEditText_user.setHint(getResStringId("string_indispensable_harmonious"));
        mEditText_password
                .setHint(getResStringId("string_skeleton_unlimited"));
        mButtonBindAccount.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        setNeedPassword(true);
        // INVISIBLE rather than GONE keeps the image's space in the layout, so neighbouring views
        // do not shift.
        mImageOpen.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getResId("id_button_back")) {
            // Disables the back button, then asks the host to show screen 4 and remove this screen
            // (code 8).
            UIUtils.setClickable(mButtonBack, false);
            mChangeListener.onChangeFragment(FragmentChangeListener.STATE_BIND, FragmentChangeListener.STATE_BIND__ACCOUNT);
        } else if (v.getId() == getResId("id_button_bind_register_account")) {
            // Disables the bind button before the request; a failed input check or the response
            // callback re-enables it.
            UIUtils.setClickable(mButtonBindAccount, false);
            bindAccount();
        }
    }

    public void bindAccount() {
        mUser = mEditText_user.getText().toString();
        mPassword = mEditText_password.getText().toString();
        // Each check receives the context and, by returning false, stops before any request is
        // sent.
        if (!CommonUtils.checkAccount(mContext, mUser)) {
            UIUtils.setClickable(mButtonBindAccount, true);
            return;
        }

        if (!CommonUtils.checkPassword(mContext, mPassword)) {
            UIUtils.setClickable(mButtonBindAccount, true);
            return;
        }
        UIUtils.showLoading(mContext);
        ApiClient.newInstance().bindAccount2(mUser,
                mPassword, new ApiClient.RequestCallback2() {
                    @Override
                    public void onResponse(int code, Bundle data) {
                        Log.d(TAG, "receive code:" + code);

                        // 绑定帐号，这种情况是登陆成功的
                        if (code == 0) {
                            // On success a missing or empty "Account" value completes the login
                            // and closes the activity; a non-empty value is only shown in a
                            // dialog, and the activity stays open.
                            String Account = data.getString("Account");
                            if (Account == null || Account.isEmpty()) {
                                // 没有绑定帐号
                                RejectShameful.setLoginType("");
                                completeBinding(data.getString("userId"), data.getString("token"));
                            } else {
                                // 帐号已经绑定过
                                showAlreadyBindAccount(Account);
                            }
                        } else {
                            // Any non-zero code goes to the shared error display for that code.
                            UIUtils.showError(mContext, code);
                        }
                        // Runs for every response, success or failure; dismissLoading is the
                        // same call the host activity makes on back press.
                        UIUtils.setClickable(mButtonBindAccount, true);
                        UIUtils.dismissLoading(mContext);
                    }
                });
    }

    /**
     * 显示帐号已经绑定
     */
    public void showAlreadyBindAccount(String Account) {
        // 显示已经绑定帐号
        AccountDialog dialog = new AccountDialog(mContext, 1);
        dialog.setTitle(getResString("string_harmonious_elemental"));
        // The content string is a format pattern whose first argument is the bound account name.
        dialog.setContentText(String.format(getResString("string_algebra_shameful"), Account));
        dialog.show();
    }

    /**
     * Stores the typed credentials, the user id and the token, shows a message, and ends the host
     * activity; it is called only from a successful response with no bound account.
     */
    private void completeBinding(String userId, String token) {
        AccountFacade.saveAccount(mUser, mPassword);
        AccountFacade.setUserName(userId);
        AccountFacade.setToken(token);
        UIUtils.showMessage(mContext, getResString("string_narration_trench"));
        UIUtils.showCenteredToast(mContext, mUser);
        AccountFacade.setUserAccount(mUser);
        AccountFacade.setCreateAccount(false);
        AccountFacade.onLoginSuccess(mContext, userId, token);
        ((Activity) mContext).finish();
    }

}
