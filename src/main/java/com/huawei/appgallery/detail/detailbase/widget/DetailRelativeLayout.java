/*
 * A relative layout that, after the normal measure, reworks the horizontal margins of its first
 * two children. This happens only when it has exactly three children and the third is a
 * FrameLayout wider than outerMargin. The leftover width is split into equal outer margins, one at
 * the start of the first child and one at the end of the second, with innerMargin on the inner
 * side of each. setLayoutParams requests a new layout, so the widths from the last change are
 * cached. The next measure then sees no change and returns early instead of looping.
 */
package com.huawei.appgallery.detail.detailbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.huawei.gamebox.DetailResources;

public class DetailRelativeLayout extends RelativeLayout {
    private int outerMargin;
    private int innerMargin;

    private int lastLeftWidth;
    private int lastRightWidth;
    /**
     * Widths seen at the last margin change; a pass that finds all three unchanged skips the
     * change.
     */
    private int lastMeasuredWidth;

    public DetailRelativeLayout(Context context) {
        super(context);
        init();
    }

    public DetailRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Dimensions are rounded to whole pixels once, when the view is created.
        outerMargin = Math.round(getResources().getDimension(DetailResources.dimen.detail_layout_outer_margin));
        innerMargin = Math.round(getResources().getDimension(DetailResources.dimen.detail_layout_inner_margin));
    }

    private static final int CHILD_COUNT = 3;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With any other child count the default measure result is left as it is.
        if (getChildCount() != CHILD_COUNT) {
            return;
        }
        View leftView = getChildAt(0);
        View rightView = getChildAt(1);
        View searchView = getChildAt(2);
        int leftWidth = leftView.getMeasuredWidth();
        int rightWidth = rightView.getMeasuredWidth();
        int wideSearchWidth = searchView.getMeasuredWidth();
        if (searchView instanceof FrameLayout && wideSearchWidth > outerMargin) {
            if (leftWidth == lastLeftWidth && rightWidth == lastRightWidth
                    && getMeasuredWidth() == lastMeasuredWidth) {
                return;
            }
            // The cache is updated before the try, so a failing change is not retried until one of
            // the widths differs.
            lastLeftWidth = leftWidth;
            lastRightWidth = rightWidth;
            lastMeasuredWidth = getMeasuredWidth();

            try {
                // Example: measured width 1000, left 200, right 300, outerMargin 40, innerMargin
                // 16 gives (1000 - 200 - 300 - 40 - 32) / 2 = 214 for each outer margin; integer
                // division drops any odd pixel.
                int realSearchWidth =
                        (getMeasuredWidth() - leftWidth - rightWidth
                                - outerMargin - innerMargin * 2) / 2;
                RelativeLayout.LayoutParams leftParams =
                        (RelativeLayout.LayoutParams) leftView.getLayoutParams();
                leftParams.setMarginStart(realSearchWidth);
                leftParams.setMarginEnd(innerMargin);
                leftView.setLayoutParams(leftParams);
                RelativeLayout.LayoutParams rightParams =
                        (RelativeLayout.LayoutParams) rightView.getLayoutParams();
                rightParams.setMarginStart(innerMargin);
                rightParams.setMarginEnd(realSearchWidth);
                rightView.setLayoutParams(rightParams);
            } catch (Exception ex) {
                DetailBaseLog.LOG.e("DetailRelativeLayout", "onMeasure", ex);
            }
        }
    }
}
