/*
 * Receives fused location updates and reports them to a JS callback, either once (empty watch ID)
 * or repeatedly for a watch. The constructor binds a Handler to this object and, for one-shot
 * requests, schedules a timeout message. A location result cancels the timeout and converts the
 * first location into a coords JSON object. For one-shot requests with permissions granted, it
 * then calls destroy. If the timeout fires first, handleMessage removes the location updates and
 * reports failure code 204. Watch results use invokeAndKeepAlive so the callback stays usable;
 * one-shot results use invoke.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationResult;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.List;

public class HMSLocationListener extends LocationCallback implements Handler.Callback {

    private static final String TAG = "SysLocationListener";
    /**
     * Message code of the one-shot timeout; it is removed on each result and on destroy.
     */
    private static final int TIME_OUT_WHAT = 0x11;
    private Handler mHandler;
    private Context mContext = null;
    private JSCallback mCallback = null;
    private DynamicPermission mDynamicPermission;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private String mPackageName;
    // 监听ID
    private String mWatchId;

    /**
     * With a null qaInstance the callback, context and permission helper stay null, so results and
     * timeouts are never reported. The Handler uses the constructing thread's Looper, so this must
     * be created on a thread that has one.
     */
    public HMSLocationListener(String watchId, FusedLocationProviderClient locationClient, QASDKInstance qaInstance,
                               JSCallback callback, int delayTime) {
        mWatchId = watchId;
        if (qaInstance != null) {
            mCallback = callback;
            mContext = qaInstance.getContext();
            mDynamicPermission = new DynamicPermission(mContext);
            if (qaInstance instanceof FastSDKInstance) {
                mPackageName = ((FastSDKInstance) qaInstance).getPackageInfo().getPackageName();
            }
        }
        mHandler = new Handler(this);
        mFusedLocationProviderClient = locationClient;
        if (TextUtils.isEmpty(mWatchId)) {
            // One-shot requests only. A delayTime of zero or less means 30000 ms: delayTime 0
            // gives a 30 s timeout, and 5000 gives 5 s. Watches never time out from here.
            mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, delayTime <= 0 ? 30000 : delayTime);
        }
    }

    /**
     * Needs both the fine and the coarse location permission; a null context counts as not
     * granted.
     */
    private boolean checkLocationPermission(Context context) {
        if (context == null) {
            FastLogUtils.e("SysLocationListener", "null == mContext");
            return false;
        }
        // 判断是否有定位权限
        return SystemDynamicPermission.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && SystemDynamicPermission.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Cancels the pending timeout first, so a result and a timeout are not both reported.
     */
    private void onLocationChanged(Location location) {
        mHandler.removeMessages(TIME_OUT_WHAT);
        FastLogUtils.d(TAG, "onLocationResult");
        // When the package's dynamic fine-location permission is denied, nothing is delivered and
        // the callback is left pending. The check is skipped if the callback, helper or package
        // name is missing.
        if (mDynamicPermission != null && mCallback != null
                && mPackageName != null
                && !mDynamicPermission.checkDynamicPermission(mPackageName, "ACCESS_FINE_LOCATION")) {
            FastLogUtils.d(TAG, "no permission to get location in background");
        } else if (null == location) {
            if (mCallback != null) {
                if (!TextUtils.isEmpty(mWatchId)) {
                    // 监听获取数据为空
                    mCallback.invokeAndKeepAlive(Result.builder().fail("location is null.", 200));
                } else {
                    // 位置获取失败
                    mCallback.invoke(Result.builder().fail("location is null.", 200));
                }
            }
        } else {
            FastLogUtils.d(TAG, "onLocationChanged(Location location) concrete location=" + location.toString());
            JSONObject coords = new JSONObject();
            coords.put("longitude", location.getLongitude());
            coords.put("latitude", location.getLatitude());
            coords.put("accuracy", location.getAccuracy());
            coords.put("time", location.getTime());
            coords.put("speed", location.getSpeed());
            // verticalAccuracy低于api26时默认设置0，horizontalAccuracy固定为0
            coords.put("altitude", location.getAltitude());
            // getVerticalAccuracyMeters exists only from API 26 (O), so older releases report 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                coords.put("verticalAccuracy", location.getVerticalAccuracyMeters());
            } else {
                coords.put("verticalAccuracy", 0);
            }
            coords.put("horizontalAccuracy", 0);
            if (mCallback != null) {
                if (!TextUtils.isEmpty(mWatchId)) {
                    // 监听获取到数据进行返回
                    mCallback.invokeAndKeepAlive(Result.builder().callback(coords));
                } else {
                    // 获取当前位置信息
                    mCallback.invoke(Result.builder().success(coords));
                }
                FastLogUtils.d(TAG, "[KPI]onLocationChanged: " + coords.toString());
            }
        }
        // Only one-shot requests release themselves, and only while the context is still set and
        // system permissions are granted. destroy clears the context, so later results do not
        // destroy again.
        if (TextUtils.isEmpty(mWatchId) && mContext != null) {
            boolean hadPermissionGrant = mFusedLocationProviderClient != null && checkLocationPermission(mContext);
            if (hadPermissionGrant) {
                // 获取当前位置信息后释放
                this.destroy();
            }
        }
    }

    /**
     * Asks the fused client to stop updates for this listener; the removal completes
     * asynchronously and its outcome is only logged. A null listener does nothing.
     */
    private void removeLocationUpdatesWithCallback(HMSLocationListener locationListener) {
        if (null == locationListener) {
            return;
        }
        mFusedLocationProviderClient.removeLocationUpdates(locationListener)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        FastLogUtils.i(TAG, "removeLocationUpdatesWithCallback onSuccess");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        FastLogUtils.e(TAG, "removeLocationUpdatesWithCallback onFailure:" + e.getMessage());
                    }
                });
    }

    /**
     * Cancels the timeout and clears the context, so handleMessage and the release in
     * onLocationChanged stop acting. It then sends the callback a destroy result.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeMessages(TIME_OUT_WHAT);
            mContext = null;
        }
        if (mCallback != null) {
            mCallback.invoke(Result.builder().destroy());
        }
    }

    /**
     * Returns true only for a timeout message handled while both the context and the client are
     * present; anything else is reported as unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TIME_OUT_WHAT) {
            FastLogUtils.d(TAG, "into--[handleMessage] Location Time Out!");
            if (mContext != null && mFusedLocationProviderClient != null) {
                boolean isPermissionGranted = checkLocationPermission(mContext);
                // Updates are removed only for one-shot requests with system permissions granted;
                // a watch keeps receiving updates.
                if (isPermissionGranted && TextUtils.isEmpty(mWatchId)) {
                    // 获取当前位置信息超时释放
                    removeLocationUpdatesWithCallback(this);
                }

                // 回调接口
                if (mCallback != null) {
                    // Failure code 204 on timeout; for a watch the callback is kept alive so it
                    // can still deliver later results.
                    if (!TextUtils.isEmpty(mWatchId)) {
                        mCallback.invokeAndKeepAlive(Result.builder().fail("subscribe timeout", 204));
                    } else {
                        mCallback.invoke(Result.builder().fail("getlocation timeout", 204));
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        if (null != locationAvailability) {
            String avaliable = "onLocationAvailability isLocationAvailable:"
                    + locationAvailability.isLocationAvailable();
        }
    }

    /**
     * Only the first location of a batch is forwarded. A null result or an empty list is ignored,
     * which leaves any timeout pending.
     */
    @Override
    public void onLocationResult(LocationResult locationResult) {
        if (null == locationResult) {
            return;
        }
        List<Location> locations = locationResult.getLocations();
        if (!locations.isEmpty()) {
            this.onLocationChanged(locations.get(0));
        }
    }
}
