/*
 * Title bar that puts a large-type tab name above the inherited search row. The search row's text
 * is replaced by the default search hint.
 */
package com.huawei.appmarket.service.globe.title;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appmarket.framework.titleframe.title.SearchBoxTitle;
import com.huawei.gamebox.R;

/**
 * Title bar with the name in large type and, below it, a search box showing the default search
 * hint.
 */
public class BigTitleSearchBox extends SearchBoxTitle {
    private static final int BIG_TITLE_TEXT_SP = 30;

    private TextView bigTitleView;

    public BigTitleSearchBox(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected View createContentView() {
        // The parent builds the search row first; it is then placed below the big title.
        View searchRow = super.createContentView();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        bigTitleView = new TextView(activity);
        bigTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BIG_TITLE_TEXT_SP);
        column.addView(bigTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(searchRow);
        // Called after both views exist, so the big title and the hint are filled on first
        // display.
        refreshView();
        return column;
    }

    @Override
    protected void refreshView() {
        // titleView comes from the parent class; the check skips it while it has not been set.
        if (titleView != null) {
            titleView.setText(activity.getString(R.string.default_search_hint));
        }
        // bigTitleView stays null until createContentView builds it, so before then refreshView
        // leaves the big title alone.
        if (bigTitleView != null) {
            bigTitleView.setText(getTabName());
        }
    }
}
