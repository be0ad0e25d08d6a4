/*
 * Supplies device settings for IBiReport. Identifiers come from DeviceInfoUtil, manufacturer and
 * brand come from android.os.Build, and the app brand id is the fixed value "1". The network
 * codes, phone type and auto model are returned as null.
 */
package com.huawei.fastapp.app.bi;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.utils.DeviceInfoUtil;

public class DefaultBiSettings implements IBiReport.IBiSettings {

    private static final String APP_BRAND_ID = "1";

    @Override
    public String getDeviceId(Context context) {
        return DeviceInfoUtil.getUDIDorIMEI(context);
    }

    @Override
    public String getHandsetManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getHansetBrandId() {
        return Build.BRAND;
    }

    @Override
    public String getImei(Application application) {
        HwDeviceIdEx.UniqueId deviceInfo = DeviceInfoUtil.getUniqueId(application);
        // getImei and getUdid read the same UniqueId and split it by type. Type 0 gives the id
        // through getImei and type 9 through getUdid, so for any one id at most one of the two is
        // non-null.
        return deviceInfo.type == 0 ? deviceInfo.id : null;
    }

    @Override
    public String getUdid(Application application) {
        HwDeviceIdEx.UniqueId deviceInfo = DeviceInfoUtil.getUniqueId(application);
        return deviceInfo.type == 9 ? deviceInfo.id : null;
    }

    /**
     * 设备brandId，必须传
     *
     * @return 默认brandId
     */
    @Override
    public String getAppBrandId() {
        return APP_BRAND_ID;
    }

    @Override
    public String getMnc() {
        // This and the following getters return null, so callers must handle missing values.
        return null;
    }

    @Override
    public String getMcc() {
        return null;
    }

    @Override
    public String getPhoneType() {
        return null;
    }

    @Override
    public String getAutoModel() {
        return null;
    }
}
