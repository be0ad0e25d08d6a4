package com.huawei.appmarket.support.widget.title.spinner.bean;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;

/**
 * Title bar made only of drop-down lists: the sort list on the left and the filter list on the
 * right; either may be missing.
 */
public class SpinnerTitleBean extends BaseTitleBean {
    private static final long serialVersionUID = -6029358126104873521L;

    private SpinnerInfo spinnerInfoL_;

    private SpinnerInfo spinnerInfoR_;

    public SpinnerInfo getSpinnerInfoL_() {
        return spinnerInfoL_;
    }

    public void setSpinnerInfoL_(SpinnerInfo spinnerInfoL) {
        this.spinnerInfoL_ = spinnerInfoL;
    }

    public SpinnerInfo getSpinnerInfoR_() {
        return spinnerInfoR_;
    }

    public void setSpinnerInfoR_(SpinnerInfo spinnerInfoR) {
        this.spinnerInfoR_ = spinnerInfoR;
    }
}
