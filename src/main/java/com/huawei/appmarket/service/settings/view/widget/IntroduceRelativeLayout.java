/*
 * RelativeLayout whose width is limited to the parent's spec size and whose height is forced to a
 * third of the screen height.
 */
package com.huawei.appmarket.service.settings.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tortetia.litegames.UiHelper;

public class IntroduceRelativeLayout extends RelativeLayout {
    /**
     * Kept so that onMeasure can query the screen height.
     */
    private Context context;

    public IntroduceRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public IntroduceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public IntroduceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This preliminary size only feeds getMeasuredWidth below, and super.onMeasure replaces
        // it. With an UNSPECIFIED spec it is 0; otherwise it is the spec size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int layoutWith = MeasureSpec.getSize(widthMeasureSpec);
        int w = getMeasuredWidth();
        int width = layoutWith;
        // Picks the smaller of the spec size and that width. For example, EXACTLY 1080 gives 1080,
        // and UNSPECIFIED gives 0.
        if (layoutWith >= w) {
            width = w;
        }

        // height is fixed to a third of the screen height
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(UiHelper.getScreenHeight(context) / 3,
                        MeasureSpec.EXACTLY));
    }
}
