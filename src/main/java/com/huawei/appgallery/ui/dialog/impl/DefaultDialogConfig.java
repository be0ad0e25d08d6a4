/*
 * Fallback config returned when no custom class is registered or it cannot be created; each getter
 * returns 0 or null, leaving theme, button colour and special texts unset.
 */
package com.huawei.appgallery.ui.dialog.impl;

import com.huawei.appgallery.ui.dialog.api.IDialogConfig;

import java.util.Map;

/**
 * 提供默认的Dialog主题配置
 */
public class DefaultDialogConfig extends IDialogConfig {

    @Override
    public int getBtnTextColorResId() {
        return 0;
    }

    @Override
    public int getThemeId() {
        return 0;
    }

    @Override
    public Map<Integer, Integer> getBtnSpecialTextMap() {
        return null;
    }
}
