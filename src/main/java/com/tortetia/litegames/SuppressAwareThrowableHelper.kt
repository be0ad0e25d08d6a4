/*
 * Adds a suppressed exception with Throwable.addSuppressed when the reflected Android SDK level is
 * at least 19 or unknown, and otherwise defers to the platform base implementation.
 */
package com.tortetia.litegames

import kotlin.jvm.JvmField

open class SuppressAwareThrowableHelper : kotlin.internal.PlatformImplementations() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if(isSuppressionSupported(19)) {
            cause.addSuppressed(exception)
        }
        else {
            super.addSuppressed(cause, exception)
        }
    }

    private fun isSuppressionSupported(minSdkVersion : Int) : Boolean {
        // A null SDK_INT, as when the Build class is missing, counts as supported; for example,
        // level 16 falls back and level 19 uses addSuppressed.
        return SdkIntHolder.SDK_INT.let { it == null || it >= minSdkVersion }
    }
    private class SdkIntHolder private constructor() {
        companion object {
            @JvmField
            val INSTANCE : SdkIntHolder = SdkIntHolder()

            // SDK_INT is read reflectively; null when unavailable or not positive
            @JvmField
            val SDK_INT : Int? = (try {
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT")[null]
            } catch (t: Throwable) {
                null
            } as? Int)?.takeIf { it > 0 }
        }
    }
}
