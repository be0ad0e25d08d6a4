package com.huawei.appmarket.framework.titleframe.title;

import android.app.Activity;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.gamebox.R;

/**
 * Title bar with a back button, the name, a share button (when the bean has a link) and a search
 * button.
 */
public class BackShareSearchbtnTitle extends BackShareTitle {
    public BackShareSearchbtnTitle(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected void addTrailingViews(LinearLayout root) {
        super.addTrailingViews(root);
        addIconButton(root, R.drawable.ic_keyword_search, activity.getString(R.string.search_icon_description),
                v -> openSearch());
    }
}
