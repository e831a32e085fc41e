/*
 * Hosts the login flow as one activity that swaps login screens, each a fragment identified by an
 * integer code that also serves as its fragment-manager tag. onCreate picks the first screen from
 * stored state. Fragments then ask for the next screen through onChangeFragment, passing the
 * target code and their own code so the old screen is removed in the same transaction. The last
 * requested code is kept in fragmentState so that activity results reach the screen currently
 * shown. Back presses, touches outside the window and login results are also handled here.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tortevex.drain.LoginPluginListener;
import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.message.DeviceInfo;
import com.tortevex.drain.message.VersionInfo;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.FragmentChangeListener;
import com.tortevex.drain.utils.ScreenUtils;
import com.tortevex.drain.utils.UIUtils;

public class IndispensableCoffin
        extends FragmentActivity implements FragmentChangeListener, LoginPluginListener {
    /**
     * Code of the screen most recently requested through showFragment; onActivityResult uses its
     * tag to find the receiving fragment.
     */
    private int fragmentState;
    private Context mContext;
    /**
     * Set on the first pause and never cleared, so every later onResume makes the focus call.
     */
    private boolean isSendResume;
    public DeviceInfo deviceInfo = new DeviceInfo();
    public VersionInfo versionInfo = new VersionInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The same call is repeated in onConfigurationChanged, onPause and onStop, so whatever it
        // applies is reapplied at each of those points.
        CommonUtils.applyLanguage(this, RejectShameful.unlimitedIndispensable());
        setContentView(UIUtils.getLayoutId(mContext, "breakdown_maple"));
        // Touches outside the window do not close the activity; onTouchEvent also consumes such
        // presses.
        setFinishOnTouchOutside(false);
        AccountFacade.init(mContext);
        ScreenUtils.setActivity((Activity) mContext);

        TrenchIndispensable.setLoginContext(this);

        // Chooses the first screen: code 1 or 3 when AccountFacade.hasAccounts() holds,
        // picked by RejectShameful.isSwitchAccount(), otherwise code 10. The previous code passed is
        // 0, and no fragment is added under the tag "0" here, so nothing is removed. A recreated
        // activity keeps the screen restored with its state instead.
        if (savedInstanceState != null) {
            fragmentState = savedInstanceState.getInt("fragmentState");
        } else if (AccountFacade.hasAccounts()) {
            if (RejectShameful.isSwitchAccount()) {
                showFragment(STATE_LOGIN, 0);
            } else {
                showFragment(STATE_LOGINING, 0);
            }
        } else {
            showFragment(STATE_LOGIN_SELECT, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentState", fragmentState);
    }

    /**
     * 切换到另一个登录方式
     */
    @Override
    public void onChangeFragment(int signtype, int oldSigntype) {
        // Example: a call with (4, 8) removes the fragment tagged "8" and shows the one tagged
        // "4", creating it if absent.
        showFragment(signtype, oldSigntype);
    }

    /**
     * Removes the previous screen and shows the requested one in a single transaction; a fragment
     * already registered under the target tag is attached rather than recreated.
     */
    private void showFragment(int signtype, int oldSigntype) {
        this.fragmentState = signtype;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagFor(oldSigntype));
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }

        fragment = getSupportFragmentManager().findFragmentByTag(tagFor(signtype));
        if (fragment == null) {
            fragment = createFragment(signtype);
            fragmentTransaction.add(UIUtils.getId(mContext, "id_container"), fragment, tagFor(signtype));
        } else {
            fragmentTransaction.attach(fragment);
        }
        // commitAllowingStateLoss lets the switch go ahead even after the activity state has been
        // saved, at the cost of losing the change if the activity is then recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Maps a screen code to a new fragment instance; unlisted codes, such as 0, 6 or 7, return
     * null.
     */
    private Fragment createFragment(int signtype) {
        Fragment fragment = null;
        switch (signtype) {
            case STATE_LOGIN_SELECT:
                fragment = new LoginSelectFragment();
                break;
            case STATE_BIND:
                fragment = new BindAccountFragment();
                break;
            case STATE_LOGINING:
                fragment = new AutoLoginFragment();
                break;
            case STATE_REGIST:
                fragment = new RegisterFragment();
                break;
            case STATE_OTHER_LOGIN:
                fragment = new OtherLoginFragment();
                break;

            case STATE_LOGIN:
                fragment = new LoginFragment();
                break;

            case STATE_QUICK_REGIST:
                fragment = new QuickRegisterFragment();
                break;

            case STATE_BIND__ACCOUNT:
                fragment = new BindRegisterAccountFragment();
                break;

            default:
                break;
        }
        return fragment;
    }


    /**
     * A tag is the decimal string of its code, e.g. 10 gives "10", so the same code always finds
     * the same fragment.
     */
    private String tagFor(int signtype) {
        return signtype + "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and never passed to the superclass. It closes the activity only
        // when isLoadingShowing() is false, getLoginState() returns 1 and the launching intent has
        // no "oauthBind" extra, and in that case it reports the login as canceled first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UIUtils.isLoadingShowing()) {
                UIUtils.dismissLoading(mContext);
            } else {
                if (UIUtils.getLoginState() == STATE_LOGIN) {
                    Bundle bundle = getIntent().getExtras();
                    // When the extra is present, back does nothing, whatever its value.
                    if (bundle != null && bundle.containsKey("oauthBind")) {
                        String actionType = bundle.getString("oauthBind");
                        if (actionType != null && actionType.equals("oauthBind")) {
                            return true;
                        }
                    } else {
                        RejectShameful.getLoginListener().onLoginCanceled();
                        finish();
                    }
                }
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is checked; consuming an outside ACTION_DOWN keeps the default
        // Activity handling from seeing it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window, so a point counts as outside when it lies more
     * than the scaled window touch slop beyond an edge of the decor view; e.g. with a slop of 16
     * and a width of 600, x = 620 is outside but x = 610 is not.
     */
    private boolean isTouchOutside(Activity context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment under the last requested code; a screen replaced before
        // the result arrives does not receive it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagFor(fragmentState));
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /***
     * 登录失败时弹出提示（0 和 5 除外）
     */
    @Override
    public void onResult(int code, String msg) {
        // Example: code 3 with msg "timeout" shows "login failed! code:3,timeout".
        if (code != 0 && code != 5) {
            UIUtils.showToast(mContext, "login failed! code:" + code + "," + msg);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonUtils.applyLanguage(mContext, RejectShameful.unlimitedIndispensable());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isSendResume = true;
        CommonUtils.applyLanguage(mContext, RejectShameful.unlimitedIndispensable());
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.applyLanguage(mContext, RejectShameful.unlimitedIndispensable());
    }

    @Override
    protected void onResume() {
        // After the activity has paused once, each resume tells the object from
        // RejectShameful.getActivity() that it has window focus, before this activity's own
        // resume runs; the cast requires that object to be an Activity.
        if (isSendResume) {
            ((Activity) RejectShameful.getActivity()).onWindowFocusChanged(true);
        }
        super.onResume();
    }
}
