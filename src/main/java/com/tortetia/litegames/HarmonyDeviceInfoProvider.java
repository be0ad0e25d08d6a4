/*
 * Reads device information once, while the singleton is built, and keeps it in fields that a(),
 * b(), c() and d() return unchanged. The release type is fetched, and the ROM flag set, only for a
 * positive API level. When loading fails, the fields keep their defaults of false, an empty string
 * and 0.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@Singleton
@ApiDefine(uri = com.huawei.appgallery.devicekit.api.c_2.class)
public class HarmonyDeviceInfoProvider implements com.huawei.appgallery.devicekit.api.c_2 {

    private boolean isHarmonyRom;
    private String harmonyVersion = "";
    private int apiVersion = 0;
    private String releaseType = "";

    public HarmonyDeviceInfoProvider() {
        try {
            com.huawei.ohos.localability.base.b deviceInfo = loadDeviceInfo();
            if (deviceInfo != null) {
                //获取harmony系统的版本
                harmonyVersion = deviceInfo.b();
                //获取harmony系统的api版本
                apiVersion = deviceInfo.a();
                if (apiVersion > 0) {
                    //获取Harmony的release type
                    releaseType = com.huawei.ohos.localability.c_2.c();
                    isHarmonyRom = true;
                }
                //满足simopt条件时将api版本置为0
                if (isHarmonyRom && com.huawei.appgallery.base.simopt.e.c()) {
                    // After this, a() returns 0 while d() still returns true.
                    apiVersion = 0;
                }
                DeviceKit.INSTANCE.i("HarmonyDeviceInfo", "isHarmonyRom="
                        + isHarmonyRom + ",apiVersion=" + apiVersion + ",deviceReleaseType=" + releaseType);
            } else {
                DeviceKit.INSTANCE.e("HarmonyDeviceInfo", "getHarmonyDeviceInfo fail deviceInfo1 = null");
            }
        } catch (Throwable e) {
            DeviceKit.INSTANCE.e("HarmonyDeviceInfo", "getHarmonyDeviceInfo fail");
        }
    }

    @Nullable
    private com.huawei.ohos.localability.base.b loadDeviceInfo() {
        com.huawei.ohos.localability.base.b result = null;
        try {
            // Only Exception is caught here; an Error passes up to the constructor's Throwable
            // handler. A null result sends the constructor to its failure log.
            result = com.huawei.ohos.localability.c_2.b();
        } catch (Exception e) {
            DeviceKit.INSTANCE.e("HarmonyDeviceInfo", "get DeviceInfo fail");
        }
        return result;
    }

    @Override
    public int a() {
        return apiVersion;
    }

    @Override
    public String b() {
        return harmonyVersion;
    }

    @Override
    public String c() {
        return releaseType;
    }

    @Override
    public boolean d() {
        return isHarmonyRom;
    }
}
