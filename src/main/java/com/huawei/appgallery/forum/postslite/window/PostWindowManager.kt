/*
 * Adds and removes floating panels through the system WindowManager, taken from each view's own
 * context. addView2 places a panel at the bottom-start corner, as wide as the screen minus the
 * default start and end margins, and removeView2 detaches it. Null views are ignored, and failures
 * are logged instead of thrown.
 */
package com.huawei.appgallery.forum.postslite.window

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.tortetia.litegames.AppLogger2
import com.tortetia.litegames.R
import com.tortetia.litegames.UiHelper
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper

object PostWindowManager {

    private val TAG = "PostWindowManager"

    private fun createLayoutParams(theContext: Context): WindowManager.LayoutParams {
        val layout = WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, 296)

        // For example, a 1080 screen with margins of 48 on each side gives 984, and x = 48 shifts
        // the panel so both margins show.
        layout.width = UiHelper.getScreenWidth(theContext) -
            ScreenUiHelper.getDefaultStartMargin(theContext) - ScreenUiHelper.getDefaultEndMargin(theContext)
        layout.height = WindowManager.LayoutParams.WRAP_CONTENT
        layout.format = PixelFormat.TRANSLUCENT
        layout.gravity = Gravity.START or Gravity.BOTTOM
        // With BOTTOM gravity, y is the distance up from the bottom edge.
        layout.y = theContext.resources.getDimensionPixelOffset(R.dimen.forum_postslite_window_float_margin_bottom)
        layout.x = ScreenUiHelper.getDefaultStartMargin(theContext)
        return layout
    }

    private fun getWindowManager(theContext: Context): WindowManager {
        return theContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun removeView2(view: View?) {
        if (null == view) {
            return
        }
        // removeView throws for a view that is not attached to this window manager; that is logged
        // as a warning, so a repeated removal only logs.
        try {
            val layoutParam = view.context
            getWindowManager(layoutParam).removeView(view)
        } catch (exception: Exception) {
            // ignore exception when the view removed
            AppLogger2.logWarning(TAG, "remove view failed")
        }
    }

    fun addView2(view: View?) {
        if (null == view) {
            return
        }
        try {
            val context = view.context
            val lp: WindowManager.LayoutParams = createLayoutParams(context)
            getWindowManager(context).addView(view, lp)
        } catch (exception: Exception) {
            AppLogger2.logError(TAG, "add small window exception")
        }
    }
}
