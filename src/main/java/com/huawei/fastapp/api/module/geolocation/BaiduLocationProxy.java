/*
 * Keeps two process-wide static slots through which other code registers implementations for
 * location info lookup and location option handling. Callers fetch them with the getters. Nothing
 * is set by default, so each getter returns null until its setter has run, and a later set
 * replaces the earlier implementation.
 */
package com.huawei.fastapp.api.module.geolocation;

import android.content.Context;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

public class BaiduLocationProxy {
    private static IBaiduLocationInfo sBaiduLocationInfo;

    private static ILocationOptions sLocationOptions;

    public static void setBaiduLocationInfo(IBaiduLocationInfo baiduLocationInfo) {
        sBaiduLocationInfo = baiduLocationInfo;
    }

    public static void setLocationOptions(ILocationOptions locationOptions) {
        sLocationOptions = locationOptions;
    }

    public static IBaiduLocationInfo getBaiduLocationInfo() {
        return sBaiduLocationInfo;
    }

    public static ILocationOptions getLocationOptions() {
        return sLocationOptions;
    }

    public interface ILocationOptions {
        void startLocationOption(QASDKInstance mWXSDKInstance,  String id, int maxAge, int timeout,
            JSCallback callBack);
    }

    public interface IBaiduLocationInfo {
        void getBaiduLocationInfo(Context mContext, Object callBackObject, JSCallback callBack, int timeout);

        void onDestroy();
    }
}
