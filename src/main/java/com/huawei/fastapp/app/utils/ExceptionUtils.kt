/*
 * Turns an exception's stack trace into a string for logging.
 */
package com.huawei.fastapp.app.utils

import com.huawei.fastapp.utils.FastLogUtils
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

object ExceptionUtils {

    /**
     * Returns an empty string rather than null when printing fails, since strTrace starts empty;
     * both writers are closed either way, and a close error is only logged.
     */
    @JvmStatic
    fun getStackTraceString(exception: Exception): String? {
        var strTrace = ""
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)

        try {
            exception.printStackTrace(printWriter)
            // Flushes before reading so text buffered in the PrintWriter reaches the StringWriter.
            printWriter.flush()
            stringWriter.flush()
            strTrace = stringWriter.toString()
        } catch (e1: Exception) {
            // the trace stays empty when it cannot be printed
        } finally {
            try {
                stringWriter.close()
            } catch (e: IOException) {
                FastLogUtils.eF("ExceptionLogUtils", "close stringWriter error,IOException ")
            }
            printWriter.close()
        }
        return strTrace

    }
}
