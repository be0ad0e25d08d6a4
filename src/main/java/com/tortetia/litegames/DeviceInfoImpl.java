/*
 * Classifies the device into an IDevice type code and lazily supplies device settings.
 * getDeviceType runs a fixed chain of checks and returns the code of the first match, so the order
 * decides for devices that match several; a watch that also reports television mode yields 1. The
 * checks read standard package-manager features, the UI mode, a system property and Huawei system
 * features, and a failed Huawei feature query counts as absent.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;

import com.hihonor.android.app.PackageManagerEx;
import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.appgallery.devicekit.api.IDevice;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

/**
 * 获取设备类型的默认实现类
 */
@Singleton
@ApiDefine(uri = IDevice.class)
public class DeviceInfoImpl implements IDevice {

    private SettingsBean deviceConfig;

    /**
     * Uses the Honor PackageManagerEx at magic API level 33 or above and the Huawei one below
     * that. Any Throwable, such as a missing class, yields false.
     */
    private static boolean hasHuaweiFeature(String type) {
        boolean result;
        try {
            if (RomAdapterUtils.getMagicApiLevel() >= 33) {
                result = PackageManagerEx.hasHwSystemFeature(type);
            } else {
                result = com.huawei.android.app.PackageManagerEx.hasHwSystemFeature(type);
            }
        } catch (Throwable illegal) {
            result = false;
        }
        return result;
    }

    private boolean isAutomotive(@NonNull Context ctx) {
        // The automotive feature is checked only on API 23 or later; older devices count as not
        // automotive.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE);
    }

    private boolean isHuaweiCar(@NonNull Context ctx) {
        return ctx.getPackageManager().hasSystemFeature("com.huawei.software.features.car");
    }

    private boolean isEinkScreen() {
        return hasHuaweiFeature("com.huawei.hardware.screen.type.eink");
    }

    private boolean isTabletLike() {
        // A missing property defaults to "", which never equals "tablet".
        String cca = HwSystemProperties.get("ro.build.characteristics","");
        return "tablet".equalsIgnoreCase(cca);
    }

    private boolean isKidPad() {
        return hasHuaweiFeature("com.huawei.software.features.kidpad");
    }

    private boolean isTelevision(@NonNull Context ctx) {
        Resources r = ctx.getResources();
        if (r == null) {
            DeviceKit.INSTANCE.i("Device", "resources is null, return false");
            return false;
        }
        int m = r.getConfiguration().uiMode;
        // Compares only the type bits of uiMode, ignoring night-mode and other flags.
        return (m & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    private boolean isWatch(@NonNull Context ctx) {
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
    }

    @IDevice.DeviceType
    @Override
    public int getDeviceType(@NonNull Context ctx) {
        if (isWatch(ctx)) {
            return 1;
        }

        if (isTelevision(ctx)) {
            return 2;
        }

        if (isKidPad()) {
            return 5;
        }

        if (isEinkScreen()) {
            return 8;
        }

        if (isTabletLike()) {
            return 4;
        }

        if (isAutomotive(ctx)) {
            return 6;
        }

        if (isHuaweiCar(ctx)) {
            return 7;
        }

        // Returned when no check matched.
        return 0;
    }

    @Override
    public SettingsBean getDeviceInfo() {
        // Computed on the first call and cached; a null result is fetched again on the next call.
        if(this.deviceConfig == null){
            GpuInfoProvider provider = GpuInfoProvider.getInstance();
            this.deviceConfig = provider.getGpuInfo();
        }
        return this.deviceConfig;
    }
}
