/*
 * Reads a setting value, checks battery state and shows a toast, each given a Context.
 */
package com.huawei.appgallery.videokit.api;

import android.content.Context;

/**
 * 获取用户设置相关
 */
public interface IVideoSetting {
    int getSettingValue();

    boolean isBatteryMeetCondition(Context context);

    void showToast(Context context);
}
