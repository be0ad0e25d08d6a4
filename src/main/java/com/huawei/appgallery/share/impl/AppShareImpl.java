/*
 * Exposes the IAppShare API through the ApiDefine annotation and passes init and terminate
 * straight on to the matching AppShareUtils calls.
 */
package com.huawei.appgallery.share.impl;

import com.huawei.appgallery.share.api.IAppShare;
import com.huawei.appgallery.share.utils.AppShareUtils;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IAppShare.class)
public class AppShareImpl implements IAppShare {
    @Override
    public void init() {
        AppShareUtils.init();
    }

    @Override
    public void terminate() {
        AppShareUtils.onTerminate();
    }
}
