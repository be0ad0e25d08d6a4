package com.huawei.appmarket.service.settings.bean;

/**
 * Bean of the push and SMS messages row of the settings page.
 */
public class SettingMiniGamePushSmsCardBean extends BaseSettingCardBean {
    private static final long serialVersionUID = 1L;
}
