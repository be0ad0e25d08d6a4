/*
 * A vertical container that wraps pop-up content in a FrameLayout and slides it in from below.
 * onMeasure measures the content with an unspecified height to get its natural height and keeps
 * the largest seen. onLayout starts a 200 ms slide on the first layout only. When addContent was
 * called with applyHeight true, onLayout pins the content height to that maximum.
 */
package com.huawei.appgallery.welfarecenter.business.showpopup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortetia.litegames.IdResIds;
import com.tortetia.litegames.LayoutResIds;

public class WelfareCenterPopUpSheet extends LinearLayout {
    private FrameLayout contentLayout;
    /**
     * Natural content height from the latest measure pass, used as the slide's starting offset.
     */
    private int sheetHeight = 0;
    /**
     * Set by addContent. When true, the content height is pinned to maxHeight on every layout.
     */
    private boolean applyHeight = false;
    /**
     * Ensures the slide-in animation starts only once, on the first layout.
     */
    private boolean animated = false;
    /**
     * The largest natural height measured so far; it never shrinks. Zero means nothing has been
     * measured yet and disables pinning.
     */
    private int maxHeight = 0;

    public WelfareCenterPopUpSheet(Context context) {
        this(context, null);
    }

    public WelfareCenterPopUpSheet(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelfareCenterPopUpSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutResIds.POPUP_SHEET, this, true);
        contentLayout = findViewById(IdResIds.SHEET_CONTENT);
    }

    public void addContent(View view, boolean applyHeight) {
        this.applyHeight = applyHeight;
        contentLayout.addView(view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!animated) {
            animated = true;
            // Moves the content from one full content height below its position to 0. For a
            // 600-pixel content, translationY goes from 600 to 0.
            ObjectAnimator animation = ObjectAnimator.ofFloat(contentLayout, "TranslationY", sheetHeight, 0);
            animation.setDuration(200);
            animation.start();
        }
        if (maxHeight != 0 && applyHeight) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = maxHeight;
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED height lets the content report its full natural height regardless of the
        // parent's limit.
        contentLayout.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        sheetHeight = contentLayout.getMeasuredHeight();
        if (sheetHeight > maxHeight) {
            maxHeight = sheetHeight;
        }
    }
}
