/*
 * Converts between dp and pixels and reads screen and system-bar sizes for video UI layout. Screen
 * sizes come from real display metrics, which are read again on each call. dp2px instead caches
 * the metrics from its first call in mDisplayMetrics and uses them for every later conversion,
 * including the 40dp edge margin in isEdge and the dialog padding in VideoDialogUtil.
 */
package com.huawei.appgallery.videokit.impl.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.WindowManager
import com.huawei.appgallery.videokit.R

object VideoUiHelper {

    /**
     * Filled on the first dp2px call and never refreshed, so the density of that first context
     * applies to all later calls, whatever context they pass.
     */
    private var mDisplayMetrics: DisplayMetrics? = null

    private fun getDisplayMetrics(context: Context?): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        // With a null context the result is an empty DisplayMetrics, with zero sizes and zero
        // density.
        if (context != null) {
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(displayMetrics)
        }
        return displayMetrics
    }

    fun getScreenWidth(context: Context?): Int {
        return context?.let { getDisplayMetrics(it).widthPixels } ?: 0
    }

    fun getScreenHeight(context: Context): Int {
        return getDisplayMetrics(context).heightPixels
    }

    private fun getStatusBarHeight(context: Context?): Int {
        var mHeight: Int? = 0

        // Looks up the framework status_bar_height dimen by name; if the id is missing or the
        // context is null, the height is 0.
        val resourceId =
            context?.let { ctx -> ctx.resources?.let { res -> res.getIdentifier("status_bar_height", "dimen", "android") } }
        if (resourceId != null && resourceId > 0) {
            mHeight = context?.resources?.getDimensionPixelSize(resourceId)
        }

        return mHeight ?: 0
    }

    fun getNavigationBarHeight(res: Resources): Int {
        val result = 0
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else result
    }

    fun isScreenLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun getNavHeight(context: Context?): Int? {
        // Gives null for a null context; otherwise the tab column height plus the status bar
        // height.
        val columnHeight =
            context?.let { ctx -> ctx.resources?.let { res -> res.getDimensionPixelSize(R.dimen.videokit_tab_column_height) } }

        return columnHeight?.let { it + getStatusBarHeight(context) }
    }

    fun isEdge(context: Context?, e: MotionEvent): Boolean {
        if (null == context) {
            return false
        }
        // A touch within 40dp of any screen side counts as an edge; at density 3 this margin is
        // 120px, so on a 1080px-wide screen x below 120 or above 960 qualifies.
        val REGION: Int = dp2px(context, 40) ?: 0
        return e.rawX < REGION || e.rawX > getScreenWidth(context) - REGION
                || e.rawY < REGION || e.rawY > getScreenHeight(context) - REGION
    }

    fun dp2px(context: Context?, dp: Int?): Int? {
        // 首次调用时缓存屏幕参数
        if (mDisplayMetrics == null) {
            mDisplayMetrics = getDisplayMetrics(context)
        }
        // Density stays fractional; only the product is truncated to Int, so at 2.75, 10dp gives 27px.
        val density: Float = mDisplayMetrics?.density ?: 0f
        return dp?.let { (it * density).toInt() }
    }


}
