/*
 * Three-method service contract that extends IApi and carries a DefaultImpl annotation naming
 * DefaultAppStatusChange. Registration is keyed by tabId, so each onDetailRegister call pairs with
 * an unDetailRegister call using the same tabId.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.appgallery.detail.detailbase.api.IDetailRefreshAppStatus;
import com.huawei.appgallery.detail.detailbase.impl.DefaultAppStatusChange;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

@DefaultImpl(DefaultAppStatusChange.class)
public interface IDetailAppStatusChange extends IApi {
    /**
     * 检查应用状态
     */
    void checkAppStatus(String appId, String packageName);

    /**
     * 详情页面注册
     */
    void onDetailRegister(String tabId, IDetailRefreshAppStatus iDetailRefreshAppStatus);

    /**
     * 详情页面取消注册，arg 为详情页面的tabId
     */
    void unDetailRegister(String tabId);
}
