/*
 * Encodes a bitmap as PNG bytes for a share thumbnail and can recycle it.
 */
package com.qualatra.evzhuangjia.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class ImageUtils {

    /** 位图压缩为PNG字节（微信分享缩略图） */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling happens only after compress has finished, and the caller must not draw the
        // bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
