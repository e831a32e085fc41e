package com.tortevex.drain;

/**
 * 支付回调
 * */
public interface PurchaseListener {
    /**
     * 支付成功
     */
    void onSucceed(GooglePurchase data);


    /**
     * 支付取消
     */
    void onCanceled();

    /**
     * 支付失败
     */
    void onFailed();
}
