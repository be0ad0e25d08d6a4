/*
 * Render container that can cap its measured size. Setting a max height or width turns the cap on,
 * and onMeasure rewrites the incoming specs before handing them to the parent's measure. A max of
 * zero leaves that dimension unchanged. The two dimensions differ on UNSPECIFIED specs: height
 * becomes AT_MOST the max, while width keeps its mode and only clamps its size.
 */
package com.huawei.fastapp.core;

import android.content.Context;
import android.view.View;

import com.huawei.quickapp.framework.RenderContainer;

public class FastRenderContainer extends RenderContainer {
    private int maxHeight = 0;
    private int maxWidth = 0;
    private boolean hasMaxSize = false;

    public FastRenderContainer(Context context) {
        super(context);
    }

    /**
     * 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST. The size is clamped and
     * the mode is kept: EXACTLY 800 with maxHeight 500 becomes EXACTLY 500. UNSPECIFIED (0) becomes
     * AT_MOST maxHeight.
     */
    private int limitHeightMeasureSpec(int i) {
        int mode = View.MeasureSpec.getMode(i);
        int size = View.MeasureSpec.getSize(i);
        if (mode == 1073741824 && size > this.maxHeight) {
            size = this.maxHeight;
        }
        if (mode == 0) {
            size = this.maxHeight;
            mode = Integer.MIN_VALUE;
        }
        // After the UNSPECIFIED conversion the size already equals maxHeight, so this only changes
        // AT_MOST specs as given: AT_MOST 900 with maxHeight 500 becomes AT_MOST 500.
        if (mode == Integer.MIN_VALUE) {
            if (size > this.maxHeight) {
                size = this.maxHeight;
            }
            if (size > this.maxHeight) {
                mode = Integer.MIN_VALUE;
            }
        }
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    private int limitWidthMeasureSpec(int i) {
        int mode = View.MeasureSpec.getMode(i);
        int size = View.MeasureSpec.getSize(i);
        if (mode == 1073741824 && size > this.maxWidth) {
            size = this.maxWidth;
        }
        // UNSPECIFIED keeps its mode here: size 1200 with maxWidth 800 becomes UNSPECIFIED 800.
        if (mode == 0 && size > this.maxWidth) {
            size = this.maxWidth;
        }
        // AT_MOST 1200 with maxWidth 800 becomes AT_MOST 800, while AT_MOST 600 passes unchanged.
        if (mode == Integer.MIN_VALUE && size > this.maxWidth) {
            size = this.maxWidth;
        }
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.hasMaxSize) {
            // hasMaxSize is set by either setter, so a zero max in the other dimension still has
            // to be skipped here.
            if (this.maxHeight != 0) {
                heightMeasureSpec = limitHeightMeasureSpec(heightMeasureSpec);
            }
            if (this.maxWidth != 0) {
                widthMeasureSpec = limitWidthMeasureSpec(widthMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int i) {
        // Passing 0 leaves hasMaxSize true but makes onMeasure skip the height limit.
        this.hasMaxSize = true;
        this.maxHeight = i;
    }

    public void setMaxWidth(int i) {
        this.hasMaxSize = true;
        this.maxWidth = i;
    }
}
