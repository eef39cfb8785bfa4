/*
 * Holds the cloud-to-device messaging permission name as a constant.
 */
package com.brarera.iqos;

public final class Permissions {

    public static final class Messaging {
        public static final String C2D_MESSAGE = "com.brarera.store.PMIAPPM05508.permission.C2D_MESSAGE";
    }
}
