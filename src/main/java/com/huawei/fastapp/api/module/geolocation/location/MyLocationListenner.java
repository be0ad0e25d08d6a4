/*
 * Adapts the Baidu location SDK to a callback: each non-null BDLocation the SDK reports is handed
 * to the LocationCallBack given at construction, after a text summary of its fields is assembled.
 */
package com.huawei.fastapp.api.module.geolocation.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 定位SDK监听函数
 */
public class MyLocationListenner implements BDLocationListener {
    private static final String TAG = "MyLocationListenner";

    /**
     * LocationCallBack
     *
     */
    public interface LocationCallBack {
        /**
         * sendLocationMsg
         *
         * @param location  BDLocation
         */
        void sendLocationMsg(BDLocation location);

        /**
         * destroy
         */
        void destroy();
    }

    /**
     * Receives every non-null fix; it is used without a null check, so it must be supplied.
     */
    LocationCallBack callback;

    /**
     * 构造方法
     *
     * @param callback : LocationCallBack
     */
    public MyLocationListenner(LocationCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        //Receive Location
        if (location == null) {
            // A null location is logged and dropped, so the callback never receives null.
            FastLogUtils.i(TAG,"location is null");
            return;
        }
        // The capacity of 256 only sets the initial buffer size; the buffer grows if the text is
        // longer.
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
        // The extra fields depend on the fix type: speed and satellite count for GPS fixes, the
        // address string for network fixes.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append(System.lineSeparator())
                    .append("speed : ").append(location.getSpeed())
                    .append(System.lineSeparator())
                    .append("satellite : ").append(location.getSatelliteNumber());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append(System.lineSeparator()).append("addr : ")
                    .append(location.getAddrStr());
        } else {
            FastLogUtils.d(TAG,"Other cases.");
        }
        // Runs for every non-null location, whatever its type.
        callback.sendLocationMsg(location);
    }
}
