package com.tortevex.drain;

/**
 * 开放sdk渠道
 * */
public interface PayResultListener {
    /**
     * 支付成功
     */
    int PAYRESULT_SUCCESS = 0;

    /**
     * 支付失败
     */
    int PAYRESULT_FAIL = 1;

    /**
     * 取消支付
     */
    int PAYRESULT_CANCEL = 2;

    /**
     * 支付超时
     */
    int PAYRESULT_TIMEOUT = 3;

    /**
     * 请求结果成功
     */
    int REQUESTRESULT_SUCCESS = 4;

    /**
     * 消耗失败
     * */
    int CONSUME_FAIL = 5;


    /**
     * 支付回调接口，实现类需要实现这个接口
     *
     * @param iPayState      int，支付结果参考以上定义的6个常量
     * @param pMessage       String，结果描述
     */
    void onResult(int iPayState, String pMessage);
}
