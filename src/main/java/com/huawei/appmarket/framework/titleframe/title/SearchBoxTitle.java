/*
 * Restyles the title view of the parent's layout as a rounded, filled box with hint-coloured text,
 * and makes a tap on it call openSearch. The parent still builds the layout, and that same view is
 * returned.
 */
package com.huawei.appmarket.framework.titleframe.title;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;

/**
 * Title bar that is a search box: the name shows as the box's hint and a tap opens the search page.
 */
public class SearchBoxTitle extends DefaultTitle {
    private static final int BOX_RADIUS_DP = 18;

    private static final int BOX_PADDING_DP = 12;

    private static final int BOX_COLOR = 0xFFF1F3F5;

    private static final int HINT_COLOR = 0xFF808080;

    public SearchBoxTitle(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected View createContentView() {
        // The parent builds the layout first, and only its title view is restyled afterwards.
        View content = super.createContentView();
        GradientDrawable box = new GradientDrawable();
        box.setColor(BOX_COLOR);
        box.setCornerRadius(dp(BOX_RADIUS_DP));
        titleView.setBackground(box);
        titleView.setTextColor(HINT_COLOR);
        // The sides get the full padding and the top and bottom get half of it, using integer
        // division. For example, if dp(12) gives 36 px, the sides get 36 px and the top and bottom
        // 18 px each.
        titleView.setPadding(dp(BOX_PADDING_DP), dp(BOX_PADDING_DP) / 2, dp(BOX_PADDING_DP), dp(BOX_PADDING_DP) / 2);
        titleView.setOnClickListener(v -> openSearch());
        return content;
    }
}
