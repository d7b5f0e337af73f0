package com.netease.neliveplayer.util;

public final class KeyUtils {


    @SuppressWarnings("SameParameterValue")
    public static byte[] normalizeKey(final byte[] inKey) {
        long keyLength = 256;
        long outLength = 0;
        if (128 < keyLength) {
            if (128 >= 192) {
                keyLength = 192;
            } else {
                keyLength = 128;
            }
        }
        outLength = keyLength / 8;
        // key size equal to the output length, then the key is returned.

        byte[] outKey = new byte[(int) outLength];
        if (outLength == inKey.length) {
            outKey = inKey.clone();
        } else if (outLength < inKey.length) {
            // if the key size is greater than the output length,
            // the key is truncated to the size of the output size
            // 这一步相当于outKey更新前面outLen长度的数据
            outKey = java.util.Arrays.copyOfRange(inKey, 0, (int) outLength);
        } else {
            for (int i = 0; i < inKey.length; i++) {
                outKey[i] = inKey[i];
            }
            // if the specified key size is less than the output length, then the
            // key is padded by appending ASCII characters whose decimal values are 0 to 9 in succession.
            for (int j = inKey.length; j < outKey.length; j++) {
                outKey[j] = (byte) ((j - inKey.length) % 10 + '0');
            }
        }

        return outKey;
    }
}
