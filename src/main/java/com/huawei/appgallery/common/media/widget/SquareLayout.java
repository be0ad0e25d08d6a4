/*
 * A RelativeLayout that measures itself as a square, picking the side according to aspectMode:
 * mode 0 takes the height, mode 1 takes the width, mode 2 takes the larger side and mode 3 the
 * smaller one. Any other mode keeps both sizes. aspectMode is read from XML attributes and
 * defaults to 1 there, but an instance built with only a Context keeps the field default of 0.
 */
package com.huawei.appgallery.common.media.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.StyleableIds;

public class SquareLayout extends RelativeLayout {

    private int aspectMode;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = null;
            try {
                array = getContext().obtainStyledAttributes(attrs, StyleableIds.SquareLayout);
                // If obtaining or reading the attributes throws, aspectMode keeps its field
                // default of 0, and the array is still recycled in finally.
                aspectMode = array.getInteger(StyleableIds.SquareLayout_aspectMode,
                        1);
            } catch (Exception e) {
                MediaType2.MEDIA.w("SquareLayout", "init error");
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int widthMeasureSpecTemp = getMeasuredWidth();
        int heightMeasureSpecTemp = getMeasuredHeight();
        int tempWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int tempHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Each side takes the smaller of its measured size and its spec size, so an UNSPECIFIED
        // side comes out as 0.
        widthMeasureSpecTemp = tempWidth >= widthMeasureSpecTemp ? widthMeasureSpecTemp : tempWidth;
        heightMeasureSpecTemp =
                tempHeight >= heightMeasureSpecTemp ? heightMeasureSpecTemp : tempHeight;
        switch (aspectMode) {
            case 0:
                widthMeasureSpecTemp = heightMeasureSpecTemp;
                break;
            case 1:
                heightMeasureSpecTemp = widthMeasureSpecTemp;
                break;
            // For example, 300 by 200 becomes 300 by 300 in mode 2 and 200 by 200 in mode 3.
            case 2:
                if (widthMeasureSpecTemp <= heightMeasureSpecTemp) {
                    widthMeasureSpecTemp = heightMeasureSpecTemp;
                } else {
                    heightMeasureSpecTemp = widthMeasureSpecTemp;
                }
                break;
            case 3:
                if (widthMeasureSpecTemp < heightMeasureSpecTemp) {
                    heightMeasureSpecTemp = widthMeasureSpecTemp;
                } else {
                    widthMeasureSpecTemp = heightMeasureSpecTemp;
                }
                break;
            default:
                break;
        }

        // EXACTLY specs make RelativeLayout lay out its children against the chosen square.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpecTemp, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightMeasureSpecTemp, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
