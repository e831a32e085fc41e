package com.tortevex.drain;

/**
 * 带完成回调的接口
 * */
public interface AshoreConcert {

    /**
     * 完成回调
     * */
    public void finish();
}
