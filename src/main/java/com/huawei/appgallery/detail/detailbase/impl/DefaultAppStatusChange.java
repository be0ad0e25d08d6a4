package com.huawei.appgallery.detail.detailbase.impl;

import com.huawei.appgallery.detail.detailbase.api.IDetailRefreshAppStatus;
import com.huawei.appgallery.detail.detailbase.api.dependent.IDetailAppStatusChange;

/**
 * @ClassName: DefaultAppStatusChange
 * @Package: com.huawei.appgallery.detail.detailbase.impl
 */
public class DefaultAppStatusChange implements IDetailAppStatusChange {

    /**
     * 检查应用状态变化
     *
     * @param packageName 包名
     * @param tag         回调标记
     */
    @Override
    public void checkAppStatus(String packageName, String tag) {
        //NA
    }

    /**
     * 注册回调
     *
     * @param tag    tag
     * @param iRefreshAppStatus 刷新应用状态callback
     */
    @Override
    public void onDetailRegister(String tag, IDetailRefreshAppStatus iRefreshAppStatus) {
        //NA
    }

    /**
     * 反注册回调
     *
     * @param tag 回调标记
     */
    @Override
    public void unDetailRegister(String tag) {
    }
}
