/*
 * Registers as the ShareService API and forwards init and release to ShareInitializer's static
 * methods.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.share.api.ShareService;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = ShareService.class)
public class ShareServiceImpl implements ShareService {

    @Override
    public void release() {
        ShareInitializer.release();
    }

    @Override
    public void init() {
        ShareInitializer.init();
    }
}
