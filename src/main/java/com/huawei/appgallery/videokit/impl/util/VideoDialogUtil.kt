/*
 * Gives dialog builders, padding and button styling that depend on VideoStatusBarColor.isHwBrand.
 * On Huawei-brand devices it uses the default dialog theme and the theme's dialogPreferredPadding.
 * On other devices it picks a light or dark system alert theme and a fixed 24dp padding. The
 * button helpers act on a Button or an AlertDialog that the caller has already built.
 */
package com.huawei.appgallery.videokit.impl.util

import android.app.AlertDialog
import android.app.AlertDialog.Builder
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.widget.Button
import com.huawei.appgallery.videokit.R
import com.huawei.appgallery.videokit.VideoKitLog

object VideoDialogUtil {

    private const val DEFAULT_DIALOG_PADDING = 24

    /**
     * String resource ids whose text gets the red color in setButtonColorFont; while the list is
     * empty, that method does nothing.
     */
    private val btnSpecialIdList: MutableList<Int> = ArrayList<Int>()

    fun getDialogBuilder(context: Context?): Builder? {
        var builder: Builder? = null

        // Huawei-brand devices keep the context's own dialog theme. Other devices use the dark
        // alert theme only when night mode is on and the API level is Q or higher, and the light
        // theme in every other case, including when uiMode cannot be read.
        if (VideoStatusBarColor.isHwBrand) {
            builder = Builder(context)
        } else {
            val uiMode =
                context?.let { c -> c.resources?.let { r -> r.configuration?.let { t -> t.uiMode and Configuration.UI_MODE_NIGHT_MASK } } }
            if (uiMode == null || uiMode != Configuration.UI_MODE_NIGHT_YES || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                builder = Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
            } else {
                builder = Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert)
            }
        }
        return builder
    }

    fun getDilaogPadding(activity: Context?): Int {
        // Starts from 24dp converted by dp2px. On other brands that value is returned as it is,
        // and 0 is returned if it is null.
        var dialogPadding: Int? = VideoUiHelper.dp2px(activity, DEFAULT_DIALOG_PADDING)
        if (!VideoStatusBarColor.isHwBrand) {
            return if (dialogPadding == null) 0 else dialogPadding
        }
        try {
            val outValue = TypedValue()
            val displayMetrics = DisplayMetrics()
            activity?.getTheme()
                ?.resolveAttribute(android.R.attr.dialogPreferredPadding, outValue, true)
            // If activity is null, the cast to WindowManager throws; the catch then keeps the 24dp
            // value, as it does when there is no default display.
            val mWindowManager =
                activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = mWindowManager.getDefaultDisplay()
            if (defaultDisplay != null) {
                defaultDisplay.getMetrics(displayMetrics)
                dialogPadding =
                    TypedValue.complexToDimensionPixelSize(outValue.data, displayMetrics)
            }
        } catch (e: Exception) {
            VideoKitLog.LOG.e("DialogUtil", "Exception")
        }
        return if (dialogPadding == null) 0 else dialogPadding
    }

    /*
     * 需要对特定的按钮id设置特别成像样式，先弄一个文本字符串的匹配集合
     */
    fun setButtonColorFont(mContext: Context, button: Button, text: String) {
        // Compares the text with each listed resource string and colors only the first match;
        // blank text or an empty list leaves the button unchanged.
        if (!this.btnSpecialIdList.isEmpty() && !TextUtils.isEmpty(text)) {
            for (i in this.btnSpecialIdList) {
                if (text == i?.let { mContext.getString(it) }) {
                    button.setTextColor(mContext.resources.getColor(R.color.videokit_update_tips_red))
                    break
                }
            }
        }
    }

    fun setButtonTextCap(mDialog: Dialog?) {
        // Ignores any dialog that is not an AlertDialog, and skips buttons for which getButton
        // returns null, for example before the dialog has been shown.
        val dialog = mDialog as? AlertDialog ?: return

        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setAllCaps(true)

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setAllCaps(true)

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setAllCaps(true)
    }
}
