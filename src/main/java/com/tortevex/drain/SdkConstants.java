package com.tortevex.drain;

/**
 * SDK 常量
 */
public class SdkConstants {
    /** package the plugins are loaded from by name */
    public static final String THIRDPARTY_SDK_FOLDER_STRING = "com.tortevex.drain";
    /** channel sent with every request */
    public static final String CHANNEL_VALUE = "googleplay";
    public static final String USER_CENTER = "User Center";
    public static final String CHANGE_PASSWORD = "Change Password";
}
