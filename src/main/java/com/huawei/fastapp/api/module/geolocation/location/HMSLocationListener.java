/*
 * Turns fused location updates into JS callback results in two modes chosen by the watch id: an
 * empty id means a one-shot request, and a non-empty id means a periodic subscription. In one-shot
 * mode the constructor arms a timeout message on a Handler. A fix arriving first cancels that
 * timeout, is reported, and, when location permissions are held, destroys the listener. If the
 * timeout fires first, it reports error 204 and removes the updates when permissions are held.
 * onLocationResult passes the first location of each batch to onLocationChanged, which builds the
 * JSON payload.
 */
package com.huawei.fastapp.api.module.geolocation.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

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

/**
 * System Positioning Implementation Class.
 *
 */
public class HMSLocationListener extends LocationCallback implements Handler.Callback {
    private static final String TAG = "SysLocationListener";

    /**
     * Message code used only for the one-shot timeout on this listener's Handler.
     */
    private static final int TIME_OUT_WHAT = 17;

    /**
     * Context.
     */
    private Context mContext = null;
    /**
     * Bound to this listener as its Handler.Callback, so timeout messages come back through
     * handleMessage.
     */
    private Handler mHandler;

    /**
     * Empty or null selects one-shot mode; any other value selects periodic mode, which uses
     * keep-alive callbacks.
     */
    private String mWatchId;
    private JSCallback mCallback = null;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private DynamicPermission mDynamicPermission;
    /**
     * Set only when the host is a FastSDKInstance; while it is null, onLocationChanged skips the
     * app-level permission check.
     */
    private String mPackageName;

