/*
 * Google sign-in login plugin. login() opens the Google sign-in screen for a result, and the
 * activity-result listener registered in the constructor turns that result into a code for
 * LoginResultDispatcher. The signed-in account sits in a static field that logout() clears and the
 * getters read; while it is null they return empty strings. The mIsGoogleLogin flag is set just
 * before the screen starts and cleared on the first matching result, so results with the same
 * request code are reported only when a sign-in is pending.
 */
package com.tortevex.drain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

/**
 * Google 登录插件: starts the sign-in screen for a result and reports through
 * LoginResultDispatcher.dispatchResult: 0 success, 1 failure, 2 cancel, 3 logout.
 */
public class OffensiveIndispensable extends LoginPlugin {
    private static final int RC_SIGN_IN = 9001;
    /**
     * Static and reassigned by each constructor, so results from every registered listener go to
     * the last constructed instance.
     */
    private static LoginPlugin mAdapter;
    private static GoogleSignInAccount mAccount;
    private static boolean mIsGoogleLogin;

    public OffensiveIndispensable(Context context) {
        mContext = context;
        mAdapter = this;
        mIconName = "image_sdk_google";
        // Each construction adds one more listener to the runtime. All of them share the static
        // flag and account, so only the first one to see a pending result handles it.
        PluginRuntime.getInstance().addListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != RC_SIGN_IN || !mIsGoogleLogin) {
                    return;
                }
                mIsGoogleLogin = false;
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // A successful task wins whatever resultCode says. A failed task becomes cancel
                // (2) when the activity reported RESULT_CANCELED, and failure (1) otherwise.
                if (task.isSuccessful()) {
                    mAccount = task.getResult();
                    LoginResultDispatcher.dispatchResult(mAdapter, 0, "Login succeess");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    LoginResultDispatcher.dispatchResult(mAdapter, 2, "Login cancelled");
                } else {
                    LoginResultDispatcher.dispatchResult(mAdapter, 1, "login failed");
                }
            }
        });
    }

    private GoogleSignInClient client() {
        // mContext is cast to Activity, so the plugin must be built with an Activity or this
        // throws ClassCastException.
        return GoogleSignIn.getClient((Activity) mContext, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    @Override
    public void login() {
        PluginRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginMode.setMode("login");
                // Set before the screen starts so the result callback accepts the answer.
                mIsGoogleLogin = true;
                ((Activity) mContext).startActivityForResult(client().getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    public void logout() {
        PluginRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no account, logout still reports code 3 but skips signOut.
                if (mAccount == null) {
                    LoginResultDispatcher.dispatchResult(mAdapter, 3, "Session has been invalid!");
                    return;
                }
                // The Task returned by signOut() is not awaited; the account is cleared and logout
                // is reported at once.
                client().signOut();
                mAccount = null;
                LoginResultDispatcher.dispatchResult(mAdapter, 3, "Log out succeeded!");
            }
        });
    }

    @Override
    public boolean isLogined() {
        return mAccount != null;
    }

    @Override
    public String getUId() {
        // Only a null account maps to ""; a null value from the account itself is returned as it
        // is, here and in the getters below.
        return mAccount == null ? "" : mAccount.getId();
    }

    @Override
    public String getSessionID() {
        return mAccount == null ? "" : mAccount.getIdToken();
    }

    @Override
    public String getUserName() {
        return mAccount == null ? "" : mAccount.getDisplayName();
    }

    @Override
    public String getPictureUrl() {
        // Two null steps: no account, or an account without a photo, both give "".
        Uri photo = mAccount == null ? null : mAccount.getPhotoUrl();
        return photo == null ? "" : photo.toString();
    }
}
