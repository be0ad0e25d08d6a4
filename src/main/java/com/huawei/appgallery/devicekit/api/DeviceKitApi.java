package com.huawei.appgallery.devicekit.api;

/**
 * The device kit's module entry that its bootstrap registers; the kit's services are IDevice and
 * the classes beside it.
 */
public interface DeviceKitApi {
}
