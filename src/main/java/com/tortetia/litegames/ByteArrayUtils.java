package com.tortetia.litegames;

/**
 * 字节数组工具
 */
public class ByteArrayUtils {

    /**
     * 复制数组，支持越界填充
     * @param bytes 原始数组，可能为 null
     * @param length 目标长度
     * @return 复制后的数组
     */
    public static byte[] copyOf(byte[] bytes, int length) {
        // Pads with zeros or truncates to length; null gives all zeros. E.g. {1,2} with 4 gives
        // {1,2,0,0}.
        byte[] arr = new byte[length];
        int available = (bytes == null ? 0 : bytes.length);
        int realLen = Math.min(available, length);
        if (bytes != null) {
            System.arraycopy(bytes, 0, arr, 0, realLen);
        }
        return arr;
    }
}
