/*
 * Device service contract, which DeviceSpec obtains by creating it from the "DeviceKit" module. It
 * reports the device type as one of the DeviceType constants and returns a settings bean
 * describing the device.
 */
package com.huawei.appgallery.devicekit.api;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.tortetia.litegames.SettingsBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDevice {
    /**
     * IntDef limits annotated values to these nine constants, 0 through 8. Class retention keeps
     * the annotation for lint checks but not at runtime.
     */
    @IntDef(value = {DeviceType.DEVICE_TYPE_PHONE, DeviceType.DEVICE_TYPE_WATCH,
            DeviceType.DEVICE_TYPE_TV, DeviceType.DEVICE_TYPE_PC, DeviceType.DEVICE_TYPE_PAD,
            DeviceType.DEVICE_TYPE_SPEAKER, DeviceType.DEVICE_TYPE_AUTOMOTIVE, DeviceType.DEVICE_TYPE_HW_CAR,DeviceType.DEVICE_TYPE_HW_EINK})
    @Retention(RetentionPolicy.CLASS)
    @interface DeviceType {
        int DEVICE_TYPE_PHONE = 0;

        int DEVICE_TYPE_WATCH = 1;

        int DEVICE_TYPE_TV = 2;

        int DEVICE_TYPE_PC = 3;

        int DEVICE_TYPE_PAD = 4;

        int DEVICE_TYPE_SPEAKER = 5;

        int DEVICE_TYPE_AUTOMOTIVE = 6;

        int DEVICE_TYPE_HW_CAR = 7;

        int DEVICE_TYPE_HW_EINK = 8;
    }

    @DeviceType
    int getDeviceType(@NonNull Context context);

    SettingsBean getDeviceInfo();
}
