/*
 * Computes and applies horizontal padding for a row of items: the outer edge of the first and last
 * item gets the standard value, and every inner edge gets the compact value. A fresh Iterator
 * yields one Rect per item in order. apply writes a Rect onto a view and keeps the view's current
 * vertical padding wherever the Rect holds -1.
 */
package com.huawei.appmarket.framework.widget.card;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IdRes;

public class LayoutConstraint {
    final int itemCount;
    final int dpOfstandard;
    final int dpOfcompact;

    /**
     * One value for both edge kinds gives even spacing across the row.
     */
    public LayoutConstraint(int itemCount, int dp) {
        this(itemCount, dp, dp);
    }

    public LayoutConstraint(int itemCount, int dpOfstandard, int dpOfcompact) {
        this.itemCount = itemCount;
        this.dpOfstandard = dpOfstandard;
        this.dpOfcompact = dpOfcompact;
    }

    /**
     * Stateful cursor: index counts calls to next, so each Iterator walks the row only once and a
     * new one is needed for another pass.
     */
    public static class Iterator {
        int index = 0;
        final int itemCount;
        final int dpOfstandard;
        final int dpOfcompact;

        private Iterator(int itemCount, int dpOfstandard, int dpOfcompact) {
            this.itemCount = itemCount;
            this.dpOfstandard = dpOfstandard;
            this.dpOfcompact = dpOfcompact;
        }

        /**
         * With itemCount 3, standard 16 and compact 8, successive calls give left/right of 16/8,
         * 8/8 and 8/16, then null; with itemCount 0 the first call already returns null.
         */
        public Rect next() {
            index++;
            // Top and bottom start at -1 so that apply keeps the view's vertical padding.
            Rect r = new Rect(0, -1, 0, -1);
            if (index == 1) {
                r.left = dpOfstandard;
            } else {
                r.left = dpOfcompact;
            }
            if (index == itemCount) {
                r.right = dpOfstandard;
            } else if (index < itemCount) {
                r.right = dpOfcompact;
            }
            return index > itemCount ? null : r;
        }
    }

    public Iterator getIterator() {
        return new Iterator(itemCount, dpOfstandard, dpOfcompact);
    }

    public void apply(View root, @IdRes int viewId, Rect rect) {
        if (root != null && rect != null) {
            View v = root.findViewById(viewId);
            apply(v, rect);
        }
    }

    public void apply(View v, Rect rect) {
        if (v != null && rect != null) {
            // -1 means: keep the view's current padding
            if (rect.top == -1) {
                // The resolved top is written back into the caller's Rect, while bottom is
                // resolved only locally.
                rect.top = v.getPaddingTop();
            }
            int top = rect.top;
            int bottom = rect.bottom == -1 ? v.getPaddingBottom() : rect.bottom;
            v.setPadding(rect.left, top, rect.right, bottom);
        }
    }
}
