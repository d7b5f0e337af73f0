/*
 * Sets a view background from a decoded image resource. It also reads a whole file into memory and
 * returns it as Base64 text without line breaks.
 */
package com.lantaren.weicai.bedframe.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 以图片资源作为控件背景
     */
    public static void setBackground(Context context, View view, int resId) {
        view.setBackground(new BitmapDrawable(context.getResources(),
                BitmapFactory.decodeResource(context.getResources(), resId)));
    }

    /**
     * 读取图片文件并转为 Base64 (无换行)，读取失败时为空串
     */
    public static String encodeBase64(String path) {
        File file = new File(path);
        // The array is sized from file.length() cast to int, so the whole file is held in one
        // array. A missing file gives length 0 here, and the open that follows throws.
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                int offset = 0;
                int count;
                // read may return fewer bytes than asked for, so the loop advances offset until
                // the array is full or the stream ends.
                while (offset < bytes.length && (count = in.read(bytes, offset, bytes.length - offset)) != -1) {
                    offset += count;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
