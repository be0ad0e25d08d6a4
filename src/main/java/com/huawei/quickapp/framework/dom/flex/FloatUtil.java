package com.huawei.quickapp.framework.dom.flex;

/**
 * <p>
 * 获取浮点状态类
 */

public class FloatUtil {

    /**
     * An absolute tolerance, so 1.000001 and 1.000005 compare equal whatever the magnitude.
     */
    private static final float EPSILON = 0.00001f;

    /**
     * isUndefined
     *
     * @param value returns whether value is NaN.
     * @return (Float.compare(value, UNDEFINED) == 0).
     */
    public static boolean isUndefined(float value) {
        return Float.compare(value, Float.NaN) == 0;
    }

    /**
     * Float values are equal.
     *
     * @param a param a.
     * @param b param b
     * @return true if equal.
     */
    public static boolean floatsEqual(float a, float b) {
        // NaN equals only NaN, so two undefined values count as equal.
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        }
        return Math.abs(b - a) < EPSILON;
    }
}
