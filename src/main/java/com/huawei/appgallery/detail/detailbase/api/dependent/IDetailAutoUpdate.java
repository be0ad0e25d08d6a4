/*
 * Single-method contract that extends IApi and is annotated with DefaultImpl naming
 * DefaultAutoUpdateImp. Its method takes a Context and a card bean and returns nothing.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.impl.DefaultAutoUpdateImp;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

@DefaultImpl(DefaultAutoUpdateImp.class)
public interface IDetailAutoUpdate extends IApi {
    /**
     * 显示开启自动升级dialog
     */
    void showOpenAutoUpdateDialog(Context context, BaseDistCardBean bean);
}
