/*
 * Sharing contract that extends IApi and has a DefaultImpl annotation naming DefaultDetailShare.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.impl.DefaultDetailShare;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

@DefaultImpl(DefaultDetailShare.class)
public interface IDetailShare extends IApi {

    // 进行应用分享
    void share(Context context, DetailShareBean shareBean);

    String getShareAccount();

    /**
     * Takes a URL and an H5 flag together in one call, and nothing in this interface reads them
     * back.
     */
    void setFirstCutUrlAndHorizontal(String shareUrl, boolean isH5App);
}
