/*
 * Decides once, when the object is first used, whether the device is Huawei-branded and whether
 * StatusBarColorHelper reports status bar tint as enabled. Those two cached flags choose whether
 * setTextColor changes the status bar text. VideoDialogUtil also reads isHwBrand.
 */
package com.huawei.appgallery.videokit.impl.util

import android.os.Build
import android.view.Window
import com.huawei.appgallery.aguikit.device.StatusBarColorHelper
import com.huawei.appgallery.videokit.VideoKitLog

object VideoStatusBarColor {

    private const val TAG = "StatusBarColor"

    private const val HUAWEI_BRAND = "huawei"

    const val DARKTEXT = 0x00

    const val LIGHTTEXT = 0x01

    /**
     * Read once during object initialization; later changes in StatusBarColorHelper are not seen.
     */
    private val newHwHintFlag = StatusBarColorHelper.getInstance().isStatusBarTintEnabled()

    internal val isHwBrand: Boolean = checkHwBrand()

    /**
     * Matches "huawei" against Build.BRAND first, ignoring case, and falls back to
     * Build.MANUFACTURER only when the brand does not match; both values are logged.
     */
    private fun checkHwBrand(): Boolean {
        var mBrand: String = Build.BRAND;
        var huaweiBrand:Boolean = HUAWEI_BRAND.let { mBrand.equals(it, true) }
        VideoKitLog.LOG.i(TAG, "Brand: ${mBrand}");
        if(huaweiBrand) return huaweiBrand;

        var mManufacturer: String = Build.MANUFACTURER;
        var huaweiManufacturer:Boolean = HUAWEI_BRAND.let { mManufacturer.equals(it, true) }
        VideoKitLog.LOG.i(TAG, "Manufacturer: ${mManufacturer}")
        return huaweiManufacturer;
    }

    /**
     * Non-Huawei devices always take the new path. Huawei devices take it only when StatusBarColorHelper
     * reports the tint enabled.
     */
    fun isNewHwHint(): Boolean{
        return newHwHintFlag || !isHwBrand
    }

    fun setTextColor(window: Window, textColor: Int) {
        if (!isNewHwHint()) {
            return
        }
        val SYSTEM_UI_FLAG_DARK = 1 shl 13
        val SYSTEM_UI_FLAG_LIGHT = 1 shl 4
        // DARKTEXT sets both bits and LIGHTTEXT clears both, leaving the other visibility flags as
        // they were; any other textColor changes nothing.
        when (textColor) {
            DARKTEXT -> {
                val oldVisibility: Int = window.decorView.systemUiVisibility
                window.decorView.systemUiVisibility =
                    oldVisibility or SYSTEM_UI_FLAG_LIGHT or SYSTEM_UI_FLAG_DARK
            }
            LIGHTTEXT -> {
                val oldVisibility: Int = window.decorView.systemUiVisibility
                window.decorView.systemUiVisibility =
                    oldVisibility and (SYSTEM_UI_FLAG_LIGHT or SYSTEM_UI_FLAG_DARK).inv()
            }
        }
    }
}
