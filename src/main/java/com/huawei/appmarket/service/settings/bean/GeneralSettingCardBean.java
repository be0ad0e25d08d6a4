/*
 * Adds nothing to BaseSettingCardBean and keeps all of its behaviour.
 */
package com.huawei.appmarket.service.settings.bean;

public class GeneralSettingCardBean extends BaseSettingCardBean {
}
