/*
 * Holds two mutable static key strings, each set from StringDecoder when the class loads.
 */
package com.soldelia.mine;

import codec.StringDecoder;

public class ConfigKeys {
    public static String primaryKey = StringDecoder.decode(new byte[]{}, "");
    public static String secondaryKey = StringDecoder.decode(new byte[]{}, "");
}
