package com.huawei.quickcard.utils;

/**
 * Float工具类
 *
 */
public class FloatUtils {
    private static final float EPSILON = 0.00001f; // 阈值,精度为1e-5

    /**
     * 判断两个float类型数字是否相等
     *
     * @param f1 float类型数字
     * @param f2 float类型数字
     * @return boolean 是否相等
     */
    public static boolean equals(float f1, float f2) {
        if (Float.isNaN(f1) || Float.isNaN(f2)) {
            return Float.isNaN(f1) && Float.isNaN(f2); // 两个函数值都为nan才能相等
        }
        // Absolute tolerance, so 1.0f equals 1.000005f. Infinity compared with Infinity gives NaN
        // here, so it returns false.
        return Math.abs(f1 - f2) < EPSILON;
    }

    /**
     * 判断一个浮点数是否为NaN或者Inf
     *
     * @param value 浮点数
     * @return boolean 是否为NaN或者Inf
     */
    public static boolean isNaN(float value) {
        // Despite the name, this is also true for positive and negative infinity.
        return Float.isNaN(value) || Float.isInfinite(value);
    }

    /**
     * 简单字符串转float
     *
     * @param str          数字字符串
     * @param defaultValue 默认缺省值
     * @return float 转出来的float，或默认值
     */
    public static float parse(String str, float defaultValue) {
        float value = defaultValue;
        try {
            // A null str throws NullPointerException, which is not caught here. The text "NaN"
            // parses to NaN rather than falling back to the default.
            value = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            // 解析失败时返回默认值
        }
        return value;
    }
}
