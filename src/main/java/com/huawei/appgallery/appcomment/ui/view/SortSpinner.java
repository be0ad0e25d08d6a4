/*
 * A spinner that takes its selected text colour from the CSS fontColor value and passes that
 * colour and clicks on to optional listeners. onRenderReady stores a single-colour fontColor,
 * readable through getSelectedTextColor, and hands it to the RenderReadyListener if one is set. It
 * returns false in every case. performClick runs the normal spinner click first and then notifies
 * the ExtendClickListener.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.huawei.uikit.hwspinner.widget.HwSpinner;

/**
* SortSpinner is a variant of HwSpinner whose selected text colour follows the CSS font colour.
*/
public class SortSpinner extends HwSpinner implements RenderListener {

    /**
     * Set to true on every onRenderReady call, before the style declaration is checked.
     */
    private boolean rendered = false;

    /**
     * Stays 0 until a single-colour fontColor arrives in onRenderReady, and keeps the last such
     * colour afterwards.
     */
    private int selectedTextColor;

    private ExtendClickListener extendClickListener = null;

    private RenderReadyListener renderReadyListener;

    public interface ExtendClickListener {
        void onSpinnerClicked();
    }

    public interface RenderReadyListener {
        void onSelectedTextColorChanged(int color);
    }

    public SortSpinner(Context context) {
        super(context);
    }

    public SortSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    @Override
    public boolean onRenderReady(CSSViewProxy proxy) {
        rendered = true;
        CSSRule cssRule = proxy.getRule();
        if (cssRule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue value = cssRule.getStyleDeclaration().getPropertyValue("fontColor");
        if (value != null && value instanceof CSSMonoColor) {
            int color = ((CSSMonoColor) value).getColor();
            selectedTextColor = color;
            // The colour is forwarded only to a listener already set, so a colour that arrives
            // before setRenderReadyListener is kept in selectedTextColor but is not passed on
            // later.
            if (renderReadyListener != null) {
                renderReadyListener.onSelectedTextColorChanged(color);
            }
        }

        return false;
    }

    @Override
    public boolean performClick() {
        // The spinner's own click handling runs before the extra listener, and its result is
        // returned unchanged whether or not a listener is set.
        boolean performed = super.performClick();
        if (extendClickListener != null) {
            extendClickListener.onSpinnerClicked();
        }
        return performed;
    }

    /**
     * Passing null removes the extra click listener.
     */
    public void setExtendClick(ExtendClickListener listener) {
        extendClickListener = listener;
    }

    public void setRenderReadyListener(RenderReadyListener renderReadyListener) {
        this.renderReadyListener = renderReadyListener;
    }
}
