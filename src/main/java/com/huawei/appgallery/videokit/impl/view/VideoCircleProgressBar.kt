/*
 * Draws a circular progress ring: a faint white full circle with a coloured arc on top for the
 * current percentage. setProgress calls invalidate, so each change redraws the ring.
 */
package com.huawei.appgallery.videokit.impl.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.huawei.appgallery.videokit.impl.util.VideoUiHelper
import com.tortetia.litegames.ResIdConstants2
import kotlin.math.min

class VideoCircleProgressBar(context: Context, attrs: AttributeSet): View(context, attrs) {

    private val rectF = RectF()
    private val paint = Paint()
    private var progress = 300

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var width = this.width
        var height = this.height
        // The smaller side is used so the ring stays round, drawn in the top-left square.
        if (width != height) {
            width = min(width, height)
            height = width
        }
        paint.isAntiAlias = true
        // Alpha is set after the colour because setColor also replaces the alpha.
        paint.color = Color.WHITE
        paint.alpha = 80
        canvas.drawColor(Color.TRANSPARENT)
        // The stroke is one dp. If the conversion yields null, the width is 0, which Android draws
        // as a hairline.
        paint.strokeWidth = VideoUiHelper.dp2px(context, 1)?.toFloat() ?: 0f
        paint.style = Paint.Style.STROKE
        rectF.left = 2f
        rectF.top = 2f
        rectF.right = width - 2f
        rectF.bottom = height - 2f
        canvas.drawArc(rectF, -90f, 360f, false, paint)

        paint.alpha = 255
        paint.color = context.resources.getColor(ResIdConstants2.firstResId)
        // The arc starts at the top (-90°) and sweeps clockwise. progress is a percent, so 50
        // gives 50f / 100 * 360 = 180°, half the ring.
        canvas.drawArc(rectF, -90f, progress.toFloat() / 100 * 360, false, paint)
    }
}
