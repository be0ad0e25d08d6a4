/*
 * Finds the Activity behind a Context and checks whether that Activity can still be used, logging
 * a warning when it is finishing or destroyed.
 */
package com.huawei.appgallery.videokit.impl.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.huawei.appgallery.videokit.VideoKitLog

object VideoActivityUtil {

    const val TAG = "ActivityUtil"

    fun getActivity(context: Context?): Activity? {
        // Activity is itself a ContextWrapper, so its branch must come first; any other wrapper is
        // unwrapped through baseContext recursively until an Activity appears, and a context that
        // is neither gives null.
        return when (context) {
            is Activity -> {
                context
            }
            is ContextWrapper -> {
                getActivity(context.baseContext)
            }
            else -> {
                null
            }
        }
    }

    fun isActivityDestroyed(context: Context?): Boolean {
        // A null context counts as destroyed, but a context that is not an Activity is never
        // reported as destroyed.
        return when (context) {
            null -> true
            is Activity -> (context.isFinishing || context.isDestroyed).also {
                if (it) {
                    VideoKitLog.LOG.w(TAG, "activity has bean finished, cannot instance:$context")
                }
            }

            else -> false
        }
    }
}
