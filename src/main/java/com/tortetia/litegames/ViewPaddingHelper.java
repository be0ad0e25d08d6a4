/*
 * Computes horizontal padding for a row of count views. The outer edges of the first and last view
 * get edgePadding, and every other side gets innerPadding. A PaddingBuilder hands out one Rect per
 * view in order, and applyPadding or applyPaddingById sets it on a view, with -1 in top or bottom
 * meaning the view keeps its current value.
 */
package com.tortetia.litegames;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * 此类可帮助你处理view间的padding
 */
public class ViewPaddingHelper {

    final int count;
    final int edgePadding;  //第一View的左边和最后一个的右边padding = edgePadding
    final int innerPadding; //其它View的左右是innerPadding

    public ViewPaddingHelper(int count, int edgePadding, int innerPadding) {
        this.count = count;
        this.edgePadding = edgePadding;
        this.innerPadding = innerPadding;
    }

    /**
     * 根据id应用padding
     * @param root 父view
     * @param viewId view的id
     * @param rect 边界
     */
    public void applyPaddingById(View root, @IdRes int viewId, Rect rect){
        if (root != null && rect != null){
            applyPadding(root.findViewById(viewId), rect);
        }
    }

    /**
     * 应用padding
     * @param view 相应的view
     * @param rect 边界
     */
    public void applyPadding(View view, Rect rect){
        if (view != null && rect != null){
            // The resolved top is written back into the caller's rect, while bottom is resolved
            // into a local variable and the rect's -1 stays.
            if (rect.top == -1){
                rect.top = view.getPaddingTop();
            }
            int bottom = rect.bottom == -1 ? view.getPaddingBottom() : rect.bottom;
            view.setPadding(rect.left, rect.top, rect.right, bottom);
        }
    }

    /**
     * Builder for next rect
     */
    public PaddingBuilder builder(){
        return new PaddingBuilder(count, edgePadding, innerPadding);
    }

    public static class PaddingBuilder{
        final int count;
        final int edgePadding;  //第一View的左边和最后一个的右边padding = edgePadding
        final int innerPadding; //其它View的左右是innerPadding

        int index = 0;

        private PaddingBuilder(int count, int edgePadding, int innerPadding) {
            this.count = count;
            this.edgePadding = edgePadding;
            this.innerPadding = innerPadding;
        }

        /**
         * @return null if overflow
         */
        public Rect nextRect(){
            // index counts calls starting at 1. With count 3, edgePadding 16 and innerPadding 8,
            // the rects have left/right 16/8, 8/8 and 8/16, and a fourth call returns null. With
            // count 1, both sides get 16.
            index++;
            Rect rect = new Rect(0, -1, 0, -1);
            rect.left = index == 1 ? edgePadding : innerPadding;
            if (index == count){
                rect.right = edgePadding;
            } else if (index < count){
                rect.right = innerPadding;
            }
            return index > count ? null : rect;
        }
    }
}
