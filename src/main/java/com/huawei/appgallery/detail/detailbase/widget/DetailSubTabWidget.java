/*
 * A sub tab widget that takes its tab colors from CSS. When a style gives a mono color for
 * backgroundTint, that color becomes the selected text and indicator color, and the same color at
 * 0.75 alpha becomes the normal text color. Before that, setSubTabSelected only records the index
 * and leaves coloring to the base class. Afterwards it recolors just the old and new selected
 * tabs. currentIndex is kept either way, so applyTabColors highlights the right tab even when the
 * selection came before the colors.
 */
package com.huawei.appgallery.detail.detailbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.huawei.appgallery.detail.detailbase.animator.BehaviorUtils;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

public class DetailSubTabWidget extends HwSubTabWidget implements RenderListener {
    /**
     * Index of the tab drawn as selected; every setSubTabSelected call updates it, whether or not
     * colors are ready.
     */
    private int currentIndex = 0;
    private int normalTextColor;
    private int selectedTextColor;
    /**
     * Until CSS colors arrive, setSubTabSelected leaves the tab colors to the base class.
     */
    private boolean colorsReady = false;

    public DetailSubTabWidget(Context context) {
        super(context);
    }

    public DetailSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Marks the child at currentIndex as selected and all other text children as normal.
     */
    private void applyTabColors(int normal, int selected) {
        this.normalTextColor = normal;
        this.selectedTextColor = selected;
        colorsReady = true;

        // Tab views that are not TextViews keep whatever color they have.
        if (getSubTabCount() > 0) {
            for (int i = 0; i < getSubTabCount(); i++) {
                if (getSubTabViewAt(i) instanceof TextView) {
                    TextView currentItem = (TextView) getSubTabViewAt(i);
                    if (i == currentIndex) {
                        currentItem.setTextColor(selectedTextColor);
                    } else {
                        currentItem.setTextColor(normalTextColor);
                    }
                }
            }
        }
    }

    @Override
    public void setSubTabSelected(int position) {
        super.setSubTabSelected(position);
        if (!colorsReady) {
            currentIndex = position;
            return;
        }

        // Only the old and new tabs are repainted; when both are the same tab, the second call
        // wins and it ends up selected.
        if (getSubTabViewAt(currentIndex) instanceof TextView) {
            ((TextView) getSubTabViewAt(currentIndex)).setTextColor(normalTextColor);
        }
        if (getSubTabViewAt(position) instanceof TextView) {
            ((TextView) getSubTabViewAt(position)).setTextColor(selectedTextColor);
        }
        currentIndex = position;
    }


    @Override
    public boolean onRenderReady(CSSViewProxy cssViewProxy) {
        // A rule without a style declaration or without backgroundTint leaves the colors
        // unchanged.
        CSSRule cssRule = cssViewProxy.getRule();
        if (cssRule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue cssValue = cssRule.getStyleDeclaration().getPropertyValue("backgroundTint");
        if (cssValue == null) {
            return false;
        }
        // Other CSS value types are ignored; the method returns false in every case.
        if (cssValue instanceof CSSMonoColor) {
            int selectedTextColor = ((CSSMonoColor) cssValue).getColor();
            // The normal color is the selected color passed through getColorWithAlpha with 0.75.
            int normalTextColor = BehaviorUtils.getColorWithAlpha(0.75f, selectedTextColor);
            applyTabColors(normalTextColor, selectedTextColor);
            setSelectedIndicatorColor(selectedTextColor);
        }
        return false;
    }
}
