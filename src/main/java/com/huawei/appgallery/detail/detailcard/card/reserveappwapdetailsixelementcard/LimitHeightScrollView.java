/*
 * ScrollView whose measured height is clipped to an optional maximum after the normal measure
 * pass, so taller content scrolls inside the capped box.
 */
package com.huawei.appgallery.detail.detailcard.card.reserveappwapdetailsixelementcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LimitHeightScrollView extends ScrollView {
    public static final String TAG = "LimitHeightScrollView";
    /**
     * In pixels, as passed to setMaxHeight; -1 or any value up to 0 turns the cap off.
     */
    private int maxHeight = -1;

    public LimitHeightScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        int limit = this.maxHeight;
        // Width is kept and only height is reduced: with maxHeight 200 a measured height of 350
        // becomes 200, while 150 stays 150.
        if (limit > 0 && measuredHeight > limit) {
            setMeasuredDimension(measuredWidth, limit);
        }
    }

    /**
     * Does not request a new layout itself; the cap applies on the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public LimitHeightScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LimitHeightScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public LimitHeightScrollView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
