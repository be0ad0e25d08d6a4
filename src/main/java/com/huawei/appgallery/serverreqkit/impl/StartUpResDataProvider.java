/*
 * Exposes the backup IP list through the IStartUpResDataProvider API as a singleton, delegating
 * each call to the shared StartUpResData instance.
 */
package com.huawei.appgallery.serverreqkit.impl;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IStartUpResDataProvider;
import com.huawei.appgallery.serverreqkit.impl.support.StartUpResData;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.List;

@Singleton
@ApiDefine(uri = IStartUpResDataProvider.class)
public class StartUpResDataProvider implements IStartUpResDataProvider {

    @Override
    public List<StartupResponse.IPInfo> getBackUpIps() {
        // Returns StartUpResData's list as is, with no filtering here.
        return StartUpResData.getInstance().getBackUpIps();
    }
}
