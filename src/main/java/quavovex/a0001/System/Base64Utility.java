/*
 * Converts strings to and from Base64 text with no line breaks (NO_WRAP). Any exception, such as
 * malformed input to decode, gives an empty string instead.
 */
package quavovex.a0001.System;

import android.util.Base64;

public class Base64Utility {

    public static String encode(String text) {
        try {
            return new String(Base64.encode(text.getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            return "";
        }
    }

    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP));
        } catch (Exception e) {
            return "";
        }
    }
}
