/*
 * Describes one spinner: its items, a name, a style number and the index of the selected item.
 */
package com.huawei.appgallery.foundation.ui.framework.titleframe.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;

public class SpinnerInfo extends JsonBean {
    private List<SpinnerItem> spinnerList_;
    private String spinnerName_;
    private int spinnerStyle_;
    /**
     * Public and mutable, starting at 0; nothing here checks it against the size of spinnerList_.
     */
    public int selectedItemIndex = 0;

    /**
     * True for a null info or when CollectionUtils reports its item list empty, so callers can
     * test both cases in one call before reading items.
     */
    public static boolean isInfoEmpty(SpinnerInfo info) {
        return info == null || CollectionUtils.isEmpty(info.getSpinnerList_());
    }

    public List<SpinnerItem> getSpinnerList_() {
        return spinnerList_;
    }

    public void setSpinnerList_(List<SpinnerItem> spinnerList) {
        this.spinnerList_ = spinnerList;
    }

    public String getSpinnerName_() {
        return spinnerName_;
    }

    public void setSpinnerName_(String spinnerName) {
        this.spinnerName_ = spinnerName;
    }

    public int getSpinnerStyle_() {
        return spinnerStyle_;
    }

    public void setSpinnerStyle_(int spinnerStyle) {
        this.spinnerStyle_ = spinnerStyle;
    }

}
