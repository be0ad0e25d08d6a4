/*
 * Fallback BI settings. It returns fixed values for the brand ids, the Build brand and
 * manufacturer for the handset, and null for the fields it cannot supply. Device identifiers are
 * taken from the unique id cached by DfxHelper.
 */
package com.huawei.quickgame.bireport.api;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.hooks.IBiReport;

/**
 * default spi of {@link IBiReport.IBiSettings}
 *
 */
public class DefaultBiSettings implements IBiReport.IBiSettings {

    @Override
    public String getAppBrandId() {
        return "1";
    }

    @Override
    public String getAutoModel() {
        return null;
    }

    @Override
    public String getHansetBrandId() {
        return Build.BRAND;
    }

    @Override
    public String getHandsetManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getMcc() {
        return null;
    }

    @Override
    public String getMnc() {
        return null;
    }

    @Override
    public String getOAID() {
        return null;
    }

    @Override
    public String getPhoneType() {
        return null;
    }

    @Override
    public String getUdid(Application application) {
        HwDeviceIdEx.c_2 uniqueId = DfxHelper.getUniqueId(application);
        FastLogUtils.iF("DefaultBiSettings", "UniqueId Type: "+ uniqueId.a);
        // Returns c only when b is 9, otherwise null. Because getImei accepts only b of 0 or 11,
        // getUdid and getImei never both return a value for the same cached id.
        if (uniqueId.b == 9) {
            return uniqueId.c;
        }
        return null;
    }

    @Override
    public String getDeviceId(Context context) {
        // Unlike getUdid and getImei, this returns the cached id whatever its type.
        return DfxHelper.getUniqueIdValue(context);
    }

    @Override
    public String getImei(Application application) {
        HwDeviceIdEx.c_2 uniqueId = DfxHelper.getUniqueId(application);
        return uniqueId.b == 0 || uniqueId.b == 11 ? uniqueId.c : null;
    }

}
