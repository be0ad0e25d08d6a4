/*
 * Performs float arithmetic through BigDecimal to avoid binary rounding noise. Each public method
 * turns its operands into decimal strings, builds BigDecimals from them and passes them with an
 * operation flag to one private compute step, which converts the exact result back to Float.
 */
package com.huawei.fastapp.album.util

import java.math.BigDecimal

object BigDecimalUtils {
    private const val ADD = 1
    private const val SUBTRACT = 2
    private const val MULTIPLY = 3
    private const val DIVIDE = 4
    /**
     * An unknown flag falls through to addition. Division keeps 5 decimal places rounded half up,
     * e.g. divide(1f, 3f) → 0.33333, and a zero divisor throws ArithmeticException.
     */
    private fun compute(b1: BigDecimal, b2: BigDecimal, computeFlag: Int): Float {
        return when (computeFlag) {
            SUBTRACT -> b1.subtract(b2).toFloat()
            MULTIPLY -> b1.multiply(b2).toFloat()
            DIVIDE -> b1.divide(b2, 5, BigDecimal.ROUND_HALF_UP).toFloat()
            else -> b1.add(b2).toFloat()
        }
    }

    /**
     * Float.toString gives the short decimal form, e.g. "0.1", so BigDecimal sees 0.1 instead of
     * the long binary expansion of 0.1f.
     */
    private fun floatToString(f1: Float): String {
        return java.lang.Float.valueOf(f1).toString()
    }

    private fun intToString(i1: Int): String {
        return Integer.valueOf(i1).toString()
    }


    fun subtract(f1: Float, i2: Int): Float {
        return compute(BigDecimal(floatToString(f1)), BigDecimal(intToString(i2)), SUBTRACT)
    }


    fun divide(f1: Float, f2: Float): Float {

        return compute(BigDecimal(floatToString(f1)), BigDecimal(floatToString(f2)), DIVIDE)
    }

    fun divide(i1: Int, f2: Float): Float {
        return compute(BigDecimal(intToString(i1)), BigDecimal(floatToString(f2)), DIVIDE)
    }


    fun subtract(f1: Float, f2: Float):Float{
        return compute(BigDecimal(floatToString(f1)), BigDecimal(floatToString(f2)), SUBTRACT)
    }
    fun multiply(i1: Int, f2: Float): Float {
        return compute(BigDecimal(intToString(i1)), BigDecimal(floatToString(f2)), MULTIPLY)
    }

}
