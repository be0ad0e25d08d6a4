/*
 * Builds DefaultTitle's row, then enlarges the name and puts a search button in the trailing slot.
 */
package com.huawei.appmarket.framework.titleframe.title;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.gamebox.R;

/**
 * Title bar with the name in large type and a search button.
 */
public class BigTitleSearchBtn extends DefaultTitle {
    private static final int BIG_TITLE_TEXT_SP = 30;

    public BigTitleSearchBtn(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected View createContentView() {
        View content = super.createContentView();
        // titleView is only created inside super.createContentView, so the size must be set after
        // that call; the 30 sp here replaces the 20 sp set by the parent.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BIG_TITLE_TEXT_SP);
        return content;
    }

    @Override
    protected void addTrailingViews(LinearLayout root) {
        addIconButton(root, R.drawable.ic_keyword_search, activity.getString(R.string.search_icon_description),
                v -> openSearch());
    }
}
