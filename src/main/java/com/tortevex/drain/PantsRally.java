/*
 * Callback for a version check result, given as a code and a message.
 */
package com.tortevex.drain;

/**
 * 版本检查结果回调
 */
public interface PantsRally {
    void onResult(int retCode, String msg);
}
