/*
 * Static holder for one IBaiduLocationInfo and one ILocationOptions implementation, shared
 * process-wide. Each setter replaces the previous value, and each getter returns null until its
 * setter has run.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation;

import android.content.Context;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * 定位代理
 */
public class BaiduLocationProxy {

    private static IBaiduLocationInfo sBaiduLocationInfo;
    private static ILocationOptions sLocationOptions;
    public static IBaiduLocationInfo getBaiduLocationInfo() {
        return sBaiduLocationInfo;
    }

    public static ILocationOptions getLocationOptions() {
        return sLocationOptions;
    }

    public static void setBaiduLocationInfo(IBaiduLocationInfo baiduLocationInfo) {
        sBaiduLocationInfo = baiduLocationInfo;
    }

    public static void setLocationOptions(ILocationOptions options) {
        sLocationOptions = options;
    }

    public interface IBaiduLocationInfo {

        void onDestroy();

        void getBaiduLocationInfo(Context context, Object locationClient, JSCallback callback, int mLocationCount);

    }

    public interface ILocationOptions {

        /**
         * Reports through the given JS callback instead of returning a value; priority and timeout
         * are passed as plain ints.
         */
        void startLocationOption(QASDKInstance mWXSDKInstance, String coorType, int priority, int timeout, JSCallback callback);

    }
}
