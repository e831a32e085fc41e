/*
 * Callback for switching the displayed fragment. Its state codes 1 to 10 name the login,
 * registration, binding, payment and login-selection flows.
 */
package com.tortevex.drain.utils;

public interface FragmentChangeListener {
    public final static int STATE_LOGIN = 0x01;
    public final static int STATE_REGIST = 0x02;
    public final static int STATE_LOGINING = 0x03;
    public final static int STATE_BIND = 0x04;
    public final static int STATE_QUICK_REGIST = 0x05;
    public final static int STATE_WEB_PAY = 0x06;
    public final static int STATE_LOCAL_PAY = 0x07;
    public final static int STATE_BIND__ACCOUNT = 0x08;
    public final static int STATE_OTHER_LOGIN = 0x09;
    public final static int STATE_LOGIN_SELECT = 0x0a;

    /**
     * Implementers receive a fragment id together with one of the STATE_ constants above.
     */
    public void onChangeFragment(int p_fragment_id, int p_state);
}
