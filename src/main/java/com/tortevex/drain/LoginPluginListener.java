package com.tortevex.drain;

/**
 * 登录插件结果回调：0 成功，1 失败，2 取消，3 登出，5 忽略
 */
public interface LoginPluginListener {
    void onResult(int code, String msg);
}
