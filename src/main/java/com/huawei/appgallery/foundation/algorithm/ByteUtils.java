package com.huawei.appgallery.foundation.algorithm;

import com.huawei.appmarket.sdk.foundation.utils.ByteUtil;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Byte数组运算类
 *
 */
public class ByteUtils {

    /**
     * 将字节数组格式化为十六进制字符串
     * 
     * @param byteArray 待格式化的字节数组
     * @return 格式化后的字节字符串
     */
    public static String byteArrayToHex(byte[] byteArray) {
        return ByteUtil.byteArrayToHex(byteArray);
    }

    /**
     * 将字节数组格式化为十六进制字符串
     * 
     * @param src 待格式化的字节数组
     * @return 格式化后的字节字符串
     */
    public static String bytesToHexString(byte[] src) {
        // Backed by a different ByteUtil method than byteArrayToHex, so check the output format
        // before treating the two as interchangeable.
        return ByteUtil.bytesToHexString(src);
    }

    /**
     * 将十六进制字符数组解码为byte数组
     */
    public static byte[] decodeHex(char[] data) throws IllegalArgumentException {
        // Declared to throw IllegalArgumentException, so callers decoding external data should be
        // ready for it.
        return ByteUtil.decodeHex(data);
    }

    /**
     * 将表示byte数组的十六进制字符串转换成byte数组。
     *
     * @param hexstr 表示byte数组的字符串。
     * @return hexstr转换后的byte数组。
     */
    public static byte[] hexToBytes(final String hexstr) {
        return ByteUtil.hexToBytes(hexstr);
    }

    /**
     * 每次只读取一个字符的方式读取一行，并限制最大长度
     * 
     * @param buf 输入流读取工具
     * @param maxSize 最大长度阀值
     * @return 读出的字符串
     * @throws IOException 读取异常信息
     */
    public static String readLineByOneChar(BufferedReader buf, int maxSize) throws IOException {
        // maxSize caps how much is read, so an unterminated or oversized line cannot grow memory
        // without limit.
        return ByteUtil.readLineByOneChar(buf, maxSize);
    }

    /**
     * 每次只读取一个字符的方式读取字符串，并限制最大长度
     * 
     * @param buf 输入流读取工具
     * @param maxSize 最大长度阀值
     * @return 读出的字符串
     * @throws IOException 读取异常信息
     */
    public static String readStringByOneChar(BufferedReader buf, int maxSize) throws IOException {
        return ByteUtil.readStringByOneChar(buf, maxSize);
    }
}
