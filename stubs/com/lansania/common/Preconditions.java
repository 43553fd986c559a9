// Plain stand-in for the ad mediation SDK's argument checks (not the real SDK).
package com.lansania.common;

public class Preconditions {

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
