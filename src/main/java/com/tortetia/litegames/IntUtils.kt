/*
 * Static companion wrapper passing an Int to CharUtilsBase.checkValue; PublishedApi allows calls
 * from public inline code.
 */
package com.tortetia.litegames

import kotlin.PublishedApi

class IntUtils : CharUtils() {
    companion object {
        @JvmStatic
        @PublishedApi
        internal fun checkValue(value: Int): Int = CharUtilsBase.checkValue(value)
    }
}
