/*
 * Decodes images with their longer side capped: first by power-of-two subsampling during the
 * decode, then by exact scaling in scale.
 */
package com.lantaren.weicai.bedframe.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {

    /**
     * 解码图片文件，长边不超过 maxLength
     */
    public static Bitmap decodeBitmap(String path, int maxLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size while a further halving would still reach maxLength. For a
        // 4000px side and maxLength 1000 it stops at 4. For a 3000px side it stops at 2, decoding
        // about 1500px, which scale then shrinks to 1000.
        while (longSide / (options.inSampleSize * 2) >= maxLength) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Gives null when the file cannot be decoded.
        return bitmap == null ? null : scale(bitmap, maxLength);
    }

    /**
     * 解码图片流，缩放到长边为 size
     */
    public static Bitmap scaleBitmap(InputStream inputStream, int size) {
        // Decodes at full size, with no subsampling, before scaling.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        return bitmap == null ? null : scale(bitmap, size);
    }

    private static Bitmap scale(Bitmap bitmap, int maxLength) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= maxLength) {
            return bitmap;
        }
        // One ratio is used for both sides to keep the aspect, and each side stays at least 1px.
        float ratio = (float) maxLength / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }
}
