/*
 * Implements the settings contract with a fixed value of 1, a battery threshold and a toast that
 * does nothing.
 */
package com.huawei.appgallery.videokit.impl;

import android.content.Context;

import com.huawei.appgallery.videokit.api.IVideoSetting;
import com.huawei.appgallery.videokit.impl.util.VideoKitUtil;

/**
 * 设置相关
 */
public class VideoSetting implements IVideoSetting {
    @Override
    public int getSettingValue() {
        return 1;
    }

    @Override
    public boolean isBatteryMeetCondition(Context context) {
        // Strictly greater, so a level of exactly 30 fails.
        return VideoKitUtil.INSTANCE.getBatteryLevel(context) > 30;
    }

    @Override
    public void showToast(Context context) {
    }
}
