/*
 * Module API that opens a URL string. The DefaultImpl annotation names DefaultDetailLinkImpl as
 * its default implementation.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.gamebox.DefaultDetailLinkImpl;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(DefaultDetailLinkImpl.class)
public interface DetailLinkService extends IApi {
    void openUrl(String url);
}
