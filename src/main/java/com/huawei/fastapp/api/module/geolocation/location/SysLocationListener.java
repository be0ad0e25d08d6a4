/*
 * Serves one JS location request from Android's LocationManager, either a single getLocation or a
 * watch identified by watchId. The constructor posts a timeout message only for single requests.
 * onLocationChanged cancels the timeout, converts the fix to JSON and calls back; in single mode
 * it then destroys itself and unregisters from the manager. handleMessage handles the timeout by
 * unregistering and failing with code 204. Each unregister is gated by checkLocationPermission and
 * is reported to LocatingStatus.INST.sysLocationEnd.
 */
package com.huawei.fastapp.api.module.geolocation.location;

import android.Manifest;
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
import com.huawei.fastapp.core.LocatingStatus;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

/**
 * SysLocationListener
 */
public class SysLocationListener implements LocationListener, Handler.Callback {
    private static final String TAG = "SysLocationListener";

    /**
     * Message id of the single-request timeout; it is posted in the constructor and removed by
     * onLocationChanged and destroy.
     */
    private static final int TIME_OUT_WHAT = 0X11;

    private LocationManager mLocationManager = null;

    private Handler mHandler;

    private Context mContext = null;

    private JSCallback mCallback = null;

    private String mWatchId;

    private DynamicPermission mDynamicPermission;

    private String mPackageName;

    /**
     * 构造方法
     *
     * @param watchId         回调id
     * @param locationManager LocationManager
     * @param instance        QASDKInstance
     * @param callback        JSCallback
     * @param timeOut         timeOut
     */
    public SysLocationListener(String watchId, LocationManager locationManager, QASDKInstance instance,
                               JSCallback callback, int timeOut) {
        mWatchId = watchId;
        // With a null instance, the callback, context and permission helper stay null, so no
        // result is delivered and the unregister steps are skipped.
        if (instance != null) {
            mCallback = callback;
            mContext = instance.getContext();
            mDynamicPermission = new DynamicPermission(mContext);
            // The package name, needed for the per-app permission check in onLocationChanged, is
            // known only for a FastSDKInstance.
            if (instance instanceof  FastSDKInstance) {
                FastSDKInstance fastSdkInstance = (FastSDKInstance) instance;
                mPackageName = fastSdkInstance.getPackageInfo().getPackageName();
            }
        }
        // Handler(Callback) binds to the constructing thread's Looper, so that thread must have
        // one, and the timeout is handled there.
        mHandler = new Handler(this);
        mLocationManager = locationManager;
        // Watches get no timeout. For a single request, a timeOut of 0 or less means 30000 ms;
        // otherwise timeOut is used in ms, so 5000 gives 5 s.
        if (TextUtils.isEmpty(watchId)) {
            if (timeOut <= 0) {
                mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, 30000L);
            } else {
                mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, timeOut);
            }
        }
    }

    /**
     * checkLocationPermission
     *
     * @param context Context
     * @return boolean
     */
    private boolean checkLocationPermission(Context context) {
        // Returns true only when the context is non-null and both the fine and coarse location
        // permissions are granted.
        boolean permissionIsOk = false;
        if (null == context) {
            FastLogUtils.e(TAG, "null == mContext");
            return permissionIsOk;
        }
        if (SystemDynamicPermission.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && SystemDynamicPermission.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionIsOk = true;
        }
        return permissionIsOk;
    }

    /**
     * Cancels the pending timeout, clears the context so that later timeout and cleanup paths do
     * nothing, and sends the callback a destroy result.
     */
    public void destroy() {
        if (null != mHandler) {
            mHandler.removeMessages(TIME_OUT_WHAT);
            mContext = null;
        }

        if (mCallback != null) {
            mCallback.invoke(Result.builder().destroy());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TIME_OUT_WHAT) {
            FastLogUtils.d(TAG, "into--[handleMessage] Location Time Out!");
            // Without a context, as after destroy, the message is not handled and false is
            // returned; removeUpdates also needs both permissions granted.
            if ((null != mContext) && (null != mLocationManager)) {
                if (checkLocationPermission(mContext)) {
                    mLocationManager.removeUpdates(this);
                    LocatingStatus.INST.sysLocationEnd(mLocationManager, this);
                }
                if (null != mCallback) {
                    // A watch keeps its callback alive for later updates, while a single request
                    // ends with invoke.
                    if (!TextUtils.isEmpty(mWatchId)) {
                        mCallback.invokeAndKeepAlive(Result.builder()
                                .fail("subscribe timeout", 204));
                    } else {
                        mCallback.invoke(Result.builder()
                                .fail("getlocation timeout", 204));
                    }
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any fix, or a null one, ends the timeout wait for a single request.
        mHandler.removeMessages(TIME_OUT_WHAT);
        FastLogUtils.d(TAG, "onLocationChanged(Location location) location=" + location);
        // When the app's dynamic ACCESS_FINE_LOCATION permission is refused, the fix is dropped
        // with no callback; the check is skipped if any of the three values is null.
        if (mDynamicPermission != null && mCallback != null && mPackageName != null
                && !mDynamicPermission.checkDynamicPermission(mPackageName, "ACCESS_FINE_LOCATION")) {
            FastLogUtils.d(TAG, "no permission to get location in background");
        } else if (null != location) {
            FastLogUtils.d(TAG, "onLocationChanged(Location location) concrete location=" + location.toString());
            JSONObject locationData = new JSONObject();
            locationData.put("longitude", location.getLongitude());
            locationData.put("latitude", location.getLatitude());
            locationData.put("accuracy", location.getAccuracy());
            locationData.put("time", location.getTime());
            locationData.put("speed", location.getSpeed());
            locationData.put("altitude", location.getAltitude());
            // getVerticalAccuracyMeters exists from API 26, which is above N_MR1; older devices
            // report 0.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                locationData.put("verticalAccuracy", location.getVerticalAccuracyMeters());
            } else {
                locationData.put("verticalAccuracy", 0);
            }
            // horizontalAccuracy is always 0; the measured horizontal value is sent as accuracy.
            locationData.put("horizontalAccuracy", 0);

            if (mCallback != null) {
                // Watches receive every fix through a kept-alive callback; single requests get one
                // success.
                if (!TextUtils.isEmpty(mWatchId)) {
                    mCallback.invokeAndKeepAlive(Result.builder().callback(locationData));
                } else {
                    mCallback.invoke(Result.builder().success(locationData));
                }
                FastLogUtils.d(TAG, "[KPI]onLocationChanged: " + locationData.toString());
            }
        } else {
            if (mCallback != null) {
                if (!TextUtils.isEmpty(mWatchId)) {
                    mCallback.invokeAndKeepAlive(Result.builder()
                            .fail("location is null.", 200));
                } else {
                    mCallback.invoke(Result.builder()
                            .fail("location is null.", 200));
                }
            }
        }

        // A single request ends after its first callback. destroy sends a destroy result after the
        // success or failure, and then updates are removed. Watches stay registered.
        if (TextUtils.isEmpty(mWatchId) && (null != mContext)) {
            boolean permission = false;
            if ((null != mLocationManager) && checkLocationPermission(mContext)) {
                permission = true;
            }
            if (permission) {
                destroy();
                mLocationManager.removeUpdates(this);
                LocatingStatus.INST.sysLocationEnd(mLocationManager, this);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        FastLogUtils.i(TAG, "into--[onProviderDisabled] provider:" + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        FastLogUtils.i(TAG, "into--[onProviderEnabled] provider:" + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        FastLogUtils.i(TAG, "into--[onStatusChanged] provider:" + provider + " status:" + status);
    }
}
