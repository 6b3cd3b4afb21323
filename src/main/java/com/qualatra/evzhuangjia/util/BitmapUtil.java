/*
 * Turns a Bitmap into PNG bytes.
 */
package com.qualatra.evzhuangjia.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /** 压缩成 PNG 字节（微信分享的缩略图）；needRecycle 时用后回收 */
    public static byte[] toByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // After recycling, the caller must not use the bitmap; the bytes are already in the
            // stream.
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
