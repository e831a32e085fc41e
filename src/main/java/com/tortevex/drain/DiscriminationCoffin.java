package com.tortevex.drain;

/**
 * 属性回调接口
 * */
public interface DiscriminationCoffin {
    /**
     * 属性回调
     * */
    void onAttribute();

}
