package com.huawei.appmarket.framework.titleframe.title;

import android.app.Activity;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerBaseTitleBean;

/**
 * Title bar with a back button, the name, a drop-down of the bean's spinner items and a search
 * button.
 */
public class BackSpinnerSearchbtnTitle extends BackSearchbtnTitle {
    public BackSpinnerSearchbtnTitle(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected void addTrailingViews(LinearLayout root) {
        if (titleBean instanceof SpinnerBaseTitleBean) {
            addSpinner(root, ((SpinnerBaseTitleBean) titleBean).getSpinnerInfo());
        }
        super.addTrailingViews(root);
    }
}
