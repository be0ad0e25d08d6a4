package com.huawei.appmarket.service.settings.bean;

/**
 * Bean of the auto-add-shortcut row of the settings page.
 */
public class SettingAutoAddShortcutCardBean extends BaseSettingCardBean {
    private static final long serialVersionUID = 1L;
}
