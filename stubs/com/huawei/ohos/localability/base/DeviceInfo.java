// Stand-in for the HarmonyOS device framework's DeviceInfo (ohos local ability SDK): the device
// type and HarmonyOS API version (0 on a device without HarmonyOS).
package com.huawei.ohos.localability.base;

public class DeviceInfo {
    private final String deviceType;

    private final int apiVersion;

    public DeviceInfo(String deviceType, int apiVersion) {
        this.deviceType = deviceType;
        this.apiVersion = apiVersion;
    }

    /** The HarmonyOS API version. */
    public int a() {
        return apiVersion;
    }

    /** The device type. */
    public String b() {
        return deviceType;
    }
}
