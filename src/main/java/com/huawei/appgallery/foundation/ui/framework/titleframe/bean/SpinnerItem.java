package com.huawei.appgallery.foundation.ui.framework.titleframe.bean;

import android.text.TextUtils;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

/**
 * Spinner item information
 * 下拉框通用信息
 */
public class SpinnerItem extends JsonBean implements Serializable {

    private static final long serialVersionUID = -3188441057109426680L;

    /**
     * Menu name
     * 菜单名称
     */
    private String name_;

    /**
     * Menu parameter
     */
    private String para_;

    /**
     * Menu value
     * 菜单值
     */
    private String value_;

    public String getName() {
        return this.name_;
    }

    /**
     * Returns the menu parameter
     *
     * @return the menu parameter
     */
    public String getPara() {
        return this.para_;
    }

    /**
     * Returns the menu value
     *
     * @return return menu value
     */
    public String getValue() {
        return value_;
    }

    /**
     * Whether the data is complete
     *
     * @return when both name and para are not empty, return true
     */
    public boolean isComplete() {
        // Only para_ and name_ are checked; an item with an empty value_ still counts as complete.
        // TextUtils.isEmpty treats both null and "" as empty.
        return !(TextUtils.isEmpty(para_) || TextUtils.isEmpty(name_));
    }

    public void setName(String name) {
        this.name_ = name;
    }

    public void setPara(String para) {
        this.para_ = para;
    }

    public void setValue(String value) {
        this.value_ = value;
    }
}
