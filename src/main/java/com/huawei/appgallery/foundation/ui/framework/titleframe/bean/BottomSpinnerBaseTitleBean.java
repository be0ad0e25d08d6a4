/*
 * Title bean that adds a list of SpinnerInfo entries to BaseTitleBean's fields.
 */
package com.huawei.appgallery.foundation.ui.framework.titleframe.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class BottomSpinnerBaseTitleBean extends BaseTitleBean{

    /**
     * Marked for network transmission and null until set, so callers must handle a missing list.
     */
    @NetworkTransmission
    private List<SpinnerInfo> spinnerList = null;
    /**
     * 获取列表
     * @return 下拉框子项列表
     */
    public List<SpinnerInfo> getSpinnerList() {
        return spinnerList;
    }

    /**
     * 设置下拉框
     * @param spinnerList 下拉框子项列表
     */
    public void setSpinnerList(List<SpinnerInfo> spinnerList) {
        this.spinnerList = spinnerList;
    }
}
