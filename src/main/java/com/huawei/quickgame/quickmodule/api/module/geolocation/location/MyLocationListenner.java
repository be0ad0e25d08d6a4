/*
 * Receives fixes from the Baidu location SDK and passes each non-null one to the LocationCallBack
 * supplied at construction. A null fix is only logged. For non-null fixes it also assembles a text
 * summary of time, type, coordinates and radius, adding speed and satellite count for GPS fixes or
 * the address for network fixes.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.huawei.fastapp.utils.FastLogUtils;

public class MyLocationListenner implements BDLocationListener {

    private static final String TAG = "MyLocationListenner";
    /**
     * Set once by the constructor and never checked for null, so a null callback makes the first
     * non-null fix throw a NullPointerException.
     */
    LocationCallBack callback;

    public MyLocationListenner(LocationCallBack callback) {
        this.callback = callback;
    }

    public interface LocationCallBack {
        /**
         * Destroy.
         */
        void destroy();

        /**
         * Gets result.
         *
         * @param result the result
         */
        void sendLocationMsg(BDLocation result);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        {
            // The null check comes before any field access, so the callback never receives a null
            // location.
            if (null == location) {
                FastLogUtils.i(TAG, "location is null");
                return;
            }
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append(System.lineSeparator());
            sb.append("error code : ");
            sb.append(location.getLocType());
            sb.append(System.lineSeparator());
            sb.append("latitude : ");
            sb.append(location.getLatitude());
            sb.append(System.lineSeparator());
            sb.append("lontitude : ");
            sb.append(location.getLongitude());
            sb.append(System.lineSeparator());
            sb.append("radius : ");
            sb.append(location.getRadius());
            // The location type decides the extra detail: a GPS fix adds speed and satellites, a
            // network fix adds the address, and any other type only logs a debug line.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append(System.lineSeparator()).append("speed : ").append(location.getSpeed())
                        .append(System.lineSeparator()).append("satellite : ")
                        .append(location.getSatelliteNumber()); // 获取卫星数
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append(System.lineSeparator()).append("addr : ").append(location.getAddrStr());
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            // Forwarding happens for every non-null fix, whatever its type, including error types
            // reported through getLocType.
            callback.sendLocationMsg(location);
        }

    }
}
