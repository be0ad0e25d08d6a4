/*
 * Starts a domain whitelist refresh: each overload creates a new DomainWhiteTask and executes it,
 * either with no argument, with an int passed to execute, or with an update callback given to the
 * task's constructor.
 */
package com.huawei.appgallery.agwebview.impl;

import com.huawei.appgallery.agwebview.api.IWhitelistTask;
import com.huawei.appgallery.agwebview.api.js.IWhiteDomainListUpdateCallback;
import com.huawei.appgallery.agwebview.whitelist.DomainWhiteTask;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IWhitelistTask.class)
/**
 * WebView白名单任务对外接口实现
 */
public class WhitelistTaskImp implements IWhitelistTask {

    @Override
    public void executeWhitelistTask() {
        new DomainWhiteTask().execute();
    }

    @Override
    public void executeWhitelistTask(int bindServerConfig) {
        new DomainWhiteTask().execute(bindServerConfig);
    }

    @Override
    public void executeWhitelistTask(IWhiteDomainListUpdateCallback callback) {
        new DomainWhiteTask(callback).execute();
    }

}
