package com.huawei.appgallery.detail.detailbase.impl;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.api.dependent.IDetailAutoUpdate;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

/**
 * @ClassName: DefaultAutoUpdateImp
 * @Package: com.huawei.appgallery.detail.detailbase.impl
 */
public class DefaultAutoUpdateImp implements IDetailAutoUpdate {
    /**
     * 显示自动更新对话框
     *
     * @param context  上下文
     * @param cardBean 应用卡片数据
     */
    @Override
    public void showOpenAutoUpdateDialog(Context context, BaseDistCardBean cardBean) {
        //NA
    }
}
