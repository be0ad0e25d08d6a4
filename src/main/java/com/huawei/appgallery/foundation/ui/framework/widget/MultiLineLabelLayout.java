/*
 * Lays children out left to right in wrapped rows, with horizontalSpacing after each child and
 * mirrored placement in right-to-left locales. onMeasure lets FrameLayout measure the children,
 * then measureHeight rebuilds lineGroups through groupChildren, recording each row's child count
 * and tallest child, and sums the heights of at most maxLineCount rows. onLayout then walks the
 * children again with the same wrap rule and reads row heights from lineGroups, so it depends on a
 * measure pass having run with the current children. After each layout the listener receives
 * totalLineCount.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.appgallery.foundation.global.GlobalizationUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiLineLabelLayout extends FrameLayout {

    /**
     * Gap added after each child; a trailing gap that alone would overflow the row is dropped.
     */
    public int horizontalSpacing;

    /**
     * -1 means unset; any other value replaces the top margin of children in the first row.
     */
    private int firstLineTopOffset = -1;
    private List<LineGroup> lineGroups;

    /**
     * Rows past this count add no height, though their children are still laid out below the
     * measured area.
     */
    private int maxLineCount = 1000;
    /**
     * Holds the number of children in the rows counted by measureHeight, not the number of rows.
     */
    private int totalLineCount = 0;
    private LineCountListener lineCountListener = null;

    public MultiLineLabelLayout(Context context) {
        super(context);
    }

    public MultiLineLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MultiLineLabelLayout(Context context, int maxLineCount) {
        super(context);
        this.maxLineCount = maxLineCount;
    }

    /**
     * Falls back to zero-margin params sized to the child's current bounds when the child has none
     * of this layout's type.
     */
    private LayoutParams getChildLayoutParams(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params != null && params instanceof LayoutParams) {
            return (LayoutParams) params;
        }
        return new LayoutParams(child.getWidth(), child.getHeight());
    }

    /**
     * Each child's width, plus the gap when it has FrameLayout params, is capped at the row width,
     * so an over-wide child fills a row alone. Example with width 100 and gap 10: children 40, 40
     * and 30 give running widths 50, 100 and 140. Since 140 minus the gap is still over 100, the
     * third child starts a new row of width 40. Children 45 and 45 give 110, and 110 minus the gap
     * fits, so both stay on one row.
     */
    private void groupChildren(int widthSize, LineGroup firstLineGroup) {
        LineGroup lineGroup = firstLineGroup;
        int currentLineWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            boolean hasFrameParams = params instanceof LayoutParams;
            if (hasFrameParams) {
                childWidth += horizontalSpacing;
            }
            if (childWidth > widthSize) {
                childWidth = widthSize;
            }
            currentLineWidth += childWidth;

            if (currentLineWidth > widthSize) {
                if ((currentLineWidth - horizontalSpacing) <= widthSize) {
                    currentLineWidth -= horizontalSpacing;
                } else {
                    lineGroup = new LineGroup();
                    lineGroups.add(lineGroup);
                    currentLineWidth = childWidth;
                }
            }

            if (hasFrameParams) {
                LayoutParams layoutParams = (LayoutParams) params;
                // Row height counts the child's top margin (or firstLineTopOffset while still in
                // the first row) plus its bottom margin; the row keeps the tallest value.
                childHeight += ((getFirstLineTopOffset() == -1 || lineGroups.size() != 1) ?
                        layoutParams.topMargin : getFirstLineTopOffset()) + layoutParams.bottomMargin;
            }

            if (lineGroup.height < childHeight) {
                lineGroup.height = childHeight;
            }

            lineGroup.childCount++;
        }
    }

    /**
     * Repeats the wrap decisions of groupChildren, always counting the gap, to find each child's
     * row. It indexes lineGroups by row number, so both passes must wrap at the same children.
     */
    private void layoutChildren() {
        int paddingLeft = 0;
        int currentLineCount = 0;
        int currentLinePadding = 0;
        int widthSize = getMeasuredWidth();
        LineGroup lineGroup = lineGroups.get(0);

        for (int i = 0; i < getChildCount(); i++) {
            int deltaSpace = horizontalSpacing;
            View child = getChildAt(i);
            LayoutParams layoutParams = getChildLayoutParams(child);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childSpace = childWidth + horizontalSpacing;
            if (childSpace > widthSize) {
                childSpace = widthSize;
            }
            // paddingLeft is the running end of the row, including each child's trailing gap.
            // Example with width 100 and gap 10: a 40-wide child gives childSpace 50 and end 50,
            // so left-to-right bounds are 0 to 40 and right-to-left bounds are 60 to 100.
            paddingLeft += childSpace;

            if (paddingLeft > widthSize) {
                if ((paddingLeft - horizontalSpacing) <= widthSize) {
                    paddingLeft -= horizontalSpacing;
                    // The gap is dropped for the row's last child, so its box is exactly its
                    // width.
                    deltaSpace = 0;
                    childSpace -= horizontalSpacing;
                } else {
                    paddingLeft = childSpace;
                    currentLinePadding += lineGroup.height;
                    currentLineCount++;
                    lineGroup = lineGroups.get(currentLineCount);
                }
            }

            int currentLeft = 0;
            int right = 0;
            if (GlobalizationUtil.isRTL(getContext())) {
                currentLeft = widthSize - paddingLeft + deltaSpace;
                right = widthSize - paddingLeft + childSpace;
            } else {
                currentLeft = paddingLeft - childSpace;
                right = paddingLeft - deltaSpace;
            }
            int currentTop = 0;
            // Top is the child's top margin plus the heights of earlier rows, or
            // firstLineTopOffset in the first row when it is set.
            if (getFirstLineTopOffset() == -1 || currentLineCount != 0) {
                currentTop = layoutParams.topMargin + currentLinePadding;
            } else {
                currentTop = getFirstLineTopOffset();
            }
            int bottom = currentTop + childHeight;
            child.layout(currentLeft, currentTop, right, bottom);
        }
        notifyLineCount();
    }

    private int measureHeight(int widthSize) {
        lineGroups = new ArrayList<>();
        LineGroup firstLineGroup = new LineGroup();
        lineGroups.add(firstLineGroup);

        groupChildren(widthSize, firstLineGroup);

        int totalHeight = 0;
        totalLineCount = 0;
        // Stops at maxLineCount, so extra rows are neither measured nor counted.
        for (int i = 0; i < lineGroups.size() && i < this.maxLineCount; i++) {
            totalHeight += lineGroups.get(i).height;
            totalLineCount += lineGroups.get(i).childCount;
        }
        return totalHeight;
    }

    private void notifyLineCount() {
        if (lineCountListener != null) {
            // Skips zero counts and empty layouts. This runs after every layout, so the same count
            // may be reported repeatedly.
            if (totalLineCount > 0 && getChildCount() > 0) {
                lineCountListener.onLineCountChanged(totalLineCount);
            }
        }
    }

    public int getFirstLineTopOffset() {
        return firstLineTopOffset;
    }

    public void setFirstLineTopOffset(int firstLineTopOffset) {
        this.firstLineTopOffset = firstLineTopOffset;
    }

    public void setLineCountListener(LineCountListener lineCountListener) {
        this.lineCountListener = lineCountListener;
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no children, onMeasure skipped measureHeight, so lineGroups may be missing and
        // FrameLayout handles layout instead.
        if (getChildCount() <= 0) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from FrameLayout's normal measure; only the height is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() <= 0) {
            return;
        }
        int widthSize = getMeasuredWidth();
        setMeasuredDimension(widthSize, measureHeight(widthSize));
    }

    public interface LineCountListener {
        void onLineCountChanged(int lineCount);
    }
}
