/*
 * Title bean for a dropdown title bar that adds one SpinnerInfo to the BaseTitleBean fields; the
 * value is null until setSpinnerInfo stores one.
 */
package com.huawei.appgallery.foundation.ui.framework.titleframe.bean;

/**
 * Dropdown title bar
 * 下拉式标题栏
 */
public class SpinnerBaseTitleBean extends BaseTitleBean {

    private static final long serialVersionUID = 8701481030408175590L;

    private SpinnerInfo spinnerInfo_ = null;

    public SpinnerInfo getSpinnerInfo() {
        return spinnerInfo_;
    }

    public void setSpinnerInfo(SpinnerInfo spinnerInfo) {
        this.spinnerInfo_ = spinnerInfo;
    }
}
