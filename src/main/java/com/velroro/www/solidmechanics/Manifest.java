package com.velroro.www.solidmechanics;

/**
 * Contains permission strings declared by this app.
 */
public final class Manifest {

    /**
     * Permissions for this app.
     */
    public static final class permission {
        /**
         * Permission for cloud to device messaging.
         */
        public final static String C2D_MESSAGE = "com.velroro.www.solidmechanics.permission.C2D_MESSAGE";
    }

}
