/*
 * Converts strings to and from Base64 without line breaks, using the default charset both ways;
 * any failure, such as malformed input, gives an empty string.
 */
package quavovex.a0003.System;

import android.util.Base64;

public class Base64Utility {

    public static String encode(String string) {
        try {
            return new String(Base64.encode(string.getBytes(), Base64.NO_WRAP));
        }
        catch (Exception e) {
            return "";
        }
    }

    public static String decode(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            return new String(bytes);
        }
        catch (Exception e) {
            return "";
        }
    }
}
