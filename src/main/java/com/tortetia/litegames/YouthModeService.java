package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * 青少年模式状态服务. Without a registration, lookups get YouthModeAgent2.
 */
@DefaultImpl(YouthModeAgent2.class)
public interface YouthModeService extends IApi {
    /**
     * True when youth mode is supported in this region and on this device.
     */
    boolean isSupportYouthMode(Context context);

    /**
     * True when youth mode is supported and switched on.
     */
    boolean isYouthModeActive(Context context);
}
