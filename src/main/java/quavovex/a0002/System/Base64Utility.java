/*
 * Converts strings to and from Base64 text without line breaks, using the platform default charset
 * for the bytes; both methods return an empty string instead of throwing on failure.
 */
package quavovex.a0002.System;

import android.util.Base64;

/**
 * Base64ユーティリティ
 */
public class Base64Utility
{
    // Base64エンコーディング
    static public String encode(String string)
    {
        try
        {
            byte[] bytes = string.getBytes();
            return new String(Base64.encode(bytes,  Base64.NO_WRAP));
        }
        catch(Exception e)
        {
            return "";
        }
    }

    // Base64デコーディング
    static public String decode(String string)
    {
        try
        {
            return new String(Base64.decode(string, Base64.NO_WRAP));
        }
        catch(Exception e)
        {
            return "";
        }
    }
}
