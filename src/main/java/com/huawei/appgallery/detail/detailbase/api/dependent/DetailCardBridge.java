/*
 * Module API for showing a distribution card bean within a given Context. The DefaultImpl
 * annotation names DefaultDetailCardImpl as its default implementation.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.gamebox.DefaultDetailCardImpl;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(DefaultDetailCardImpl.class)
public interface DetailCardBridge extends IApi {
    void showCard(Context context, BaseDistCardBean cardBean);
}
