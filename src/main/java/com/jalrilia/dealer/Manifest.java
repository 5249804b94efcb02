/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.jalrilia.dealer;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalrilia.dealer.permission.C2D_MESSAGE";
    }
}
