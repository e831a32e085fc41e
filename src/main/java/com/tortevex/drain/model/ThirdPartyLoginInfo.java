package com.tortevex.drain.model;

/**
 * 第三方联合登录的登录信息
 */
public class ThirdPartyLoginInfo {
}
