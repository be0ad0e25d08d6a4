package com.huawei.appmarket.service.settings.bean;

/**
 * Bean of the video auto-play row of the settings page.
 */
public class SettingVideoPlayCardBean extends BaseSettingCardBean {
    private static final long serialVersionUID = 1L;
}
