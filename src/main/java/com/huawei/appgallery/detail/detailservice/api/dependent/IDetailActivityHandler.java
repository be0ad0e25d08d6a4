/*
 * Module API that lets the detail service control its host activity: setting the vanattend flag,
 * hiding the action bar and showing the no-content fragment. DefaultDetailActivityHandler is the
 * default implementation.
 */
package com.huawei.appgallery.detail.detailservice.api.dependent;

import com.huawei.appgallery.detail.detailservice.impl.DefaultDetailActivityHandler;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

@DefaultImpl(DefaultDetailActivityHandler.class)
public interface IDetailActivityHandler extends IApi {
    void setVanattend(boolean isVanattend);

    void hideActionBar();

    void showNoContentFragment();
}
