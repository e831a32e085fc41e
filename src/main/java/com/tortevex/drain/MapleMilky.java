package com.tortevex.drain;

/**
 * 查询结果回调
 */
public interface MapleMilky {
    void onQueryResult(int code, String msg);
}
