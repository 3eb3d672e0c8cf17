/*
 * Static pass-throughs that hand data and flags straight to android.util.Base64 to encode or
 * decode.
 */
package com.fentezo.games.permission;

import android.util.Base64;

/**
 * Base64 with android.util.Base64 flags.
 */
public class Codec {
    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String data, int flags) {
        return Base64.decode(data, flags);
    }
}
