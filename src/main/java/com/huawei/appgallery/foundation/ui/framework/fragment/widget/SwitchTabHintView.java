/*
 * Compound hint row that inflates a layout, keeps references to its icon, direction text and
 * next-tab text, and adds the inflated root to itself at full width and wrapped height. The
 * setters and show/hide act only on those children, and each does nothing if the matching
 * reference is null.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.appmarket.hiappbase.Layouts;
import com.huawei.appmarket.hiappbase.ViewIds;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 置换Tab提示视图 
 */
public class SwitchTabHintView extends LinearLayout {
    private View rootView;
    private HwTextView directionText;
    private HwTextView nextTabText;
    private ImageView icon;

    public SwitchTabHintView(Context context) {
        super(context);
        initView(context);
    }

    public SwitchTabHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutParams hintLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so the root's own layout params are not applied;
        // hintLayoutParams supplies its width and height when it is added.
        rootView = LayoutInflater.from(context).inflate(Layouts.switch_tab_hint_view,
                null);
        icon = rootView.findViewById(ViewIds.switch_tab_hint_img);
        directionText = rootView.findViewById(ViewIds.switch_tab_hint_direction);
        nextTabText = rootView.findViewById(ViewIds.switch_tab_hint_next_tab);

        addView(rootView, hintLayoutParams);
    }

    public void hide() {
        if (rootView != null) {
            // Hides the inflated child, not this LinearLayout itself, so padding set on this view
            // still takes space.
            rootView.setVisibility(View.GONE);
        }
    }

    public void show() {
        // Only switches GONE to VISIBLE; a root that is INVISIBLE stays invisible.
        if (rootView != null && rootView.getVisibility() == View.GONE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void setDirection(int stringResId) {
        if (directionText != null) {
            // Takes a string resource id, unlike setNextTab, which takes literal text.
            directionText.setText(stringResId);
        }
    }

    public void setImgRotation(int rotation) {
        if (icon != null) {
            icon.setRotation(rotation);
        }
    }

    public void setNextTab(String nextTabName) {
        if (nextTabText != null) {
            nextTabText.setText(nextTabName);
        }
    }
}
