package com.tortevex.drain;

/**
 * The action the login plugins are running ("login").
 */
public class NutGrowl {
    private static String mMode = "";

    public static void championAlgebra(String mode) {
        mMode = mode;
    }

    public static String ashoreMilky() {
        return mMode;
    }
}
