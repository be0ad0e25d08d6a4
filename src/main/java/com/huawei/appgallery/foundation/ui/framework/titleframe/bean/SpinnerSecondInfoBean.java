/*
 * Recursive spinner entry made of a name, a key and a value, plus a list of child entries of the
 * same type. Nested spinner menus therefore form a tree of any depth. All four fields are marked
 * for network transmission.
 */
package com.huawei.appgallery.foundation.ui.framework.titleframe.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class SpinnerSecondInfoBean extends JsonBean {

    @NetworkTransmission
    private String name;

    @NetworkTransmission
    private String key;

    @NetworkTransmission
    private String value;

    /**
     * Null until set, so code walking the tree must check each level for null before descending.
     */
    @NetworkTransmission
    private List<SpinnerSecondInfoBean> subSpinnerList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<SpinnerSecondInfoBean> getSubSpinnerList() {
        return subSpinnerList;
    }

    public void setSubSpinnerList(List<SpinnerSecondInfoBean> subSpinnerList) {
        this.subSpinnerList = subSpinnerList;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
