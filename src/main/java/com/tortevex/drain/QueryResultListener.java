/*
 * Callback for a query outcome, given as an integer code and a message.
 */
package com.tortevex.drain;

/**
 * 查询结果回调
 */
public interface QueryResultListener {
    void onQueryResult(int code, String msg);
}
