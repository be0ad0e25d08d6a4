package com.huawei.appmarket.support.widget.title.spinner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appmarket.framework.titleframe.title.DefaultTitle;
import com.huawei.appmarket.support.widget.title.spinner.bean.SpinnerTitleBean;

/**
 * Title bar made of drop-downs: the bean's left spinner before the name and its right spinner
 * after it.
 */
public class SpinnerTitle extends DefaultTitle {
    public SpinnerTitle(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected void addLeadingViews(LinearLayout root) {
        if (titleBean instanceof SpinnerTitleBean) {
            addSpinner(root, ((SpinnerTitleBean) titleBean).getSpinnerInfoL_());
        }
    }

    @Override
    protected void addTrailingViews(LinearLayout root) {
        if (titleBean instanceof SpinnerTitleBean) {
            addSpinner(root, ((SpinnerTitleBean) titleBean).getSpinnerInfoR_());
        }
    }
}
