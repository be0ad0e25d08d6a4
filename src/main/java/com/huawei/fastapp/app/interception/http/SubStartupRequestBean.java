/*
 * Extends the startup request with a renderingPlatformVer field. Its annotations mark it to be
 * sent over the network and added to the request parameters.
 */
package com.huawei.fastapp.app.interception.http;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.annotiation.ModifyParam;
import com.huawei.appgallery.serverreqkit.api.annotiation.ModifyType;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;

public class SubStartupRequestBean extends StartupRequest {
    @NetworkTransmission
    @ModifyParam(paramType = ModifyType.ADD)
    public int renderingPlatformVer = 1109002;
}
