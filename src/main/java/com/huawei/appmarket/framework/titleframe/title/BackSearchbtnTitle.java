package com.huawei.appmarket.framework.titleframe.title;

import android.app.Activity;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.gamebox.R;

/**
 * Title bar with a back button, the name and a search button that opens the search page.
 */
public class BackSearchbtnTitle extends BackTitle {
    public BackSearchbtnTitle(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected void addTrailingViews(LinearLayout root) {
        addIconButton(root, R.drawable.ic_keyword_search, activity.getString(R.string.search_icon_description),
                v -> openSearch());
    }
}
