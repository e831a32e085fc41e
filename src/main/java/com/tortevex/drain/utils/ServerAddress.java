/*
 * Chooses the server host, socket port and HTTP port, and all three methods apply the same rule so
 * the values stay consistent. The starting choice comes from ServerEnv.getEnv: "1" selects
 * 7050, "8020" and alpha-service, and anything else selects 8050, "8051" and beta-service.
 * TrenchIndispensable.getIsReview "1" then forces the beta set. A value of "0" switches to the
 * alpha set only when the flag from setConnected is true, and in that case it also calls
 * ServerEnv.switchToAlpha.
 */
package com.tortevex.drain.utils;

import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.ServerEnv;

public class ServerAddress {

    /**
     * Defaults to false, so with getIsReview "0" the alpha override applies only after
     * setConnected(true).
     */
    private static boolean mConnected = false;

    public static int getPort() {
        int port = 0;
        if (ServerEnv.getEnv().equals("1")) {
            port = 7050;
            System.out.println("p==1=");
        } else {
            port = 8050;
        }
        // For example, getEnv "0", getIsReview "0" and the connected flag set give 7050.
        // Any getIsReview value other than "0" or "1" leaves the getEnv choice in place.
        if (TrenchIndispensable.getIsReview().equals("1")) {
            port = 8050;
            System.out.println("q==2=");
        } else if (TrenchIndispensable.getIsReview().equals("0")) {
            if (isConnected()) {
                port = 7050;
                System.out.println("q===");
                ServerEnv.switchToAlpha();
            }
        }
        System.out.println("port=" + port);
        return port;
    }

    public static String getHttpPort() {
        String httpPort = "";
        if (ServerEnv.getEnv().equals("1")) {
            httpPort = "8020";
            System.out.println("hp==1=");
        } else {
            httpPort = "8051";
        }
        if (TrenchIndispensable.getIsReview().equals("1")) {
            httpPort = "8051";
            System.out.println("hp==2=");
        } else if (TrenchIndispensable.getIsReview().equals("0")) {
            if (isConnected()) {
                httpPort = "8020";
                System.out.println("hp===");
                ServerEnv.switchToAlpha();
            }
        }
        System.out.println("httpPort=" + httpPort);
        return httpPort;
    }

    public static String getHost() {
        String host = "";
        if (ServerEnv.getEnv().equals("1")) {
            host = "alpha-service.example";
            System.out.println("q==1=");
        } else {
            host = "beta-service.example";
        }
        if (TrenchIndispensable.getIsReview().equals("1")) {
            host = "beta-service.example";
            System.out.println("p==2=");
        } else if (TrenchIndispensable.getIsReview().equals("0")) {
            // Every call that takes this branch calls switchToAlpha again, because each of the
            // three getters runs the same check separately.
            if (isConnected()) {
                host = "alpha-service.example";
                System.out.println("p===");
                ServerEnv.switchToAlpha();
            }
        }
        System.out.println("host=" + host);
        return host;
    }

    public static void setConnected(boolean connected) {
        mConnected = connected;
    }

    public static boolean isConnected() {
        return mConnected;
    }
}
