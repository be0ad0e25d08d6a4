/*
 * Gives a RelativeLayout the look and behaviour of a tappable card. Every constructor calls
 * initView, which makes the layout clickable and sets the card background. The draw,
 * drawable-state and attach overrides only call the superclass.
 */
package com.huawei.appmarket.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.gamebox.R;

public class CardRelativeLayout extends RelativeLayout {
    public CardRelativeLayout(Context context) {
        super(context);
        initView();
    }

    public CardRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public CardRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    void initView() {
        setClickable(true);
        // Skipped in the layout editor preview, where isInEditMode is true, so the background
        // resource is only applied when the app runs.
        if (!isInEditMode()) {
            setBackgroundResource(R.drawable.card_background);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
