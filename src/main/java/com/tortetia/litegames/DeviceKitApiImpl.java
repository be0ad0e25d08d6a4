package com.tortetia.litegames;

import com.huawei.appgallery.devicekit.api.DeviceKitApi;
import com.huawei.hmf.annotation.ApiDefine;

/**
 * DeviceKit api.
 */
@ApiDefine(uri = DeviceKitApi.class)
public class DeviceKitApiImpl implements DeviceKitApi {
}
