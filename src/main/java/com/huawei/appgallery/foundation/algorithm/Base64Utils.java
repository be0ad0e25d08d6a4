package com.huawei.appgallery.foundation.algorithm;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util.Base64;

/**
 * base64编解码运算类
 *
 */
public final class Base64Utils {

    /**
     * 私有构造函数。
     */
    private Base64Utils() {
    }

    /**
     * 将Base64字符串解码为byte数组
     * 
     * @param str 需要解码的字符串
     * @return 解码后的字节数组
     */
    public static byte[] decode(String base64) {
        // Pure delegation; how malformed input is handled is up to the SDK Base64 class.
        return Base64.decode(base64);
    }

    /**
     * 编码为base64格式字符串
     * 
     * @param input 需要编码的内容
     * @return 编码后的base64字符串
     */
    public static String encode(byte[] input) {
        return Base64.encode(input);
    }

    /**
     * 按指定操作标志位编码为base64格式字符串
     * 
     * @param input 需要编码的内容
     * @param options 操作标志位
     * @return 编码后的base64字符串
     */
    public static String encode(byte[] input, int options) {
        // options pass through unchanged, and their meaning is set by the SDK Base64 flags.
        return Base64.encode(input, options);
    }
}
