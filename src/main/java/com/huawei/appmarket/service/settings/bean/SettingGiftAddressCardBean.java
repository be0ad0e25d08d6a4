package com.huawei.appmarket.service.settings.bean;

/**
 * Bean of the gift address row of the settings page.
 */
public class SettingGiftAddressCardBean extends BaseSettingCardBean {
    private static final long serialVersionUID = 1L;
}
