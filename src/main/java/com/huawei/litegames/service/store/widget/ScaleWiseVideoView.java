/*
 * Video view whose measured height can be derived from its width through a scale ratio read from
 * layout attributes. The attribute-taking constructors read the ratio once. onMeasure defers to
 * the base measure when the ratio is -1. Otherwise it passes exact width and height specs, built
 * from the parent's spec sizes and the ratio, to the base measure.
 */
package com.huawei.litegames.service.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.StyleableIds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScaleWiseVideoView extends WiseVideoView
{
    /**
     * -1 when attrs lacks the attribute. It stays 0 when the view is built without attrs or the
     * read fails, and 0 takes the exact-size path in onMeasure without scaling.
     */
    private float scaleRatio;

    public ScaleWiseVideoView(@NotNull Context context)
    {
        super(context);
    }

    public ScaleWiseVideoView(@NotNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        readScaleAttributes(context, attrs);
    }

    public ScaleWiseVideoView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readScaleAttributes(context, attrs);
    }

    private void readScaleAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray mTa = context.obtainStyledAttributes(attrs, StyleableIds.SCALE_WISE_VIDEO_VIEW);

            try
            {
                // Index 0 of SCALE_WISE_VIDEO_VIEW; -1 is returned when the attribute is not set.
                scaleRatio = mTa.getFloat(0, -1.0F);
            }
            catch (RuntimeException e)
            {
                // A failed read is logged and leaves scaleRatio at its previous value.
                AppLogger2.logError("ScaleWiseVideoView", "ScaleWiseVideoView : " + e.getMessage());
            }
            finally
            {
                if (mTa != null)
                {
                    // Recycled in finally, so the TypedArray is released after success and failure
                    // alike.
                    mTa.recycle();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (scaleRatio == -1.0F)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so
        // an unspecified dimension measures as 0.
        setMeasuredDimension(FrameLayout.getDefaultSize(0, widthMeasureSpec),
            FrameLayout.getDefaultSize(0, heightMeasureSpec));
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = this.getMeasuredWidth();
        int heightSize = this.getMeasuredHeight();
        widthSize = Math.min(widthSpecSize, widthSize);
        heightSize = Math.min(heightSpecSize, heightSize);

        // a positive ratio derives the height from the width
        if (scaleRatio > 0.0F)
        {
            // Example: width 1080 with ratio 0.5625 gives height (int)607.5 = 607, whatever height
            // the parent offered. A ratio of 0, or a negative one other than -1, keeps the
            // parent's height.
            heightSize = (int) (widthSize * scaleRatio);
        }

        int widthMeasure = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasure, heightMeasure);
    }
}
