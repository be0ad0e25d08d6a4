/*
 * Game loader activity that uses the launcher key as its game tag and turns away packages whose
 * names mark them as generated from web content.
 */
package com.huawei.loader.ui;

import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;

import org.jetbrains.annotations.NotNull;

public class LoaderGameActivity extends LoaderGameBaseActivity {
    @Override
    @NotNull
    public String getGameTag() {
        return ProcessUtils.launcher0Key;
    }

    @Override
    protected boolean interceptLoadSuccess(PageInfo startupPageInfo, AppInfo appLaunchInfo) {
        // For such a package it logs, closes the activity and returns true, so the base class's
        // success handling never runs.
        if(appLaunchInfo != null && ProcessUtils.isH5GeneratedPackage(appLaunchInfo.getPackageName())){
            FastLogUtils.wF("RpkLoaderActivity","not support debug H5 game");
            finish();
            return true;
        }
        return super.interceptLoadSuccess(startupPageInfo, appLaunchInfo);
    }
}
