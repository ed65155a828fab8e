/*
 * Exposes the package's custom message permission name as a constant.
 */
package com.talverex;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.talverex.permission.C2D_MESSAGE";
    }
}
