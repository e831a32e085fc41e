package com.tortevex.drain;

import java.util.Hashtable;

/**
 * 结果回调接口
 */
public interface SdkResultListener {
    /**
     * 开放sdk的返回接口
     * @param iCode 结果代码
     * @param hDeviceInfo 返回数据
     * */
    void onResult(int iCode, Hashtable<String, String> hDeviceInfo);
}
