package com.tortevex.drain;

/**
 * The action the login plugins are running ("login").
 */
public class NutGrowl {
    private static String sMode = "";

    public static void championAlgebra(String mode) {
        sMode = mode;
    }

    public static String ashoreMilky() {
        return sMode;
    }
}
