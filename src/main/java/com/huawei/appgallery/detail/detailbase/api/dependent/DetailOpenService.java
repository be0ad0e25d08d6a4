/*
 * Module API with three ways to open a page by URI: directly, with a DetailOpenCallback, or with
 * an extra string parameter. DefaultDetailOpenImpl is the annotated default.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.appgallery.detail.detailbase.api.DetailOpenCallback;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.gamebox.DefaultDetailOpenImpl;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(DefaultDetailOpenImpl.class)
public interface DetailOpenService extends IApi {
    void openPage(String uri);

    void openWithCallback(String uri, DetailOpenCallback callback);

    void openWithParam(String uri, String param);
}
