/*
 * Uses NaN to mean an undefined float value.
 */
package com.huawei.quickapp.framework.dom.flex;

/**
 * <p>
 * flex 全局常量类
 * <p>
 */
public class CSSConstants {
    /**
     * 默认未定义的float型数据
     */
    public final static float UNDEFINED = Float.NaN;

    public static boolean isUndefined(float value) {
        // Float.compare treats NaN as equal to itself, which a plain == test does not.
        return Float.compare(value, UNDEFINED) == 0;
    }
}
