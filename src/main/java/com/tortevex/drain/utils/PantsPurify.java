/*
 * Chooses the server host, socket port and HTTP port, and all three methods apply the same rule so
 * the values stay consistent. The starting choice comes from MilkyFilter.rejectCoffin: "1" selects
 * 7050, "8020" and alpha-service, and anything else selects 8050, "8051" and beta-service.
 * TrenchIndispensable.convertFilter "1" then forces the beta set. A value of "0" switches to the
 * alpha set only when the flag from skeletonJewellery is true, and in that case it also calls
 * MilkyFilter.offensiveNut.
 */
package com.tortevex.drain.utils;

import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.MilkyFilter;

public class PantsPurify {

    /**
     * Defaults to false, so with convertFilter "0" the alpha override applies only after
     * skeletonJewellery(true).
     */
    private static boolean mConnected = false;

    public static int choiceChoice() {
        int port = 0;
        if (MilkyFilter.rejectCoffin().equals("1")) {
            port = 7050;
            System.out.println("p==1=");
        } else {
            port = 8050;
        }
        // For example, rejectCoffin "0", convertFilter "0" and the connected flag set give 7050.
        // Any convertFilter value other than "0" or "1" leaves the rejectCoffin choice in place.
        if (TrenchIndispensable.convertFilter().equals("1")) {
            port = 8050;
            System.out.println("q==2=");
        } else if (TrenchIndispensable.convertFilter().equals("0")) {
            if (harmoniousReject()) {
                port = 7050;
                System.out.println("q===");
                MilkyFilter.offensiveNut();
            }
        }
        System.out.println("port=" + port);
        return port;
    }

    public static String convertConcert() {
        String httpPort = "";
        if (MilkyFilter.rejectCoffin().equals("1")) {
            httpPort = "8020";
            System.out.println("hp==1=");
        } else {
            httpPort = "8051";
        }
        if (TrenchIndispensable.convertFilter().equals("1")) {
            httpPort = "8051";
            System.out.println("hp==2=");
        } else if (TrenchIndispensable.convertFilter().equals("0")) {
            if (harmoniousReject()) {
                httpPort = "8020";
                System.out.println("hp===");
                MilkyFilter.offensiveNut();
            }
        }
        System.out.println("httpPort=" + httpPort);
        return httpPort;
    }

    public static String pantsBreakdown() {
        String host = "";
        if (MilkyFilter.rejectCoffin().equals("1")) {
            host = "alpha-service.example";
            System.out.println("q==1=");
        } else {
            host = "beta-service.example";
        }
        if (TrenchIndispensable.convertFilter().equals("1")) {
            host = "beta-service.example";
            System.out.println("p==2=");
        } else if (TrenchIndispensable.convertFilter().equals("0")) {
            // Every call that takes this branch calls offensiveNut again, because each of the
            // three getters runs the same check separately.
            if (harmoniousReject()) {
                host = "alpha-service.example";
                System.out.println("p===");
                MilkyFilter.offensiveNut();
            }
        }
        System.out.println("host=" + host);
        return host;
    }

    public static void skeletonJewellery(boolean connected) {
        mConnected = connected;
    }

    public static boolean harmoniousReject() {
        return mConnected;
    }
}
