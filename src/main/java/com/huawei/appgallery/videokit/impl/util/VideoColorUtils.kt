/*
 * Treats a color as dark when its luma, 0.299R+0.587G+0.114B truncated, is below 192; for example,
 * pure red gives 76.
 */
package com.huawei.appgallery.videokit.impl.util

/**
 * 一个色彩相关的工具类
 */
object VideoColorUtils {
    fun isDarkRGB(rgbColor: Int): Boolean {
        val rgb = intArrayOf(
            (rgbColor and 0xff0000) shr 16,
            (rgbColor and 0xff00) shr 8,
            rgbColor and 0xff
        )
        return (rgb[0] * 0.299 + rgb[1] * 0.587 + rgb[2] * 0.114).toInt() < 192
    }
}
