package com.huawei.appgallery.foundation.ui.framework.titleframe.bean;

/**
 * Pairs a title bean with a string key. Neither field is required or checked.
 */
public class TitleBeanHolder {
    private BaseTitleBean titleBean;

    private String key;

    public BaseTitleBean getTitleBean() {
        return titleBean;
    }

    public void setTitleBean(BaseTitleBean titleBean) {
        this.titleBean = titleBean;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
