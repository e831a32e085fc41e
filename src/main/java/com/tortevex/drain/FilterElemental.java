package com.tortevex.drain;

import android.os.Bundle;

/**
 * 登录回调接口
 * */
public interface FilterElemental {

    /**
     * 登录成功
     * @param data 登录状态信息
     * */
    public void onLoginSucceed(Bundle data);

    /**
     * 登录取消
     * */
    public void onLoginCanceled();

    /**
     * 登录失败
     * @param erroInfo 错误信息
     * */
    public void onLoginFailed(GrowlPants erroInfo);

}
