/*
 * Static helpers that change byte arrays in place: one reverses an inclusive index range and one
 * XORs each byte with a repeating key.
 */
package com.netease.neliveplayer.util;

import android.util.Log;

public final class ByteUtils {
    // 翻转数组中的元素
    public static void reverseBytes(byte[] bytes, int start, int end) {
        // end is inclusive: with start 0 and end 3, index 0 swaps with 3, then 1 swaps with 2.
        int offset = start;
        int limit = end;
        while (offset < limit) {
            // 交换首尾的数字
            byte tmp = bytes[offset];
            bytes[offset] = bytes[limit];
            bytes[limit] = tmp;
            offset++;
            limit--;
        }
    }

    // 将数组中的元素与key轮询异或
    public static void xorBytes(byte[] bytes, byte[] key) {
        int keyLen = key.length;
        int srcLen = bytes.length;
        Log.i("NEEncrypt", "xor-srcLen = " + srcLen);
        // With an empty key the bytes stay unchanged, and the modulo by zero below is never
        // reached.
        if (keyLen == 0)
            return;

        int i;
        for (i = 0; i < srcLen; i++) {
            bytes[i] = (byte) ((bytes[i] ^ key[i % keyLen]) & 0xff);
        }
    }
}
