/*
 * Holds a permission name string in a nested Permissions class, decoded when that class loads.
 */
package com.soldelia.mine;

import codec.StringDecoder;

public final class SdkConstants {
    public static final class Permissions {
        public static final String broadcastPermission = StringDecoder.decode(new byte[]{}, "");
    }
}
