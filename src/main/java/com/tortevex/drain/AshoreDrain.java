package com.tortevex.drain;

import org.json.JSONObject;

/**
 * 用户行为统计回调
 * */
public interface AshoreDrain {

    /**
     * 统计成功
     * @param data 用户信息
     * */
    public void onSucceed(JSONObject data);

    /**
     * 统计失败
     * @param erroInfo 错误信息
     * */
    public void onFailed(JSONObject erroInfo);

    /**
     * 统计取消
     * */
    public void onCanceled(JSONObject erroInfo);
}
