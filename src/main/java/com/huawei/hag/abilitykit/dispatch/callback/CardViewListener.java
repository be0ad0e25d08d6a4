package com.huawei.hag.abilitykit.dispatch.callback;

/**
 * 鸿蒙卡片分发监听回调接口
 *
 */
public interface CardViewListener {
    /**
     * 当卡片自动曝光时回调
     */
    void onExposure();

    /**
     * 当卡片被点击时回调
     */
    void onClick();
}
