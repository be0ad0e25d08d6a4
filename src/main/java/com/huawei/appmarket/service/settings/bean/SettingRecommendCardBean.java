package com.huawei.appmarket.service.settings.bean;

/**
 * Bean of the personalized recommendation row of the settings page.
 */
public class SettingRecommendCardBean extends BaseSettingCardBean {
    private static final long serialVersionUID = 1L;
}
