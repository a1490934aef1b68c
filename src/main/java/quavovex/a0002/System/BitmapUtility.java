/*
 * Cuts the largest centered square from a bitmap; for 300x200 the offset is x = 50 and the result
 * is 200x200, while a square input keeps both offsets zero.
 */
package quavovex.a0002.System;

import android.graphics.Bitmap;

/**
 * ビットマップユーティリティ
 */
public class BitmapUtility
{
    public static Bitmap cropCenter(Bitmap bitmap)
    {
        int x = 0;
        int y = 0;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height)
        {
            x = (width - height) / 2;
            width = height;
        }
        else
        {
            y = (height - width) / 2;
            height = width;
        }

        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }
}
