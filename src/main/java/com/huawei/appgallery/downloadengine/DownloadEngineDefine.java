/*
 * Module provider whose initialize hook does no setup work.
 */
package com.huawei.appgallery.downloadengine;

import com.huawei.hmf.services.ModuleProvider;

public class DownloadEngineDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
