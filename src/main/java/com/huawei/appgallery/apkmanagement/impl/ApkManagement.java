/*
 * Implements IApkManagement, with @ApiDefine binding this class to that interface.
 * getLocalApkPaths hands back the list held by the ApkManagementProvider singleton.
 */
package com.huawei.appgallery.apkmanagement.impl;

import com.huawei.appgallery.apkmanagement.api.IApkManagement;
import com.huawei.appgallery.apkmanagement.impl.bean.ApkManagementProvider;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.List;

/**
 * @ClassName ApkManagement
 * @Description 是(IApkManagement)的实现类
 */
@ApiDefine(uri = IApkManagement.class)
public class ApkManagement implements IApkManagement {

    @Override
    public List<String> getLocalApkPaths() {
        return ApkManagementProvider.getInstance().getLocalApks();
    }
}
