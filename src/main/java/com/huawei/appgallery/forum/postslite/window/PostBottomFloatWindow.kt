/*
 * Shows a floating panel at the bottom of the screen that presents a game from a BaseDistCardBean,
 * with its name, icon, up to two tags and a download button. show() first requires an active
 * network and a non-empty name, icon and package. It then copies the card into a
 * PostBottomFloatWindowBean, inflates the layout, binds it and hands it to PostWindowManager.
 * windowBean and panelView are lateinit and set only by show(), so bindView needs show() to have
 * run first, and dismiss() relies on isShowing so it never touches panelView before then.
 */
package com.huawei.appgallery.forum.postslite.window

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import com.tortetia.litegames.AppLogger2
import com.tortetia.litegames.DeviceInfo2
import com.tortetia.litegames.ImageUtils2
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil
import com.tortetia.litegames.R

class PostBottomFloatWindow(private val context: Context?, private val cardBean: BaseDistCardBean) {

    private val tag = "PostBottomFloatWindow"
    /**
     * Set by show() after the panel is handed to PostWindowManager and cleared by dismiss(), so a
     * second dismiss() does nothing.
     */
    private var isShowing = false
    private lateinit var windowBean: PostBottomFloatWindowBean
    private lateinit var panelView: View

    private fun checkParams(): Boolean {
        if (!NetworkUtil.hasActiveNetwork(context)) {
            return false
        }
        // A missing name, icon or package is logged and blocks the panel; a missing network
        // returns false without a log.
        if (TextUtils.isEmpty(cardBean.name_) || TextUtils.isEmpty(cardBean.icon_) ||
            TextUtils.isEmpty(cardBean.package_)) {
            AppLogger2.logError(tag, "checkParams failed, not show bottom float window")
            return false
        }
        return true
    }

    private fun buildTagList(): MutableList<String> {
        // Holds one or two entries: tagName_ always, then the first of tags only when that list is
        // non-null and non-empty.
        val list: MutableList<String> = ArrayList()
        // tagName is the first
        list.add(cardBean.tagName_)
        if (cardBean.tags != null && cardBean.tags.isNotEmpty()) {
            // tags' first
            list.add(cardBean.tags[0])
        }
        return list
    }

    private fun buildBean(): PostBottomFloatWindowBean {
        val dataBean = PostBottomFloatWindowBean()
        dataBean.gameTags = buildTagList()
        dataBean.gameName = cardBean.name_
        dataBean.iconUri = cardBean.icon_
        dataBean.gamePackage = cardBean.package_
        return dataBean
    }

    private fun applyTextFont(textView: TextView) {
        try {
            // The typeface switches to the family named in the string resource only when
            // getEmuiSdkInt() returns 11 or more; any exception is logged and the default font
            // stays.
            if (DeviceInfo2.getInstance().getEmuiSdkInt() >= 11) {
                textView.typeface =
                    Typeface.create(context!!.getString(R.string.forum_postslite_text_font_family), Typeface.NORMAL)
            }
        } catch (exception: Exception) {
            AppLogger2.logError(tag, "setTextViewType TextView Exception" + exception.message)
        }
    }

    fun bindView(tagList: MutableList<String>, parent: View) {
        val gameNameText = parent .findViewById<TextView>(R.id.tv_title)
        gameNameText!!.text = windowBean.gameName

        val gameIcon = parent.findViewById<ImageView>(R.id.iv_appicon)
        ImageUtils2.loadImageWithIconName(gameIcon, windowBean.iconUri, "iconflag")

        val tagLayout = parent.findViewById<LinearLayout>(R.id.bottom)
        val theContext = context!!
        val resource = theContext.resources
        val arrowMargin = resource.getDimensionPixelSize(R.dimen.forum_postslite_window_float_arrow_margin)

        // Each tag becomes a one-line text view that is cut off with an ellipsis at the end; every
        // tag after the first is preceded by an arrow image, so [A, B] lays out as A, arrow, B.
        for (i in tagList.indices) {
            val tagText = HwTextView(theContext)
            tagText.setTextColor(theContext.getColor(R.color.forum_postslite_window_font_color))

            val contentSize = resource.getDimensionPixelSize(R.dimen.forum_postslite_window_float_text_size)
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize.toFloat())
            applyTextFont(tagText)

            tagText.maxLines = 1
            tagText.ellipsize = TextUtils.TruncateAt.END
            tagText.text = tagList[i]

            if (i != 0 && tagList.isNotEmpty()) {
                // 除了第一行，需要分割线
                val divider = ImageView(theContext)
                divider.setImageResource(R.drawable.forum_postslite_window_float_icon_arrow)
                // Horizontal padding of arrowMargin spaces the arrow from both neighbours, and the
                // vertical padding copies the tag text's so the arrow lines up with it.
                divider.setPadding(arrowMargin, tagText.paddingTop, arrowMargin, tagText.paddingBottom)
                tagLayout!!.addView(divider)
            }
            tagLayout!!.addView(tagText)
        }

        val downButton = parent .findViewById<View>(R.id.package_btn)
        // The card is bound only when the inflated view is a DownloadButton, after which its
        // status is refreshed.
        if (downButton is DownloadButton) {
            downButton.setParam(cardBean)
            downButton.refreshStatus()
        }
    }

    fun dismiss() {
        if (isShowing) {
            PostWindowManager.removeView2(panelView)
            isShowing = false
        }
    }

    fun show() {
        if (!checkParams()) {
            return
        }
        windowBean = buildBean()
        panelView = LayoutInflater.from(context).inflate(R.layout.forum_postslite_bottom_float_layout, null)
        val tags = windowBean.gameTags
        bindView(tags, panelView)
        PostWindowManager.addView2(panelView)
        isShowing = true
    }
}