    public HMSLocationListener(String watchId, FusedLocationProviderClient fusedLocationProviderClient,
        QASDKInstance mWXSDKInstance, JSCallback callback, int timeout) {
        this.mWatchId = watchId;

        // Without an SDK instance, callback, context and permission helper all stay null. Fixes
        // are then never reported, handleMessage returns false, and the one-shot destroy never
        // runs.
        if (mWXSDKInstance != null) {
            this.mCallback = callback;
            mContext = mWXSDKInstance.getContext();
            mDynamicPermission = new DynamicPermission(mContext);
            if (mWXSDKInstance instanceof FastSDKInstance) {
                final FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
                mPackageName = fastSDKInstance.getPackageInfo().getPackageName();
            }
        }
        // new Handler(Callback) binds to the constructing thread's Looper, so the listener must be
        // created on a thread that has one.
        mHandler = new Handler(this);
        this.mFusedLocationProviderClient = fusedLocationProviderClient;
        // Only one-shot requests get a timeout. A timeout of 0 or less falls back to 30000 ms:
        // timeout -1 arms the message 30 s out, and timeout 5000 arms it 5 s out.
        if (TextUtils.isEmpty(watchId)) {
            // Initialize the timeout timer.
            if (timeout <= 0) {
                mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, 30000L);
            } else {
                mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, timeout);
            }
        }
    }

    /**
     * Check the permission of obtaining the system location manager.
     *
     * @param context Context
     * @return Whether the location manager permission is obtained. Ture: obtained, false: not obtained
     */
    private boolean checkLocationPermission(Context context) {
        // Both fine and coarse location must be granted; a null context counts as not granted.
        if (null == context) {
            FastLogUtils.e(TAG, "null == mContext");
            return false;
        }
        return
                SystemDynamicPermission.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        && SystemDynamicPermission.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void onLocationChanged(Location location) {
        // Cancels the pending timeout first, so a fix that arrives in time is not also reported as
        // a timeout.
        mHandler.removeMessages(TIME_OUT_WHAT);
        FastLogUtils.d(TAG, "onLocationResult");
        // When context helper, callback and package name are all set and the app-level
        // fine-location permission is denied, the fix is dropped with no callback at all. If any
        // of the three is null, the check is skipped and the fix is delivered.
        if (mDynamicPermission != null && mCallback != null && mPackageName != null &&
            !mDynamicPermission.checkDynamicPermission(mPackageName, "ACCESS_FINE_LOCATION")) {
            FastLogUtils.d(TAG, "no permission to get location in background");
        } else {
            if (location != null) {
                FastLogUtils.d(TAG, "onLocationChanged(Location location) concrete location=" + location.toString());
                JSONObject resultJson = new JSONObject();
                resultJson.put("longitude", location.getLongitude());
                resultJson.put("latitude", location.getLatitude());
                resultJson.put("accuracy", location.getAccuracy());
                resultJson.put("time", location.getTime());
                resultJson.put("speed", location.getSpeed());
                resultJson.put("altitude", location.getAltitude());
                // getVerticalAccuracyMeters exists from API 26, the first level above N_MR1; older
                // devices report 0.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    resultJson.put("verticalAccuracy", location.getVerticalAccuracyMeters());
                } else {
                    resultJson.put("verticalAccuracy", 0);
                }
                // horizontalAccuracy is always 0; the horizontal figure is sent as accuracy.
                resultJson.put("horizontalAccuracy", 0);
                if (mCallback != null) {
                    // Periodic results use invokeAndKeepAlive so the JS callback stays registered
                    // for later fixes; one-shot results use invoke.
                    if (!TextUtils.isEmpty(mWatchId)) {
                        // Periodic mode
                        mCallback.invokeAndKeepAlive(Result.builder().callback(resultJson));
                    } else {
                        // Disposable mode
                        mCallback.invoke(Result.builder().success(resultJson));
                    }
                    FastLogUtils.d(TAG, "[KPI]onLocationChanged: " + resultJson.toString());
                }
            } else {
                // A null location is reported as error 200 in both modes.
                if (mCallback != null) {
                    if (!TextUtils.isEmpty(mWatchId)) {
                        // Periodic mode
                        mCallback.invokeAndKeepAlive(
                            Result.builder().fail("location is null.", 200));
                    } else {
                        // Disposable mode
                        mCallback.invoke(Result.builder().fail("location is null.", 200));
                    }
                }
            }
        }
        // One-shot cleanup runs even when the fix was dropped by the permission check above. It
        // needs a context, a client and both system location permissions.
        if (TextUtils.isEmpty(mWatchId)) {
            boolean locationPermission = false;
            if (mContext != null) {
                if (mFusedLocationProviderClient != null &&
                        checkLocationPermission(mContext)) {
                    locationPermission = true;
                }
                // If you invoke the onLocationChanged method, destroy the instance object.
                if (locationPermission) {
                    destroy();
                }
            }
        }
    }

    /**
     * Remove callback.
     *
     * @param locationCallback LocationCallback
     */
    private void removeLocationUpdatesWithCallback(HMSLocationListener locationCallback) {
        // The removal outcome is only logged; nothing is reported to JS.
        if (locationCallback != null) {
            mFusedLocationProviderClient.removeLocationUpdates(locationCallback)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void v) {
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
    }
    /**
     * Destroy the instance object.
     */
    public void destroy() {
        // Clearing mContext makes handleMessage ignore a timeout that is still delivered, and
        // keeps a later onLocationChanged from calling destroy again.
        if (mHandler != null) {
            mHandler.removeMessages(TIME_OUT_WHAT);
            mContext = null;
        }
        if (mCallback != null) {
            // Signals the end of this listener to the callback through a destroy result.
            mCallback.invoke(Result.builder().destroy());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TIME_OUT_WHAT) {
            FastLogUtils.d(TAG, "into--[handleMessage] Location Time Out!");

            // After destroy the context is null, so the message is left unhandled and false is
            // returned.
            if (mContext != null && mFusedLocationProviderClient != null) {
                // Updates are removed only for one-shot requests with both permissions granted.
                // The 204 failure is still sent even when that removal is skipped.
                if (checkLocationPermission(mContext) && TextUtils.isEmpty(mWatchId)) {
                    removeLocationUpdatesWithCallback(this);
                }

                if (mCallback != null) {
                    if (!TextUtils.isEmpty(mWatchId)) {
                        // Periodic mode
                        mCallback.invokeAndKeepAlive(
                            Result.builder().fail("subscribe timeout", 204));
                    } else {
                        // Disposable mode
                        mCallback.invoke(Result.builder().fail("getlocation timeout", 204));
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLocationAvailability(final LocationAvailability locationAvailability) {
        if (locationAvailability != null) {
            Log.i(TAG, "onLocationAvailability isLocationAvailable:"
                + locationAvailability.isLocationAvailable());
        }
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // Only the first location of a batch is used; an empty batch gives no callback and leaves
        // any timeout armed.
        if (locationResult != null) {
            List<Location> locations = locationResult.getLocations();
            if (!locations.isEmpty()) {
                onLocationChanged(locations.get(0));
            }
        }
    }
}
