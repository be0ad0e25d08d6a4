package com.huawei.appmarket.service.settings.bean;

/**
 * Bean of the gray band between two groups of cards; it carries only the card fields.
 */
public class BlankGrayCardBean extends BaseSettingCardBean {
    private static final long serialVersionUID = 1L;
}
