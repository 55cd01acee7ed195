// Stand-in for a Mintegral internal key helper (c, member under the name the callers use): the key
// is used as it is.
package com.mbridge.msdk.config.component.common.util;

public final class c {

    public static String c(String key) {
        return key;
    }
}
