/*
 * Bridges Android's LocationManager to a JavaScript callback, in either a one-shot mode or a watch
 * mode. The mode is one-shot when watchId is empty and watch mode otherwise. In one-shot mode the
 * constructor arms a timeout on a Handler. Either the first onLocationChanged cancels it, answers
 * with invoke, then unregisters the listener and reports the end to LocatingStatus, or
 * handleMessage fires and fails the request with code 204. In watch mode results go through
 * invokeAndKeepAlive and the listener stays registered. mContext is shared state: destroy clears
 * it, after which the timeout and release paths return early.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.module.geolocation.LocatingStatus;

public class SysLocationListener implements LocationListener, Handler.Callback {
    // 超时消息
    private static final int TIME_OUT_WHAT = 17;

    private static final String TAG = "SysLocationListener";

    /**
     * Only called on when mContext is non-null and location permission is granted.
     */
    private LocationManager mLocationManager;

    private Context mContext = null;

    private DynamicPermission mDynamicPermission;

    private JSCallback mCallback = null;

    private Handler mHandler;

    private String mWatchId;

    private String mPackageName;

    /**
     * Either fine or coarse permission must be granted. A null context counts as not granted.
     */
    private boolean checkLocationPermission(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "null == mContext");
            return false;
        }
        return SystemDynamicPermission
                .checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                || SystemDynamicPermission
                .checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * 构造方法
     *
     * @param locationManager locationManager
     * @param instance        QASDKInstance 用于初始化mContext和mCallback
     * @param callback        回调
     * @param timeOut         超时时间，单位毫秒 小于等于0则设为30000， 大于0则按传入的时间
     * @param watchId         不为空则为 watchLocation模式， 则无超时处理
     */
    public SysLocationListener(String watchId, LocationManager locationManager,
                               QASDKInstance instance, JSCallback callback, int timeOut) {
        // An empty or null watchId selects one-shot mode. This field is re-checked on every result
        // to choose between invoke and invokeAndKeepAlive.
        mWatchId = watchId;
        // A null instance leaves the context, callback and permission helper null. Then the
        // timeout does nothing and results are never delivered.
        if (instance != null) {
            mCallback = callback;
            mContext = instance.getContext();
            mDynamicPermission = new DynamicPermission(mContext);
            if (instance instanceof FastSDKInstance) {
                // The package name is only known for FastSDKInstance. Without it the
                // background-permission check in onLocationChanged is skipped.
                mPackageName = ((FastSDKInstance) instance).getPlatformConfig().getPackageName();
            }
        }
        // Handler(Callback) binds to the Looper of the constructing thread, so timeouts are
        // handled on that thread, and construction fails on a thread without a Looper.
        mHandler = new Handler(this);
        this.mLocationManager = locationManager;

        if (TextUtils.isEmpty(watchId)) {
            // A non-positive timeout falls back to 30000 ms. For example, 0 or -5 waits 30
            // seconds, while 5000 waits 5 seconds.
            mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, timeOut <= 0 ? 30000 : timeOut);
        }
    }

    /**
     * destroy
     * js服务销毁时执行
     */
    public void destroy() {
        // Removing the pending timeout stops handleMessage from failing a request that has already
        // finished. Clearing mContext makes later timeout or release steps exit early.
        if (mHandler != null) {
            mHandler.removeMessages(TIME_OUT_WHAT);
            mContext = null;
        }
        if (mCallback != null) {
            // In the one-shot path this runs right after the success result, so the callback gets
            // the location first and then the destroy payload.
            mCallback.invoke(Result.builder().destroy());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TIME_OUT_WHAT) {
            FastLogUtils.d(TAG, "into--[handleMessage] Location Time Out!");
            // The timeout after destroy, or with no manager, is left unhandled and reports nothing
            // to JavaScript.
            if (mContext == null || mLocationManager == null) {
                return false;
            }
            if (checkLocationPermission(mContext)) {
                //无权限则无需remove
                mLocationManager.removeUpdates(this);
                // Tells LocatingStatus that this listener has stopped, but only after the updates
                // were actually removed.
                LocatingStatus.INST.sysLocationEnd(mLocationManager, this);
            }

            if (mCallback != null) {
                // Watch mode keeps the callback alive even on timeout, while one-shot mode ends
                // it. Both use code 204.
                if (!TextUtils.isEmpty(mWatchId)) {

                    //subscribe方式回调应该不会执行到这里
                    mCallback.invokeAndKeepAlive(Result.builder().fail("subscribe timeout", 204));
                } else {
                    mCallback.invoke(Result.builder().fail("getlocation timeout", 204));
                }
            }
            // Returning true marks the timeout message as handled by this callback.
            return true;
        }

        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // 接收到位置信息，removeMessages
        mHandler.removeMessages(TIME_OUT_WHAT);

        FastLogUtils.d(TAG, "onLocationChanged(Location location) location=" + location);
        String valueStatus;
        // Defaults to allowed. The fine-location check only runs when the permission helper,
        // callback and package name all exist.
        boolean hasPermission = true;
        if (mDynamicPermission != null && mCallback != null && this.mPackageName != null) {
            if (!mDynamicPermission.checkDynamicPermission(mPackageName, "ACCESS_FINE_LOCATION")) {
                String messagePermission = "no permission to get location in background";
                FastLogUtils.d(TAG, messagePermission);
                hasPermission = false;
            }
        }

        // 无权限时仅记录日志，不回调
        if (hasPermission) {
            // A null fix is reported as a failure with code 200, keeping the callback alive in
            // watch mode.
            if (location == null) {
                valueStatus = "location is null.";
                if (mCallback != null) {
                    if (!TextUtils.isEmpty(mWatchId)) {
                        mCallback.invokeAndKeepAlive(Result.builder().fail(valueStatus, 200));
                    } else {
                        mCallback.invoke(Result.builder().fail(valueStatus, 200));
                    }
                }
            } else {
                FastLogUtils.d(TAG, "onLocationChanged(Location location) concrete location=" + location.toString());
                JSONObject locationData = new JSONObject();
                // 经度
                locationData.put("longitude", location.getLongitude());
                // 纬度
                locationData.put("latitude", location.getLatitude());
                // 位置精度
                locationData.put("accuracy", location.getAccuracy());
                // 时间戳
                locationData.put("time", location.getTime());

                // 速度，单位m/s
                locationData.put("speed", location.getSpeed());
                // 海拔，单位m
                locationData.put("altitude", location.getAltitude());

                // getVerticalAccuracyMeters exists from API 26, the first level above N_MR1 (25).
                // Older devices report 0.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    // 垂直方向精确度
                    locationData.put("verticalAccuracy", location.getVerticalAccuracyMeters());
                } else {
                    locationData.put("verticalAccuracy", 0);
                }
                // 水平方向精确度, 安卓无此参数, 返回0
                locationData.put("horizontalAccuracy", 0);
                // Watch mode uses callback(...) with keep-alive, while one-shot mode uses
                // success(...), which closes the callback.
                if (mCallback != null) {
                    if (!TextUtils.isEmpty(mWatchId)) {
                        mCallback.invokeAndKeepAlive(Result.builder().callback(locationData));
                    } else {
                        mCallback.invoke(Result.builder().success(locationData));
                    }

                    FastLogUtils.d(TAG, "[KPI]onLocationChanged: " + locationData.toString());
                }
            }
        }

        // 获得一次即可，释放
        if (TextUtils.isEmpty(mWatchId)) { // 如果是subscribe方式则无需移除
            // The release is skipped if destroy already cleared mContext or location permission is
            // missing. In those cases the updates stay registered.
            if (mContext == null || mLocationManager == null || !checkLocationPermission(mContext)) {
                return;
            }
            // destroy runs before removeUpdates because it also cancels the timeout. The
            // permission check above has already used mContext, so clearing it here is harmless.
            destroy();

            mLocationManager.removeUpdates(this);
            // Ends the one-shot request in LocatingStatus after the listener has been removed from
            // the manager.
            LocatingStatus.INST.sysLocationEnd(mLocationManager, this);
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        FastLogUtils.i(TAG, "into--[onStatusChanged] provider:" + provider + " status:" + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        FastLogUtils.i(TAG, "into--[onProviderEnabled] provider:" + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        FastLogUtils.i(TAG, "into--[onProviderDisabled] provider:" + provider);
    }

}
