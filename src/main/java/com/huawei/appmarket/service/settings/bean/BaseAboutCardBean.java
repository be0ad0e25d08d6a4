package com.huawei.appmarket.service.settings.bean;

/**
 * Base bean of the cards on the about page. Adds nothing to BaseSettingCardBean; it exists as a
 * distinct type that the about cards extend.
 */
public class BaseAboutCardBean extends BaseSettingCardBean {
    private static final long serialVersionUID = 1L;
}
