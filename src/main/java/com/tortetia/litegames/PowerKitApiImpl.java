/*
 * Registers a singleton PowerKitApi whose calls forward to the PowerKitManager of the given
 * context: acquire passes the resource with 1, release schedules a release.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.powerkitmanager.api.PowerKitApi;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = PowerKitApi.class)
@Singleton
public class PowerKitApiImpl implements PowerKitApi {
    @Override
    public void release(Context context) {
        PowerKitManager.getInstance(context).scheduleRelease();
    }

    @Override
    public void acquire(Context context, String resource) {
        PowerKitManager.getInstance(context).acquire(resource, 1);
    }
}
