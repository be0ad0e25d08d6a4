/*
 * Exposes the share lifecycle through the API annotation: init registers share channels and the
 * broadcast receiver, and release unregisters the receiver.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.share.api.ShareLifecycle;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = ShareLifecycle.class)
public class ShareApiImpl implements ShareLifecycle {

    @Override
    public void release() {
        ShareBroadcastManager.unregisterReceivers();
    }

    @Override
    public void init() {
        ShareBroadcastManager.registerReceivers();
    }

}
