/*
 * Round-corner layout that can size its height from its width through an aspect ratio read from
 * its round-corner attributes. The attribute-taking constructors read the ratio once. onMeasure
 * defers to the base measure when the ratio is -1. Otherwise it passes exact specs, built from the
 * parent's spec sizes and the ratio, to the base measure.
 */
package com.huawei.litegames.service.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.appmarket.framework.widget.RoundCornerLayout;
import com.huawei.appmarket.hiappbase.HiAppBaseStyleable;
import com.tortetia.litegames.AppLogger2;

public class SquareRoundCornerLayout extends RoundCornerLayout
{
    /**
     * -1 when attrs lacks the attribute. It stays 0 without attrs or after a failed read, and 0
     * measures to the parent's sizes without scaling.
     */
    private float aspectRatio;

    public SquareRoundCornerLayout(Context context)
    {
        super(context);
    }

    public SquareRoundCornerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readRatioAttributes(context, attrs);
    }

    public SquareRoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readRatioAttributes(context, attrs);
    }

    private void readRatioAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray mTa = context.obtainStyledAttributes(attrs, HiAppBaseStyleable.ROUND_CORNER_LAYOUT);

            try
            {
                // Index 6 of ROUND_CORNER_LAYOUT; -1 is returned when the attribute is not set.
                aspectRatio = mTa.getFloat(6, -1.0F);
            }
            catch (RuntimeException e)
            {
                // A failed read is logged and leaves aspectRatio at its previous value.
                AppLogger2.logError("SquareRoundCornerLayout", "SquareRoundCornerLayout : " + e.getMessage());
            }
            finally
            {
                if (mTa != null)
                {
                    // Recycled in finally, so the TypedArray is released on both paths.
                    mTa.recycle();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (aspectRatio == -1.0F)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // getDefaultSize gives the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED.
        setMeasuredDimension(RelativeLayout.getDefaultSize(0, widthMeasureSpec),
            RelativeLayout.getDefaultSize(0, heightMeasureSpec));
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = this.getMeasuredWidth();
        int heightSize = this.getMeasuredHeight();
        widthSize = Math.min(widthSpecSize, widthSize);
        heightSize = Math.min(heightSpecSize, heightSize);

        // a positive ratio derives the height from the width
        if (aspectRatio > 0.0F)
        {
            // Example: width 600 with ratio 1.0 gives a 600 × 600 square, and ratio 0.75 gives
            // height 450. A ratio of 0, or a negative one other than -1, keeps the parent's
            // height.
            heightSize = (int) (widthSize * aspectRatio);
        }

        int widthMeasure = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasure, heightMeasure);
    }
}
