/*
 * A centred overlay panel that starts hidden and inflates a layout holding a rounded frame, an
 * icon, a circular progress bar and a text. Progress and text updates reach their views only while
 * the seek type is 1. setSeekType(1) also shows the rounded frame, and any other value leaves its
 * visibility unchanged. Callers must change this view's own visibility to show the panel.
 */
package com.huawei.appgallery.videokit.impl.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.huawei.uikit.hwtextview.widget.HwTextView
import com.tortetia.litegames.LayoutIds
import com.tortetia.litegames.ViewIds

class CenterView(context: Context?): LinearLayout(context) {

    private var roundCornerLayout: VideoRoundCornerLayout? = null
    private var iconView: ImageView? = null
    private var progressBar: VideoCircleProgressBar? = null
    private var textView: HwTextView? = null

    // seek type 1 shows the round progress layout, its progress and its text
    private var seekType = 1

    init {
        initViews()
        this.visibility = View.GONE
    }

    private fun initViews() {
        gravity = Gravity.CENTER
        // With a null context nothing is inflated, so all child fields stay null and every setter
        // does nothing.
        context ?: return
        // Passing this as the root attaches the inflated views directly to this LinearLayout.
        val layout = LayoutInflater.from(context).inflate(LayoutIds.video_center_view, this)
        roundCornerLayout = layout.findViewById(ViewIds.center_round_corner_layout)
        iconView = layout.findViewById(ViewIds.center_icon)
        progressBar = layout.findViewById(ViewIds.center_progress)
        textView = layout.findViewById(ViewIds.center_text)
    }

    fun setIcon(icon: Int) {
        iconView?.setImageResource(icon)
    }

    fun setProgress(percent: Int) {
        if (seekType == 1) {
            progressBar?.setProgress(percent)
        }
    }

    fun setSeekType(seekType: Int) {
        this.seekType = seekType
        if (seekType == 1) {
            roundCornerLayout?.visibility = View.VISIBLE
        }
    }

    fun setTextView(text: String?) {
        if (seekType == 1) {
            textView?.text = text
        }
    }
}
