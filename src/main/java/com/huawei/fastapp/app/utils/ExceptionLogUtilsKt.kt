/*
 * Renders an exception's stack trace into a String through a PrintWriter over a StringWriter,
 * returning an empty string if that fails and closing both writers afterwards.
 */
@file:JvmName("ExceptionLogUtilsKt")

package com.huawei.fastapp.app.utils

import com.huawei.fastapp.utils.FastLogUtils

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

const val TAG = "ExceptionLogUtils"

/**
 *  returns the stack trace of the exception as a string
 */
fun toLogString(exception: java.lang.Exception): String? {
    var sw: StringWriter? = null
    var pw: PrintWriter? = null
    return try {
        sw = StringWriter()
        pw = PrintWriter(sw)
        exception.printStackTrace(pw)
        pw.flush()
        sw.flush()
        sw.toString()
    } catch (e: Exception) {
        ""
    } finally {
        // StringWriter.close declares IOException, so it is guarded and logged; PrintWriter.close
        // throws none.
        try {
            sw?.close()
        } catch (e: IOException) {
            FastLogUtils.eF(TAG, "close stringWriter error,IOException ")
        }
        pw?.close()
    }
}
