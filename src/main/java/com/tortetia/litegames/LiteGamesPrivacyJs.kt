/*
 * Supplies theme values for a privacy page and opens a read-more settings screen. The theme name
 * is the lowercased device brand and the mode follows dark mode. isThemeEnabled gates the
 * read-more entry through a chain of device and startup checks, each of which logs its reason and
 * returns false. applyTheme starts the read-more activity in another package by its explicit class
 * name.
 */
package com.tortetia.litegames

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.hms.ui.SafeIntent
import java.util.Locale

class LiteGamesPrivacyJs : ThemeProvider {

    override fun getThemeName(): String {
        val phoneBrand = Build.BRAND
        AppLogger2.logInfo(TAG, "getPhoneBrand: $phoneBrand")
        // Locale.ENGLISH keeps the lowercasing independent of the device locale, and an empty
        // brand yields an empty string.
        return if (TextUtils.isEmpty(phoneBrand)) "" else phoneBrand.lowercase(Locale.ENGLISH)
    }

    override fun isThemeEnabled(): Boolean {
        val emuiVersion = DeviceInfo2.getInstance().getEmuiSdkInt()
        // The checks run in order and the first failing one decides, so all four must pass before
        // true is returned.
        if (emuiVersion < EMUI_11) {
            AppLogger2.logInfo(TAG, "EMUI Version < EMUI_11, don't show ReadMore.")
            return false
        }

        if (!HomeCountryUtils.isRegionFlagSet()) {
            AppLogger2.logInfo(TAG, "Home country is not China, don't show ReadMore.")
            return false
        }

        if (StartupGuideChecker.hasStartupGuide(ApplicationWrapper.getInstance().context)) {
            AppLogger2.logInfo(TAG, "This time is OOBE stage, don't show ReadMore.")
            return false
        }

        if (com.huawei.appgallery.base.os.HwBuildEx.IS_HONOR) {
            AppLogger2.logInfo(TAG, "This device is HONOR, don't show ReadMore.")
            return false
        }

        return true
    }

    override fun getThemeMode(): String {
        val theme = if (ThemeUtils.isDarkMode()) "black" else "white"
        AppLogger2.logInfo(TAG, "getThemeMode: $theme")
        return theme
    }

    override fun applyTheme(context: Context?) {
        if (context == null) {
            AppLogger2.logError(TAG, "openReadMore context is null")
            return
        }

        try {
            AppLogger2.logInfo(TAG, "openReadMore ")
            val intent = Intent()
            // The target activity lives in another package, so if it is absent startActivity
            // throws and the error is only logged.
            intent.setClassName(
                READ_MORE_PACKAGE_NAME,
                READ_MORE_ACTIVITY
            )
            context.startActivity(SafeIntent(intent) )
        } catch (e: Exception) {
            AppLogger2.logError(TAG, "openReadMore error")
        }
    }

    companion object {
        private const val TAG = "LiteGamesPrivacyJs"
        private const val READ_MORE_PACKAGE_NAME = "com.huawei.systemmanager"
        private const val READ_MORE_ACTIVITY = "com.huawei.dataprivacycenter.MainActivity"
        private const val EMUI_11 = 25
    }
}
