package com.huawei.appgallery.foundation.ui.framework.titleframe.bean;

/**
 * Pairs a title bean with its title type, the key under which TitleRegister knows the title.
 * Neither field is required or checked.
 */
public class TitleBeanHolder {
    private BaseTitleBean titleBean;

    private String titleType;

    public BaseTitleBean getTitleBean() {
        return titleBean;
    }

    public void setTitleBean(BaseTitleBean titleBean) {
        this.titleBean = titleBean;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }
}
