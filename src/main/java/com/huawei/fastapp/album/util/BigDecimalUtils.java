/*
 * Does float and int arithmetic through BigDecimal: each public method turns its operands into
 * decimal strings, wraps them in BigDecimal and passes them with an operation flag to
 * floatComputeMethod, which computes and converts the result back to float.
 */
package com.huawei.fastapp.album.util;

import java.math.BigDecimal;

/**
 * 运算工具
 *
 * <p>该类对来自float类型或int类型的高精度数据进行运算，并将运算结果返回为float类型</p>
 *
 */
public class BigDecimalUtils {
    private static final int ADD_FLAG = 1;

    private static final int SUB_FLAG = 2;

    private static final int MUL_FLAG = 3;

    private static final int DIV_FLAG = 4;

    /**
     * BigDecimal类型计算
     *
     * DIV_FLAG --- 其中运算的精度为5（舍入模式ROUND_HALF_UP）<br>
     * 未知的运算标识按加法处理<br>
     *
     * @param a a为运算中第一个操作数
     * @param b b为运算中第二个操作数
     * @param flag flag标识运算方式，类似如下解释：加---ADD， 减---SUB， 乘---MUL， 除---DIV
     * @return 以float类型表示的运算结果
     */
    private static float floatComputeMethod(BigDecimal a, BigDecimal b, int flag) {
        float floatFinalData = 0;
        switch (flag) {
            case SUB_FLAG: floatFinalData = a.subtract(b).floatValue(); break;
            case MUL_FLAG: floatFinalData = a.multiply(b).floatValue(); break;
            // Division rounds to five decimal places, so intDivFloat(2, 3.0f) divides 2 by 3.0 and
            // yields 0.66667; a zero divisor makes divide throw ArithmeticException.
            case DIV_FLAG: floatFinalData = a.divide(b, 5, BigDecimal.ROUND_HALF_UP).floatValue(); break;
            case ADD_FLAG:
            default: floatFinalData = a.add(b).floatValue(); break;
        }
        return floatFinalData;
    }

    /**
     * The quotient comes back as a float, so the five-place result can pick up binary rounding
     * error again on conversion.
     */
    public static float floatDivFloat(float a, float b) {
        return floatComputeMethod(new BigDecimal(floatToString(a)), new BigDecimal(floatToString(b)), DIV_FLAG);
    }

    public static float floatSubFloat(float a, float b) {
        return floatComputeMethod(new BigDecimal(floatToString(a)), new BigDecimal(floatToString(b)), SUB_FLAG);
    }

    public static float floatSubInt(float a, int b) {
        return floatComputeMethod(new BigDecimal(floatToString(a)), new BigDecimal(intToString(b)), SUB_FLAG);
    }

    /**
     * Going through the string keeps the shortest decimal form, so 0.1f becomes BigDecimal 0.1
     * rather than its long binary expansion; NaN or infinity text makes the BigDecimal constructor
     * throw NumberFormatException.
     */
    private static String floatToString(float floatVariable) {
        return String.valueOf(floatVariable);
    }


    public static float intMulFloat(int a, float b) {
        return floatComputeMethod(new BigDecimal(intToString(a)), new BigDecimal(floatToString(b)), MUL_FLAG);
    }

    public static float intDivFloat(int a, float b) {
        return floatComputeMethod(new BigDecimal(intToString(a)), new BigDecimal(floatToString(b)), DIV_FLAG);
    }

    private static String intToString(int intVariable) {
        return String.valueOf(intVariable);
    }
}
