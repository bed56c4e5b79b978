/*
 * Holds the app's permission name as a compile-time string constant.
 */
package com.meltaria.mano.square;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.meltaria.mano.square.permission.C2D_MESSAGE";
    }
}
