/*
 * Adjusts an activity window's system bars. It can clear the translucent flags, make the bars
 * transparent with content laid out beneath them, set bar colours, and switch status-bar icons
 * between dark and light. setStatusBarDarkFont tries two reflection-based paths in turn and always
 * applies the standard light-status-bar flag afterwards. Each Activity overload forwards to its
 * Window counterpart.
 */
package com.huawei.fastapp.album.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.huawei.fastapp.utils.FastLogUtils
import java.lang.reflect.Method

/**
 * 系统状态栏工具类
 *
 */
object SystemBar {

    private val logTag = SystemBar::class.java.simpleName

    /**
     * With dark=true this sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark icons. With
     * false it clears only that bit with and-inv and keeps every other visibility flag. It always
     * returns true.
     */
    private fun setDarkModeByUiVisibility(window: Window, dark: Boolean): Boolean {
        val decorView = window.decorView

        val uiVisibility: Int = decorView.systemUiVisibility
        if (dark) {
            decorView.systemUiVisibility =
                uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility =
                uiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        return true
    }

    /**
     * Reads a static flag from a class loaded by name, then calls the window's
     * setExtraFlags(value, mask). Passing the flag as both value and mask sets the bit, and
     * passing 0 with the flag as mask clears it. Any reflection failure, such as a missing class,
     * is logged and returns false.
     */
    private fun setMiuiDarkMode(win: Window, dark: Boolean): Boolean {
        val clazz: Class<*> = win.javaClass
        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(
                layoutParams
            ) //获取MIUI设置状态栏字体状态的flag
            val extraFlagField: Method = clazz.getMethod(
                "setExtraFlags",
                *arrayOf<Class<*>>(Int::class.java, Int::class.java)
            )
            if (dark) {
                extraFlagField.invoke(
                    win,
                    darkModeFlag,
                    darkModeFlag
                ) //状态栏黑色字体
            } else {
                extraFlagField.invoke(win, 0, darkModeFlag)
            }
            return true
        } catch (e: Exception) {
            FastLogUtils.w(logTag, "exception")
        }
        return false
    }

    private fun setMeizuDarkMode(win: Window, darkFont: Boolean): Boolean {
        try {
            val params = win.attributes
            val darkFlag =
                WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags =
                WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            // The flag field is static, so it is read with a null receiver, while meizuFlags is
            // read from the window's current attributes. Example: flags 0b0100 with bit 0b0001
            // become 0b0101 for dark and stay 0b0100 for light.
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(params)
            if (darkFont) {
                value = value or bit
            } else {
                value = value and bit.inv()
            }
            meizuFlags.setInt(params, value)
            // Reassigning attributes hands the changed params back to the window so that it
            // re-applies them.
            win.attributes = params
            return true
        } catch (e: Exception) {
            FastLogUtils.w(logTag, "exception")
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setTranslucentStatusBar(win: Window) {
        // LAYOUT_FULLSCREEN lets content draw beneath the status bar and LAYOUT_STABLE keeps the
        // reported insets steady. Both are ORed into the existing flags rather than replacing
        // them.
        val decorView = win.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        win.statusBarColor = Color.TRANSPARENT
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setTranslucentNavigationBar(win: Window) {
        val decorView = win.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        win.navigationBarColor = Color.TRANSPARENT
    }

    /**
     * Drops the window's translucent bar flags and lets it draw the bar backgrounds, so the
     * translucency and colours set next take effect.
     */
    fun initSystemBar(act: Activity) {
        val win = act.window
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    fun setTranslucentNavigationBar(act: Activity) {
        setTranslucentNavigationBar(act.window)
    }

    fun setTranslucentStatusBar(act: Activity) {
        setTranslucentStatusBar(act.window)
    }

    fun setNavigationBarColor(act: Activity, navigationBarColor: Int) {
        setNavigationBarColor(act.window, navigationBarColor)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setNavigationBarColor(win: Window, navigationBarColor: Int) {
        // The bar colour is only drawn while the window draws system bar backgrounds, so this flag
        // is added before the colour is set.
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        win.navigationBarColor = navigationBarColor
    }

    fun setStatusBarColor(act: Activity, statusBarColor: Int) {
        setStatusBarColor(act.window, statusBarColor)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarColor(win: Window, statusBarColor: Int) {
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        win.statusBarColor = statusBarColor
    }

    fun setStatusBarDarkFont(activity: Activity, darkFont: Boolean): Boolean {
        return setStatusBarDarkFont(activity.window, darkFont)
    }

    fun setStatusBarDarkFont(win: Window, darkFont: Boolean): Boolean {
        // The reflection paths are tried in order and stop at the first that succeeds. The
        // standard flag is applied after either one, so every route ends in
        // setDarkModeByUiVisibility and the method always returns true.
        if (setMiuiDarkMode(win, darkFont)) {
            setDarkModeByUiVisibility(win, darkFont)
            return true
        } else if (setMeizuDarkMode(win, darkFont)) {
            setDarkModeByUiVisibility(win, darkFont)
            return true
        }
        return setDarkModeByUiVisibility(win, darkFont)
    }
}
