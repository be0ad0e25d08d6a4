/*
 * Reads the is_ldrtl boolean resource, and gives false for a null context.
 */
package com.huawei.appgallery.videokit.impl.util

import android.content.Context
import com.huawei.appgallery.videokit.R

object VideoLocalRuleAdapter {
    fun isRTL(context: Context?): Boolean{
        return context?.resources?.getBoolean(R.bool.is_ldrtl) ?: false
    }
}
