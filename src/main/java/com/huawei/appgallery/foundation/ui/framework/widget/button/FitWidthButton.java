/*
 * Sizes a button's layout width to its current text width plus 8 dp padding on each side, kept
 * between 64 and 90 dp, unless the fixedWidth attribute is true. Nothing here reacts to text
 * changes, so callers must call refreshWidth after changing the text. For example, text 40 dp wide
 * gives 56 and is widened to 64, 70 dp gives 86 and is used as it is, and 100 dp gives 116 and is
 * cut to 90.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.widget.TypefaceUtil;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.UiHelper;

public class FitWidthButton extends HwButton {
    private int lastTextWidth;
    private int textWidth;
    /**
     * These initializers can use getContext() because field initializers run after the superclass
     * constructor has stored the context.
     */
    private int minWidth = UiHelper.dpToPx(getContext(), 64);
    private int maxWidth = UiHelper.dpToPx(getContext(), 90);
    private int paddingStart = UiHelper.dpToPx(getContext(), 8);
    private int paddingEnd = UiHelper.dpToPx(getContext(), 8);
    private boolean fixedWidth = false;
    private CharSequence text = null;
    private TextPaint textPaint = null;
    public FitWidthButton(Context context) {
        this(context, null);
    }

    public FitWidthButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitWidthButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        textPaint = new TextPaint();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitWidthButton);
            try {
                // Without an attribute set or the attribute, the width stays adaptive; the
                // TypedArray is recycled in finally even if reading fails.
                this.fixedWidth = typedArray.getBoolean(R.styleable.FitWidthButton_fixedWidth, false);
            } catch (Exception e) {
                AppLogger2.logWarning("BaseDownloadButton", "Exception:" + e.toString());
            } finally {
                typedArray.recycle();
            }
        }
        TypefaceUtil.setSubTextType(this);
    }

    /**
     * 以文字宽度为基准适配宽度
     */
    private synchronized void updateWidth() {
        text = getText();
        if(text == null) {
            return;
        }
        textWidth = measureText();
        // A width equal to the last one skips the layout update; lastTextWidth starts at 0, and
        // empty text never sets a width.
        if (lastTextWidth == textWidth) {
            return;
        }

        if (text != null && text.length() > 0) {
            setButtonWidth(textWidth);
        }
        // This is recorded even when setButtonWidth returned early because of fixedWidth or
        // missing layout params, so the same width is not tried again.
        lastTextWidth = textWidth;
    }

    private int measureText() {
        int width = 0;
        if (textPaint != null && text != null) {
            // Copies the view's current paint so the measurement uses its typeface and text size.
            textPaint.set(getPaint());
            width = (int) textPaint.measureText(text.toString());
        }
        return width;
    }

    private void setButtonWidth(int textWidth) {
        if (fixedWidth) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A view that has no layout params yet gets no width.
        if (lp == null) {
            return;
        }
        int pWidth = textWidth + paddingStart + paddingEnd;
        if (pWidth < minWidth) {
            lp.width = minWidth;
        } else if (pWidth > maxWidth) {
            lp.width = maxWidth;
        } else {
            lp.width = pWidth;
        }
        setLayoutParams(lp);
    }

    /**
     * 当button的文字有变化时，调用此方法刷新button的宽度
     */
    public void refreshWidth() {
        updateWidth();
        invalidate();
    }
}
