/*
 * Singleton ActionCallback whose execute unregisters this app from push messaging through
 * PushManager.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.push.PushManager;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = ActionCallback.class)
@Singleton
public class PushUnregistrar implements ActionCallback {
    @Override
    public void execute() {
        PushManager.unregister();
    }
}
