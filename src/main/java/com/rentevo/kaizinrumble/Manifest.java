/*
 * Constant holders for the app's C2D_MESSAGE permission name and the platform NETWORK permission
 * group string.
 */
package com.rentevo.kaizinrumble;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.rentevo.kaizinrumble.permission.C2D_MESSAGE";
    }
    public static final class permission_group {
        public static final String NETWORK="android.permission-group.NETWORK";
    }
}
