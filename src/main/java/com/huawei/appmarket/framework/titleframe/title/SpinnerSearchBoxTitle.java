/*
 * Fills the parent's leading-view hook with a spinner, but only when the title bean is a spinner
 * bean. The spinner is built from that bean's spinner info.
 */
package com.huawei.appmarket.framework.titleframe.title;

import android.app.Activity;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerBaseTitleBean;

/**
 * Title bar with a drop-down of the bean's spinner items before a search box.
 */
public class SpinnerSearchBoxTitle extends SearchBoxTitle {
    public SpinnerSearchBoxTitle(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected void addLeadingViews(LinearLayout root) {
        // For any other bean type this override adds nothing and does not call the parent's
        // version.
        if (titleBean instanceof SpinnerBaseTitleBean) {
            addSpinner(root, ((SpinnerBaseTitleBean) titleBean).getSpinnerInfo());
        }
    }
}
