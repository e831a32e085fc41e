/*
 * Holds an error code and message that are set once in the constructor and only read afterwards.
 */
package com.tortevex.drain;

/**
 * 登录、支付失败时回调的错误信息
 */
public class GrowlPants {
    private int mCode;
    private String mMessage;

    public GrowlPants(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
