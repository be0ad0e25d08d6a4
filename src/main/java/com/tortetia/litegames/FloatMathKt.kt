/*
 * Exposes FloatMathBase.toInt as a static companion function for Java callers.
 */
package com.tortetia.litegames

import kotlin.SinceKotlin

class FloatMathKt : FloatMathBase() {
    companion object {
        @SinceKotlin("1.2")
        @JvmStatic
        fun toInt(value: Float): Int = FloatMathBase.toInt(value)
    }
}
