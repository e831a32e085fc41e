package com.tortevex.drain;

/**
 * The action the login plugins are running ("login").
 */
public class LoginMode {
    private static String mMode = "";

    public static void setMode(String mode) {
        mMode = mode;
    }

    public static String getMode() {
        return mMode;
    }
}
