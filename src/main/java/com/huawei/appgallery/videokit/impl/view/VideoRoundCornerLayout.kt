/*
 * Masks its child views to a rounded rectangle and can draw a stroke along that outline.
 * Attributes read once at construction fill an eight-value radius array. onSizeChanged or
 * setRadius turns that array into clipPath, inset by the padding. dispatchDraw draws the children
 * into an offscreen layer, strokes the path, then makes everything outside the path transparent.
 * When clipEnabled is true, draw also clips the whole view, background included, to the same path.
 */
package com.huawei.appgallery.videokit.impl.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.tortetia.litegames.ResIdConstants2
import com.tortetia.litegames.ResIdPairHolder
import com.tortetia.litegames.StyleableIds
import com.tortetia.litegames.VideoKitLogger

class VideoRoundCornerLayout @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet ? = null,
                                                       defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr)
    {
    private var clipPath: Path ? = null
    private var bounds: RectF? = null
    /**
     * Holds x/y radius pairs in the order top-left, top-right, bottom-right, bottom-left, which is
     * the layout Path.addRoundRect expects. Each corner uses one value for both of its radii.
     */
    private val cornerRadii: FloatArray =
        FloatArray(8)
    /**
     * A width of zero or less skips the stroke pass in dispatchDraw entirely.
     */
    private var strokeWidth: Int = 0
    private var strokeColor: Int = 0
    private var paint: Paint? = null
    private var clipEnabled: Boolean = false

    init {
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context,attrs: AttributeSet ? ) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, StyleableIds.VideoRoundCornerLayout)
            try {
                // When the attribute is missing, the width falls back to a dimension resource.
                strokeWidth = a.getDimensionPixelSize(StyleableIds.VideoRoundCornerLayout_strokeWidth,
                    resources.getDimensionPixelSize(ResIdPairHolder.messageResId))
                // The general radius only serves as the fallback for each corner attribute, so a
                // corner-specific value overrides it. For example, radius 16 with leftTopRadius 4
                // gives 4,4,16,16,16,16,16,16.
                val defaultRadio = a.getDimensionPixelSize(StyleableIds.VideoRoundCornerLayout_radius, 0)
                strokeColor = a.getColor(StyleableIds.VideoRoundCornerLayout_strokeColor,
                    resources.getColor(ResIdConstants2.secondResId))
                val leftTopRadio = a.getDimensionPixelSize(StyleableIds.VideoRoundCornerLayout_leftTopRadius,
                    defaultRadio)
                val rightTopRadio = a.getDimensionPixelSize(StyleableIds.VideoRoundCornerLayout_rightTopRadius,
                    defaultRadio)
                val leftBottomRadio = a.getDimensionPixelSize(StyleableIds.VideoRoundCornerLayout_leftBottomRadius,
                    defaultRadio)
                val rightBottomRadio = a.getDimensionPixelSize(StyleableIds.VideoRoundCornerLayout_rightBottomRadius,
                    defaultRadio)
                clipEnabled = a.getBoolean(StyleableIds.VideoRoundCornerLayout_clipEnabled,
                    false)
                cornerRadii[0] = leftTopRadio.toFloat()
                cornerRadii[1] = leftTopRadio.toFloat()
                cornerRadii[2] = rightTopRadio.toFloat()
                cornerRadii[3] = rightTopRadio.toFloat()
                cornerRadii[4] = rightBottomRadio.toFloat()
                cornerRadii[5] = rightBottomRadio.toFloat()
                cornerRadii[6] = leftBottomRadio.toFloat()
                cornerRadii[7] = leftBottomRadio.toFloat()
            } catch (e: RuntimeException) {
                VideoKitLogger.INSTANCE.e(TAG, "VideoRoundCornerLayout initAttrs() RuntimeException")
            } finally {
                // Recycling in finally returns the TypedArray even when reading failed.
                a.recycle()
            }
        }
        // These objects are created even without attrs, so the drawing code always has a path,
        // paint and bounds to work with.
        clipPath = Path()
        paint = Paint()
        paint!!.color = Color.WHITE
        paint!!.isAntiAlias = true
        bounds = RectF()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The layer confines the xfermode passes below to this view's own pixels rather than what
        // lies behind it. Until the first onSizeChanged, bounds is zero-sized.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG)
        super.dispatchDraw(canvas)
        // The stroke is centred on the outline, so its outer half falls outside the path and is
        // removed by the masking pass below. Only the inner half stays visible.
        if (strokeWidth > 0) {
            paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            paint?.strokeWidth = strokeWidth.toFloat()
            paint?.color = strokeColor
            paint?.style = Paint.Style.STROKE
            clipPath?.let { path -> paint?.let { canvas.drawPath(path, it) } }
        }
        // The mask passes only use the source alpha, so an opaque fill covers the whole path.
        paint?.color = Color.WHITE
        paint?.style = Paint.Style.FILL
        // Both branches leave the same visible result: every layer pixel outside clipPath ends up
        // transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // Keep only the part of the layer inside the rounded outline
            paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            clipPath?.let { path -> paint?.let { canvas.drawPath(path, it) } }
        } else {
            // Erase everything outside the rounded outline
            paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            val reverseClipPath = Path()
            // This is the full bounds rectangle minus the rounded outline. For a 200x100 view with
            // no padding, only the four corner slivers remain to be erased.
            reverseClipPath.addRect(0f, 0f, (bounds?.width()?.toInt() ?: 0).toFloat(),
                (bounds?.height()?.toInt() ?: 0).toFloat(), Path.Direction.CW)
            clipPath?.let { reverseClipPath.op(it, Path.Op.DIFFERENCE) }
            paint?.let { canvas.drawPath(reverseClipPath, it) }
        }
        // Restoring the canvas composites the masked layer back onto it.
        canvas.restore()
    }

    override fun draw(canvas: Canvas) {
        // Clipping before super.draw limits the background and foreground too. The masking in
        // dispatchDraw applies whether or not this is enabled.
        if (clipEnabled) {
            canvas.save()
            clipPath?.let { canvas.clipPath(it) }
            super.draw(canvas)
            canvas.restore()
        } else {
            super.draw(canvas)
        }
    }

    override fun onSizeChanged(w: Int,
                               h: Int,
                               oldw: Int,
                               oldh: Int
                               ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // bounds covers the whole view, but the path is inset by the padding, so the padding area
        // is masked away. For example, w=300, h=200 and padding 10 give a path rectangle of
        // (10,10,290,190).
        bounds?.set(0F, 0F, w.toFloat(), h.toFloat())
        val boundsPath: RectF = RectF()
        boundsPath.left = paddingLeft.toFloat()
        boundsPath.top = paddingTop.toFloat()
        boundsPath.right = (w - paddingRight).toFloat()
        boundsPath.bottom = (h - paddingBottom).toFloat()
        clipPath?.reset()
        clipPath?.addRoundRect(boundsPath, cornerRadii, Path.Direction.CW)
    }

    /**
     * Every corner gets the same value, so any per-corner radii from the attributes are lost. The
     * path is rebuilt from the current width and height. Before layout those are zero, but the
     * next onSizeChanged rebuilds the path using the new radii.
     */
    fun setRadius(r: Int) {
        for (i in cornerRadii.indices) {
            cornerRadii[i] = r.toFloat()
        }
        clipPath?.reset()
        clipPath?.addRoundRect(RectF(paddingLeft.toFloat(), paddingTop.toFloat(),
            (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()),
            cornerRadii, Path.Direction.CW)
        // This makes dispatchDraw run again with the new path.
        invalidate()
    }

    companion object {
        private const val TAG: String = "VideoRoundCornerLayout"

    }

}
