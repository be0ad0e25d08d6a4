/*
 * Serves the quick-app geolocation API through four back ends chosen per request: the Baidu
 * LocationClient for gcj02 requests when AgreementUtil reports China as the service country, the
 * system LocationManager for plugin instances, GPS-only LocationManager updates on auto devices,
 * and the HMS fused provider otherwise. The find* methods build a listener and start updates, and
 * each listener answers the JSCallback. One-shot listeners go into per-backend lists and
 * subscriptions into per-backend maps keyed by a random watch id; clearWatch and destroy release
 * them. Two flags for active Baidu or HMS subscriptions decide whether a receiver refreshes or
 * cancels a status-bar notification.
 */
package com.huawei.fastapp.api.module.geolocation.location;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.huawei.android.hms.agent.common.ActivityMgr;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.api.module.geolocation.BaiduLocationProxy;
import com.huawei.fastapp.api.module.geolocation.WXGeolocationModule;
import com.huawei.fastapp.api.module.resident.ResidentFeatureManager;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.NetworkUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.LocatingStatus;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.plugin.PluginSdkInstance;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.SettingsClient;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.INotificationBarSetter;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.module.geolocation.location.ILocatable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default location implementation.
 */
public class DefaultLocation implements ILocatable {
    private static final String TAG = "DefaultLocation";

    /**
     * Message code of the delayed timeout message each listener posts to its own Handler; destroy
     * and any received position remove it by this code.
     */
    private static final int TIME_OUT_WHAT = 17;

    /**
     * Notification request id used both when posting the location notification and when the switch
     * receiver cancels it, so both calls refer to the same notification.
     */
    public static final int GEOLOCATION_REQ_ID = 769;

    /**
     * Feature name registered with ResidentFeatureManager, together with "system.geolocation",
     * when a subscription starts.
     */
    private static final String GEOLOCATION_SUBSCRIBE = "geolocation.subscribe";

    // location start
    public static final int REQUEST_LOCATION_START = 10000;

    // location no change
    public static final int REQUEST_LOCATION_NO_CHANGE = 10001;

    /**
     * Host reply code in getCurrentPosition meaning a Baidu request is already under way; the
     * callback is then queued in mBDLocationWaitingCallback and answered by the next Baidu result.
     */
    public static final int REQUEST_LOCATION_ING = 10002;

    /**
     * Key under which sendLocationMsg sends a Baidu result to the host as a JSON string, and under
     * which the no-change branch of getCurrentPosition reads a result back.
     */
    public static final String LOCATION_RESULT = "location_result";

    /**
     * Request code handed to the location proxy by chooseLocation; OPEN_LOCATION_REQUEST_CODE
     * plays the same role for openLocation.
     */
    private static final int CHOOSE_LOCATION_REQUEST_CODE = 100;

    private static final int OPEN_LOCATION_REQUEST_CODE = 101;

    /**
     * Active subscriptions per back end, keyed by the UUID watch id that watchPosition creates;
     * each of these four maps is read and changed only inside a block synchronized on the map
     * itself.
     */
    private final Map<String, HMSLocationListener> mHMSRegisterSucCallbacks = new HashMap<String, HMSLocationListener>();

    private final Map<String, MyLocationListenner> mBDRegisterSucCallbacks = new HashMap<String, MyLocationListenner>();

    private final Map<String, SysLocationListener> mSysRegisterSucCallbacks =
        new HashMap<String, SysLocationListener>();

    private final Map<String, WXLocationListener> mAutoRegisterSucCallbacks =
        new HashMap<String, WXLocationListener>();

    private QASDKInstance mWXSDKInstance;

    private LocationManager mLocationManager;

    // HMS
    private FusedLocationProviderClient mFusedLocationProviderClient;

    private SettingsClient mSettingsClient;

    /**
     * One-shot listeners created by requestLocation, one list per back end; entries leave these
     * lists only in destroy.
     */
    private List<HMSLocationListener> mHMSLocationListeners = new ArrayList<HMSLocationListener>();

    private List<MyLocationListenner> mBDLocationListeners = new ArrayList<MyLocationListenner>();

    private List<SysLocationListener> mSysLocationListeners = new ArrayList<SysLocationListener>();

    private List<WXLocationListener> mWXLocationListeners = new ArrayList<WXLocationListener>();

    // BAIDU LBS
    private LocationClient mLocClient;

    /**
     * Callbacks of getCurrentPosition calls that arrived while a Baidu request was under way;
     * copy-on-write so LocationCallBack can remove entries while iterating over them.
     */
    private CopyOnWriteArrayList<JSCallback> mBDLocationWaitingCallback = new CopyOnWriteArrayList<JSCallback>();

    // location switch receiver
    private StatusBarLocationSwitchReceiver locationSwitchReceiver;

    /**
     * Shared update settings for LocationManager.requestLocationUpdates and the HMS
     * LocationRequest: a 15000 ms interval and a 5 m minimum distance.
     */
    private int MIN_TIME = 15000;

    private int MIN_DISTANCE = 5;

    /**
     * Set when a Baidu or HMS subscription starts, never for one-shot requests, and cleared by
     * clearWatch() and destroy(); while either is true the switch receiver keeps the notification
     * in step with the location switch.
     */
    private boolean isObtingBDLocation = false;

    private boolean isObtingHMSLocation = false;

    /**
     * Stores the instance only; the LocationManager, fused, settings and Baidu clients are created
     * on first use by the find* methods.
     */
    public DefaultLocation(QASDKInstance instance) {
        this.mWXSDKInstance = instance;
    }

    /**
     * True only when both fine and coarse location are granted; the find* methods fail with code
     * 201 and most teardown paths skip their work when it is false.
     */
    private boolean checkLocationPermission() {
        return SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(),
            Manifest.permission.ACCESS_FINE_LOCATION)
            && SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Asks the HMS SettingsClient whether device settings satisfy the request and reports to
     * checkCallback asynchronously; if building or submitting the check throws, onFail(null) runs
     * at once, which handleLocationSettingsFail treats as a non-ApiException and answers with code
     * 203.
     */
    private void checkLocationSetting(final LocationRequest request, final ILocationSettingCallback checkCallback) {
        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(request);
            LocationSettingsRequest locationSettingsRequest = builder.build();

            // check devices settings before request location updates.
            Task<LocationSettingsResponse> locationSettingsResponseTask =
                mSettingsClient.checkLocationSettings(locationSettingsRequest);
            locationSettingsResponseTask
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "check location settings success");
                        checkCallback.onSuccess();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        FastLogUtils.e(TAG, "checkLocationSetting onFailure:" + e.getMessage());
                        checkCallback.onFail(e);
                    }
                });
        } catch (Exception e) {
            FastLogUtils.e(TAG, e.getMessage());
            checkCallback.onFail(null);
        }
    }

    /**
     * Removes all watchers registered on auto devices.
     */
    private void clearAutoLocationWatchers() {
        // Skipped entirely without permission, on non-auto devices, or before any LocationManager
        // has been obtained.
        if (checkLocationPermission() && DeviceInfoUtil.isAutoDevice(mWXSDKInstance.getContext())
            && mLocationManager != null) {
            synchronized (mAutoRegisterSucCallbacks) {
                Iterator<Map.Entry<String, WXLocationListener>> iterator = mAutoRegisterSucCallbacks.entrySet()
                    .iterator();

                while (iterator.hasNext()) {
                    WXLocationListener WXLocationListener = iterator.next().getValue();
                    if (WXLocationListener != null) {
                        // destroy cancels the listener's timer and sends the destroy result to its
                        // callback before its updates are removed.
                        WXLocationListener.destroy();
                        mLocationManager.removeUpdates(WXLocationListener);
                    }
                    // Removal goes through the iterator, so the map ends empty even when a stored
                    // value is null.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Releases one-shot Baidu listeners first, then hands the subscriptions to
     * removeBDLocationWatchers, which stops each subscription's own client; nothing happens before
     * the first Baidu request has created mLocClient.
     */
    private void destroyLocClient() {
        if (mLocClient != null) {
            // Without permission the one-shot list keeps its entries, but the subscription pass
            // below still runs.
            if (mBDLocationListeners != null && mBDLocationListeners.size() > 0 && checkLocationPermission()) {
                Iterator<MyLocationListenner> it = mBDLocationListeners.iterator();
                MyLocationListenner tmp;
                while (it.hasNext()) {
                    tmp = it.next();
                    if (tmp != null) {
                        tmp.callback.destroy();
                        mLocClient.unRegisterLocationListener(tmp);
                        LocatingStatus.INST.bdLocationRemoveListener(mLocClient, tmp);
                    }
                }
                mBDLocationListeners.clear();
            }
            removeBDLocationWatchers();
        }
    }

    /**
     * Plugin instances use the system back end and others the HMS back end, so only the matching
     * one-shot list and subscription map are released; auto-device listeners on mLocationManager
     * are released in both cases when the manager exists.
     */
    private void destroyLocationManager() {
        if (mWXSDKInstance instanceof PluginSdkInstance) {
            if (mSysLocationListeners != null && mSysLocationListeners.size() > 0 && checkLocationPermission()) {
                Iterator<SysLocationListener> it = mSysLocationListeners.iterator();
                SysLocationListener tmp;
                while (it.hasNext()) {
                    tmp = it.next();
                    if (tmp != null) {
                        tmp.destroy();
                    }
                }
                mSysLocationListeners.clear();
            }
            removeSysLocationWatchers();
        } else {
            // HMS one-shot listeners are destroyed and the list cleared; subscriptions are removed
            // from the fused client by removeHMSLocationWatchers.
            if (mFusedLocationProviderClient != null && mHMSLocationListeners.size() > 0 && checkLocationPermission()) {
                for (HMSLocationListener listener : mHMSLocationListeners) {
                    listener.destroy();
                }
                mHMSLocationListeners.clear();
            }
            removeHMSLocationWatchers();
        }

        if (mLocationManager != null) {
            if (mWXLocationListeners != null && mWXLocationListeners.size() > 0 && checkLocationPermission()) {
                Iterator<WXLocationListener> it = mWXLocationListeners.iterator();
                WXLocationListener tmp;
                while (it.hasNext()) {
                    tmp = it.next();
                    if (tmp != null) {
                        tmp.destroy();
                        mLocationManager.removeUpdates(tmp);
                    }
                }
                mWXLocationListeners.clear();
            }

            // Auto-device subscriptions are released here too; without permission the map keeps
            // its entries.
            synchronized (mAutoRegisterSucCallbacks) {
                if (mAutoRegisterSucCallbacks.size() > 0) {
                    Collection<WXLocationListener> ret = mAutoRegisterSucCallbacks.values();
                    if (checkLocationPermission()) {
                        for (WXLocationListener listener : ret) {
                            listener.destroy();
                            mLocationManager.removeUpdates(listener);
                        }
                        mAutoRegisterSucCallbacks.clear();
                    }
                }
            }
        }
    }

    /**
     * Creates a WXLocationListener and requests GPS updates on it when possible; the listener is
     * returned even when no updates were requested, so a one-shot request then ends through its
     * own timer, e.g. a "getlocation timeout" failure after 30000 ms.
     */
    private WXLocationListener findAutoLocation(final String mWatchId, final JSCallback callback, int timeOutVal) {
        FastLogUtils.d(TAG,
            "into--[findLocation]" + System.lineSeparator() + " Callback:" + callback + System.lineSeparator()
                + " timeout " + timeOutVal);

        Context context = mWXSDKInstance.getContext();
        // A null context is answered with code 203 before permission is checked.
        if (context == null) {
            callback.invoke(Result.builder().fail("can not location", 203));
            return null;
        }

        if (!checkLocationPermission() && callback != null) {
            callback.invoke(
                com.huawei.fastapp.api.common.Result.builder().fail("no permission", 201));
            return null;
        }

        // mLocationManager is obtained on first use and shared with findLocation and
        // findSysLocation; a null result fails with code 203.
        if (mLocationManager == null) {
            mLocationManager = CommonUtils.checkedCast(context.getSystemService(
                Context.LOCATION_SERVICE), LocationManager.class, true);
            if (mLocationManager == null) {
                if (callback != null) {
                    callback.invoke(Result
                        .builder().fail("can not location", 203));
                }
                return null;
            }
        }

        final WXLocationListener location = new WXLocationListener(mWatchId,
            mLocationManager, mWXSDKInstance, callback, timeOutVal);
        final List<String> providers = mLocationManager.getAllProviders();
        if (providers != null) {
            FastLogUtils.i(TAG, "providers.contains(LocationManager.NETWORK_PROVIDER) "
                + providers.contains(LocationManager.NETWORK_PROVIDER));
            FastLogUtils.i(TAG, "providers.contains(LocationManager.GPS_PROVIDER) "
                + providers.contains(LocationManager.GPS_PROVIDER));
            boolean isGPS = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            FastLogUtils.i(TAG, "providers gps " + isGPS);
            // the network provider is not used on auto devices
            FastLogUtils.i(TAG, "providers network " + false);

            // Updates start only when GPS is both listed and enabled; otherwise the listener
            // receives nothing and a one-shot request is answered by its timeout message.
            if (providers.contains(LocationManager.GPS_PROVIDER) && isGPS) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE,
                    location);
            }

        }
        return location;
    }

    /**
     * Creates a new LocationClient for every request and stores it in mLocClient, replacing the
     * previous reference; the listener's LocationCallBack keeps its own client, which getClientOf
     * uses to stop the right one later. A non-empty watchId marks a subscription, which may post
     * the notification, sets isObtingBDLocation and registers the resident feature.
     */
    private MyLocationListenner findBDLocation(final String watchId, final JSCallback callback, int timeout) {
        FastLogUtils.d(TAG,
            "into--[findBDLocation]" + System.lineSeparator() + " Callback:" + callback + System.lineSeparator()
                + " timeout " + timeout);

        if (checkLocationPermission()) {
            FastLogUtils.i(TAG, "baidu location");

            mLocClient = new LocationClient(mWXSDKInstance.getContext());
            setLocationOption();
            MyLocationListenner listener = new MyLocationListenner(new LocationCallBack(watchId, mLocClient,
                mWXSDKInstance, callback, timeout));
            mLocClient.registerLocationListener(listener);
            // Listener registration and client start are reported to LocatingStatus with the same
            // client and listener that the removal paths later report as removed and ended.
            LocatingStatus.INST.bdLocationAddListener(mLocClient, listener);

            mLocClient.start();
            LocatingStatus.INST.bdLocationStart(mLocClient);
            if (!TextUtils.isEmpty(watchId)) {
                // The notification is posted only when WXGeolocationModule.isopenGPS reports true;
                // the switch receiver posts or cancels it later as that changes.
                if (WXGeolocationModule.isopenGPS(mWXSDKInstance.getContext())) {
                    sendNotificationBar();
                }
                isObtingBDLocation = true;
                registerBackgroundRun();
            }
            return listener;
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail("no permission", 201));
            }
            return null;
        }
    }

    /**
     * Requests location updates through the HMS fused location provider.
     */
    private HMSLocationListener findLocation(final String mWatchId, final JSCallback callback, int timeOutVal) {
        FastLogUtils.d(TAG,
            "into--[findLocation]" + System.lineSeparator() + " Callback:" + callback + System.lineSeparator()
                + " timeout " + timeOutVal);

        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            callback.invoke(Result.builder().fail("can not location", 203));
            return null;
        } else {
            if (mLocationManager == null) {
                mLocationManager = CommonUtils.checkedCast(context
                    .getSystemService(Context.LOCATION_SERVICE), LocationManager.class, true);
                if (mLocationManager == null) {
                    callback.invoke(Result.builder().fail("can not location", 203));
                    return null;
                }
            }

            // The fused and settings clients are created once, from the Activity when the context
            // is one, and reused by all later HMS requests.
            if (mFusedLocationProviderClient == null) {
                if (context instanceof Activity) {
                    mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient((Activity) context);
                } else {
                    mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
                }
            }

            if (mSettingsClient == null) {
                if (context instanceof Activity) {
                    mSettingsClient = LocationServices.getSettingsClient((Activity) context);
                } else {
                    FastLogUtils.w(TAG, "context is not instance of Activity");
                    mSettingsClient = LocationServices.getSettingsClient(context);
                }
            }

            // A new request per call with the shared interval and displacement, limited to a
            // single update when there is no watch id.
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(MIN_TIME);
            mLocationRequest.setSmallestDisplacement(MIN_DISTANCE);
            if (TextUtils.isEmpty(mWatchId)) {
                mLocationRequest.setNumUpdates(1);
            }

            if (checkLocationPermission()) {
                if (mFusedLocationProviderClient == null) {
                    if (callback != null) {
                        callback.invoke(Result
                            .builder().fail("can not location", 203));
                    }
                    return null;
                }

                // Priority choice: a listed network provider with a working connection gives
                // balanced power accuracy, otherwise a listed GPS provider gives high accuracy;
                // e.g. GPS listed but offline selects high accuracy, and network listed but
                // offline without GPS fails with "no available provider".
                List<String> providers = mLocationManager.getAllProviders();
                if (!providers.isEmpty()) {
                    if (providers.contains(LocationManager.NETWORK_PROVIDER)
                        && NetworkUtil.isNetworkAvailable(mWXSDKInstance.getContext())) {
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                    } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    } else if (callback != null) {
                        callback.invoke(
                            Result.builder().fail("no available provider", 203));
                        return null;
                    }
                    // 监听事件
                    final boolean isSubLocation = !TextUtils.isEmpty(mWatchId);
                    // The listener is created and returned before the settings check answers, so
                    // watchPosition can store it in mHMSRegisterSucCallbacks while the check may
                    // still be pending.
                    final HMSLocationListener location = new HMSLocationListener(mWatchId,
                        mFusedLocationProviderClient, mWXSDKInstance, callback, timeOutVal);
                    final LocationRequest locationRequest = mLocationRequest;
                    checkLocationSetting(mLocationRequest, new ILocationSettingCallback() {
                        @Override
                        public void onSuccess() {
                            // For a subscription, updates start only if the listener is still in
                            // the map; if clearWatch removed it before the settings check
                            // answered, nothing is requested and no flag is set.
                            if (isSubLocation) {
                                synchronized (mHMSRegisterSucCallbacks) {
                                    if (!mHMSRegisterSucCallbacks.containsValue(location)) {
                                        return;
                                    }
                                }
                            }
                            handleLocationSettingsSuccess(locationRequest, location, callback);
                            if (isSubLocation) {
                                if (WXGeolocationModule.isopenGPS(mWXSDKInstance.getContext())) {
                                    sendNotificationBar();
                                }
                                isObtingHMSLocation = true;
                                registerBackgroundRun();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            handleLocationSettingsFail(e, callback);
                        }
                    });
                    return location;
                } else {
                    if (callback != null) {
                        callback.invoke(Result
                            .builder().fail("can not location", 203));
                    }
                    FastLogUtils.d(TAG, "no providers available.");
                    return null;
                }
            } else {
                if (callback != null) {
                    callback.invoke(Result.builder().fail("no permission", 201));
                }
                return null;
            }
        }
    }

    /**
     * Requests location updates through the system LocationManager.
     */
    private SysLocationListener findSysLocation(final String mWatchId, final JSCallback callback, int timeOutVal) {
        FastLogUtils.d(TAG,
            "into--[findLocation]" + System.lineSeparator() + " Callback:" + callback + System.lineSeparator()
                + " timeout " + timeOutVal);

        // Shared with the other LocationManager paths and created here on first use.
        if (mLocationManager == null) {
            mLocationManager = CommonUtils.checkedCast((mWXSDKInstance.getContext()
                .getSystemService(Context.LOCATION_SERVICE)), LocationManager.class, true);
        }

        if (checkLocationPermission()) {
            if (mLocationManager == null) {
                if (callback != null) {
                    callback.invoke(Result
                        .builder().fail("can not location", 203));
                }
                return null;
            }

            SysLocationListener location = new SysLocationListener(mWatchId,
                mLocationManager, mWXSDKInstance, callback, timeOutVal);
            List<String> providers = mLocationManager.getAllProviders();

            // The network provider is preferred whenever it is listed, regardless of connectivity,
            // then GPS; if neither is listed only a log line is written and the listener is still
            // returned with no updates requested.
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE,
                    location);
                LocatingStatus.INST.sysLocationStart(mLocationManager, location);
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE,
                    location);
                LocatingStatus.INST.sysLocationStart(mLocationManager, location);
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            return location;
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail("no permission", 201));
            }
            return null;
        }

    }

    /**
     * Returns "gcj02" if any of the coordinate type options asks for it, otherwise null.
     */
    private String getCoorType(JSONObject options) {
        // The three keys are checked alike and only the exact lowercase value matches:
        // {"coordType":"gcj02"} returns "gcj02", while {"type":"wgs84"} or no such keys return
        // null.
        if (options == null) {
            return null;
        }
        String result = null;
        String coorType = options.getString("coorType");
        String coordType = options.getString("coordType");
        String type = options.getString("type");
        if ("gcj02".equals(coorType) || "gcj02".equals(coordType) || "gcj02".equals(type)) {
            result = "gcj02";
        }
        return result;
    }

    /**
     * Maps a failed settings check to the JS callback: a ResolvableApiException with status 6
     * starts its resolution on an Activity, and every other case fails with code 203.
     */
    private void handleLocationSettingsFail(Exception e, JSCallback callback) {
        if (e instanceof ApiException) {
            int statusCode = ((ApiException) e).getStatusCode();
            switch (statusCode) {
                // resolution required
                case 6:
                    try {
                        if (e instanceof ResolvableApiException) {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // startResolutionForResult.
                            Activity activity = null;
                            Context context = null;
                            if (mWXSDKInstance != null) {
                                context = mWXSDKInstance.getContext();
                            }
                            // The instance context is used when it is an Activity, else the last
                            // Activity known to ActivityMgr; when the resolution starts, the
                            // callback is not invoked on this path.
                            if (context instanceof Activity) {
                                activity = (Activity) context;
                            } else {
                                activity = ActivityMgr.INST.getLastActivity();
                            }

                            if (activity != null) {
                                rae.startResolutionForResult(activity, 0);
                            } else {
                                FastLogUtils.w(TAG, "no activity available");
                                callback.invoke(Result.builder().fail("can not location", 203));
                            }

                        } else {
                            if (callback != null) {
                                callback.invoke(Result
                                    .builder().fail("can not location", 203));
                            }

                        }
                    } catch (IntentSender.SendIntentException sie) {
                        FastLogUtils.e(TAG, "PendingIntent unable to execute request.");
                        if (callback != null) {
                            callback.invoke(Result
                                .builder().fail("can not location", 203));
                        }
                    }
                    break;
                default:
                    FastLogUtils.e(TAG, "statusCode:" + statusCode);
                    if (callback != null) {
                        callback.invoke(Result
                            .builder().fail("can not location", 203));
                    }
                    break;
            }
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail("can not location", 203));
            }
        }
    }

    /**
     * Starts fused updates for a listener whose settings check passed; LocatingStatus hears of the
     * start only after the request task succeeds, and a failed task answers the callback with code
     * 203.
     */
    private void handleLocationSettingsSuccess(final LocationRequest request,
        final HMSLocationListener location, final JSCallback callback) {
        // requestLocationUpdatesWithCallback
        Task<Void> locationTask =
            mFusedLocationProviderClient.requestLocationUpdates(request, location, null);

        locationTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                LocatingStatus.INST.hwLocationStart(mFusedLocationProviderClient, request, location);
                FastLogUtils
                    .i(TAG, "requestLocationUpdatesWithCallback onSuccess");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.e(TAG, "requestLocationUpdatesWithCallback onFailure:" + e.getMessage());
                if (callback != null) {
                    callback.invoke(Result.builder().fail("can not location", 203));
                }
            }
        });

    }

    /**
     * Registers the geolocation subscription as a resident (background) feature.
     */
    private void registerBackgroundRun() {
        // Only FastSDKInstance hosts register the resident feature; other instance types skip it.
        if (mWXSDKInstance instanceof FastSDKInstance) {
            ResidentFeatureManager.getInstance().registerFeature((FastSDKInstance) mWXSDKInstance,
                "system.geolocation", GEOLOCATION_SUBSCRIBE);
        }
    }

    /**
     * Each findBDLocation call makes a new client, so a listener built with LocationCallBack is
     * stopped through the client it was created with; any other callback type falls back to the
     * current mLocClient.
     */
    private LocationClient getClientOf(MyLocationListenner listener) {
        if (listener.callback instanceof LocationCallBack) {
            return ((LocationCallBack) listener.callback).mLocClient;
        }
        return mLocClient;
    }

    /**
     * Stops every Baidu subscription: its callback is destroyed, the listener unregistered and its
     * client stopped, with LocatingStatus told of each step; the whole pass is skipped while
     * mLocClient is null, that is before any Baidu request.
     */
    private void removeBDLocationWatchers() {
        if (mLocClient != null) {
            synchronized (mBDRegisterSucCallbacks) {
                Iterator<Map.Entry<String, MyLocationListenner>>
                    iterator = mBDRegisterSucCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    MyLocationListenner listener = iterator.next().getValue();
                    if (listener != null) {
                        LocationClient client = getClientOf(listener);
                        listener.callback.destroy();
                        client.unRegisterLocationListener(listener);
                        LocatingStatus.INST.bdLocationRemoveListener(client, listener);
                        client.stop();
                        LocatingStatus.INST.bdLocationEnd(client);
                    }
                    iterator.remove();
                }
            }

        }
    }

    /**
     * Removes every HMS subscription from the fused client and empties the map through the
     * iterator; nothing happens before the fused client exists.
     */
    private void removeHMSLocationWatchers() {
        if (mFusedLocationProviderClient != null) {
            synchronized (mHMSRegisterSucCallbacks) {
                Iterator<Map.Entry<String, HMSLocationListener>>
                    iterator = mHMSRegisterSucCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    HMSLocationListener listener = iterator.next().getValue();
                    if (listener != null) {
                        listener.destroy();
                        mFusedLocationProviderClient.removeLocationUpdates(listener);
                        LocatingStatus.INST.hwLocationEnd(mFusedLocationProviderClient, listener);
                    }
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same pattern for system subscriptions on mLocationManager, each also reported to
     * LocatingStatus as ended.
     */
    private void removeSysLocationWatchers() {
        if (mLocationManager != null) {
            synchronized (mSysRegisterSucCallbacks) {
                Iterator<Map.Entry<String, SysLocationListener>>
                    iterator = mSysRegisterSucCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    SysLocationListener listener = iterator.next().getValue();
                    if (listener != null) {
                        listener.destroy();
                        mLocationManager.removeUpdates(listener);
                        LocatingStatus.INST.sysLocationEnd(mLocationManager, listener);
                    }
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Dispatches a one-shot request: Baidu when the service country is China and coorType is
     * gcj02, otherwise the system manager for plugin instances, GPS on auto devices, or HMS; e.g.
     * "wgs84" on a non-plugin, non-auto device goes to findLocation. A null result comes with a
     * failure already sent to the callback when one is given, so nothing is stored.
     */
    private void requestLocation(String coorType, int timeOutVal, JSCallback callback) {
        if (AgreementUtil.INST.isServiceCountryChina() && "gcj02".equals(coorType)) {
            FastLogUtils.i(TAG, "baidu location !");
            MyLocationListenner location = findBDLocation(null, callback, timeOutVal);
            if (location != null) {
                mBDLocationListeners.add(location);
            }
        } else {
            if (this.mWXSDKInstance instanceof PluginSdkInstance) {
                SysLocationListener location = findSysLocation(null, callback, timeOutVal);
                if (location != null) {
                    mSysLocationListeners.add(location);
                }
            } else {
                if (DeviceInfoUtil.isAutoDevice(mWXSDKInstance.getContext())) {
                    WXLocationListener location = findAutoLocation(null, callback, timeOutVal);
                    if (location != null) {
                        mWXLocationListeners.add(location);
                    }
                } else {
                    HMSLocationListener listener = findLocation(null, callback, timeOutVal);
                    if (listener != null) {
                        mHMSLocationListeners.add(listener);
                    }
                }

            }
        }
    }

    /**
     * Posts a notification titled with the app name, with the location_getting text and
     * GEOLOCATION_REQ_ID; missing names become empty strings, and nothing is posted unless a
     * notification setter exists and the instance is a FastSDKInstance.
     */
    private void sendNotificationBar() {
        INotificationBarSetter notificationBarSetter = QASDKEngine.getNotificationBarSetter();
        if (notificationBarSetter != null && mWXSDKInstance instanceof FastSDKInstance) {
            AppPackageInfo packageInfo = ((FastSDKInstance) mWXSDKInstance).getPackageInfo();
            String appName = "";
            if (packageInfo.getName() != null) {
                appName = packageInfo.getName();
            }

            String packageName = "";
            if (packageInfo.getPackageName() != null) {
                packageName = packageInfo.getPackageName();
            }
            String locationTip =
                mWXSDKInstance.getContext().getResources().getString(R.string.location_getting);
            JSONObject data = new JSONObject();
            data.put("contentTitle", appName);
            data.put("contentText", locationTip);
            data.put("pkgName", packageName);
            data.put("reqID", GEOLOCATION_REQ_ID);
            boolean sendNotificationBarResult
                = notificationBarSetter.sendNotificationBar(data, mWXSDKInstance.getContext());
            if (!sendNotificationBarResult) {
                FastLogUtils.e(TAG, "location sendNotificationBar err");
            }
        } else {
            FastLogUtils.i(TAG, "not run with fastapp center do not send to notification bar");
        }
    }

    /**
     * Applies only to mLocClient, so it must run after findBDLocation creates the client and
     * before start(); results are requested in gcj02 coordinates, matching the coorType that
     * routes requests to this back end.
     */
    private void setLocationOption() {
        if (null == mLocClient) {
            return;
        }

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("gcj02");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);

    }

    /**
     * Delegates to the optional location proxy with the options as a string, the value 2 and
     * CHOOSE_LOCATION_REQUEST_CODE, passing no callback; without a proxy the callback, if any,
     * gets "Not support choose location.".
     */
    @Override
    public void chooseLocation(Object object, JSCallback callback) {
        BaiduLocationProxy.ILocationOptions locationProxy = BaiduLocationProxy.getLocationOptions();
        if (null == locationProxy) {
            if (null == callback) {
                return;
            }
            callback.invoke(Result
                .builder().fail("Not support choose location."));
            return;
        }
        locationProxy.startLocationOption(mWXSDKInstance, object.toString(), 2,
            CHOOSE_LOCATION_REQUEST_CODE, null);
    }

    /**
     * Unregisters the provider-change receiver set up by registerReceiver and forgets it; does
     * nothing once the instance is null or destroyed, or when no receiver is held.
     */
    @Override
    public void clearReceiver() {
        FastLogUtils.d("into--[clearReceiver]");
        if (mWXSDKInstance == null || mWXSDKInstance.isDestroy()) {
            return;
        }

        if (locationSwitchReceiver != null) {
            mWXSDKInstance.getContext().unregisterReceiver(locationSwitchReceiver);
            locationSwitchReceiver = null;
        }

    }

    /**
     * Stops one subscription by watch id: the system map is searched for plugin instances and the
     * HMS map otherwise, and the Baidu and auto-device maps are searched as well when their
     * clients exist. An unknown id only removes nothing, and the isObting flags are left as they
     * are.
     */
    @Override
    public void clearWatch(String mWatchId) {
        FastLogUtils.d("into--[clearWatch] mWatchId:" + mWatchId);
        if (mWXSDKInstance == null || mWXSDKInstance.isDestroy()) {
            return;
        }
        if (!checkLocationPermission()) {
            return;
        }
        if (mWXSDKInstance instanceof PluginSdkInstance && null != mLocationManager) {
            synchronized (mSysRegisterSucCallbacks) {
                SysLocationListener sysLocationListener = mSysRegisterSucCallbacks.get(mWatchId);
                if (sysLocationListener != null) {
                    sysLocationListener.destroy();
                    mLocationManager.removeUpdates(sysLocationListener);
                    LocatingStatus.INST.sysLocationEnd(mLocationManager, sysLocationListener);
                }
                mSysRegisterSucCallbacks.remove(mWatchId);
            }
        } else if (null != mFusedLocationProviderClient) {
            synchronized (mHMSRegisterSucCallbacks) {
                HMSLocationListener hmsLocationListener = mHMSRegisterSucCallbacks.get(mWatchId);
                if (hmsLocationListener != null) {
                    hmsLocationListener.destroy();
                    mFusedLocationProviderClient.removeLocationUpdates(hmsLocationListener);
                    LocatingStatus.INST.hwLocationEnd(mFusedLocationProviderClient, hmsLocationListener);
                }
                mHMSRegisterSucCallbacks.remove(mWatchId);
            }
        } else {
            FastLogUtils.w(TAG, "clearWatch no listener found");
        }

        if (mLocClient != null) {
            synchronized (mBDRegisterSucCallbacks) {
                MyLocationListenner listenner = mBDRegisterSucCallbacks.get(mWatchId);
                if (null != listenner) {
                    LocationClient client = getClientOf(listenner);
                    listenner.callback.destroy();
                    client.unRegisterLocationListener(listenner);
                    LocatingStatus.INST.bdLocationRemoveListener(client, listenner);
                    client.stop();
                    LocatingStatus.INST.bdLocationEnd(client);
                }
                mBDRegisterSucCallbacks.remove(mWatchId);
            }
        }

        if (mLocationManager != null && DeviceInfoUtil.isAutoDevice(mWXSDKInstance.getContext())) {
            synchronized (mAutoRegisterSucCallbacks) {
                WXLocationListener WXLocationListener = mAutoRegisterSucCallbacks.get(mWatchId);
                if (WXLocationListener != null) {
                    WXLocationListener.destroy();
                    mLocationManager.removeUpdates(WXLocationListener);
                }
                mAutoRegisterSucCallbacks.remove(mWatchId);
            }
        }
    }

    /**
     * Releases every one-shot listener and subscription and clears both flags; skipped when the
     * instance is null or already destroyed, so nothing is released after the instance is torn
     * down.
     */
    @Override
    public void destroy() {
        FastLogUtils.d("into--[destroy]");
        if (mWXSDKInstance == null || mWXSDKInstance.isDestroy()) {
            return;
        }

        destroyLocationManager();
        destroyLocClient();
        isObtingBDLocation = false;
        isObtingHMSLocation = false;
    }

    /**
     * Reads coorType (default wgs84, gcj02 only when the service country is China) and a timeout
     * (default 30000 ms, replaced only by a positive value), then either asks the plugin host
     * through checkLocation or calls requestLocation directly. Example: {"timeout":5000} gives
     * 5000, {"timeout":0} keeps 30000, and a value getInt cannot read throws inside the inner try
     * and keeps 30000.
     */
    @Override
    public void getCurrentPosition(JSONObject objects, final JSCallback callback) {
        FastLogUtils.d(TAG, "into--[getCurrentPosition] callback:" + callback + " " + System.lineSeparator()
            + "options:" + objects);
        String coorType = "wgs84";
        int timeout = 30 * 1000;
        try {
            if (objects != null) {
                if (AgreementUtil.INST.isServiceCountryChina()) {
                    String temp = getCoorType(objects);
                    if (!TextUtils.isEmpty(temp)) {
                        coorType = temp;
                    }
                }

                try {
                    if (objects.containsKey("timeout")) {
                        // The fastjson map is passed to an org.json JSONObject so that getInt
                        // reads the timeout value.
                        org.json.JSONObject param =
                            new org.json.JSONObject(objects);
                        int t = param.getInt("timeout");
                        if (t > 0) {
                            timeout = t;
                        }
                    }
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "get timeout fail use default");
                }
            }

            // Plugin instances in China first ask the host, which replies with one of the
            // REQUEST_LOCATION_* codes; any other code only writes a log line and leaves the
            // callback unanswered.
            if (AgreementUtil.INST.isServiceCountryChina()
                && mWXSDKInstance instanceof PluginSdkInstance) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "checkLocation");
                jsonObject.put("coorType", coorType);
                jsonObject.put("packageName", mWXSDKInstance.getPackageName());
                jsonObject.put("processId", Process.myPid());
                final String finalCoorType = coorType;
                final int finalTimeout = timeout;
                ((PluginSdkInstance) mWXSDKInstance).checkLocation(jsonObject,
                    new PluginSdkInstance.PluginMessager.LocationCallback() {
                        @Override
                        public void onCheckLocation(JSONObject jsonObject) {
                            FastLogUtils.d(TAG, "onCheckLocation()," + jsonObject);
                            int code = jsonObject.getIntValue("code");
                            // Start code: tell the host a request is starting, then run an
                            // ordinary one-shot request with the values captured above.
                            if (REQUEST_LOCATION_START == code) {
                                JSONObject startMessage = new JSONObject();
                                startMessage.put("action", "startLocation");
                                startMessage.put("packageName", mWXSDKInstance.getPackageName());
                                startMessage.put("processId", Process.myPid());
                                if (mWXSDKInstance instanceof PluginSdkInstance) {
                                    ((PluginSdkInstance) mWXSDKInstance).location(startMessage);
                                    requestLocation(finalCoorType, finalTimeout, callback);
                                }

                            } else if (REQUEST_LOCATION_NO_CHANGE == code) {
                                // No-change code: the host's stored result, a JSON string under
                                // LOCATION_RESULT, is parsed and returned as success; a result
                                // that parses to something other than a map answers nothing.
                                String locationResult = jsonObject.getString(LOCATION_RESULT);
                                FastLogUtils.d(TAG, "[KPI]sendLocationMsg from last: " + locationResult);
                                Object object = JSON.parse(locationResult);
                                if (object instanceof Map) {
                                    callback.invoke(Result.builder().success((Map) object));
                                }
                            } else if (REQUEST_LOCATION_ING == code) {
                                // baidu location request waiting
                                mBDLocationWaitingCallback.add(callback);

                            } else {
                                FastLogUtils.d(TAG, "Other cases.");
                            }
                        }
                    });
            } else {
                requestLocation(coorType, timeout, callback);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("error", 200));
            }
            FastLogUtils.e(TAG, "Exception");
            FastLogUtils.print2Ide(Log.ERROR, "Exception");
        }
    }

    /**
     * Same delegation as chooseLocation, but with the value 1, OPEN_LOCATION_REQUEST_CODE and the
     * JS callback passed on.
     */
    @Override
    public void openLocation(Object object, JSCallback callback) {
        BaiduLocationProxy.ILocationOptions locationProxy = BaiduLocationProxy.getLocationOptions();
        if (null == locationProxy) {
            if (null == callback) {
                return;
            }
            callback.invoke(Result
                .builder().fail("Not support open location."));
            return;
        }
        locationProxy.startLocationOption(mWXSDKInstance, object.toString(), 1,
            OPEN_LOCATION_REQUEST_CODE, callback);
    }

    /**
     * Creates the switch receiver once and registers it for PROVIDERS_CHANGED_ACTION on the
     * instance context; clearReceiver undoes this.
     */
    @Override
    public void registerReceiver() {
        FastLogUtils.d("into--[registerReceiver]");
        if (mWXSDKInstance == null || mWXSDKInstance.isDestroy()) {
            return;
        }

        if (locationSwitchReceiver == null) {
            locationSwitchReceiver = new StatusBarLocationSwitchReceiver();
        }

        mWXSDKInstance.getContext().registerReceiver(locationSwitchReceiver,
            new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

    }

    /**
     * Replaces the instance used for context, permission checks and callbacks; clients already
     * created from the old context are kept.
     */
    @Override
    public void setQASDKInstance(QASDKInstance instance) {
        this.mWXSDKInstance = instance;
    }

    /**
     * Starts a subscription under a new UUID key after clearing every existing watcher, so a new
     * watch replaces earlier ones. Baidu is tried first for China gcj02 requests; if it returns
     * null, the platform path below runs, and the listener is stored in the map of whichever back
     * end accepted it.
     */
    @Override
    public void watchPosition(JSONObject object, final JSCallback callback) {
        FastLogUtils.d("into--[watchPosition] callback:" + callback);
        clearWatch();

        // The non-empty random key is what makes WXLocationListener and LocationCallBack act as
        // subscriptions: repeated answers, no timer and no self-stop; the timeout argument 0 below
        // is therefore unused.
        String mWatchKey = UUID.randomUUID().toString();
        if (object != null) {
            String coorType = getCoorType(object);
            if (AgreementUtil.INST.isServiceCountryChina()) {
                if ("gcj02".equals(coorType)) {
                    MyLocationListenner event = findBDLocation(mWatchKey, callback, 0);
                    if (event != null) {
                        synchronized (mBDRegisterSucCallbacks) {
                            mBDRegisterSucCallbacks.put(mWatchKey, event);
                        }
                        return;
                    }
                }
            }
        }
        // Plugin instances use the system manager, auto devices GPS, and all others HMS; a result
        // is stored only when non-null.
        if (mWXSDKInstance instanceof PluginSdkInstance) {
            SysLocationListener event = findSysLocation(mWatchKey, callback, 0);
            if (event != null) {
                synchronized (mSysRegisterSucCallbacks) {
                    mSysRegisterSucCallbacks.put(mWatchKey, event);
                }
            }
        } else {
            if (DeviceInfoUtil.isAutoDevice(mWXSDKInstance.getContext())) {
                WXLocationListener event = findAutoLocation(mWatchKey, callback, 0);
                if (event != null) {
                    synchronized (mAutoRegisterSucCallbacks) {
                        mAutoRegisterSucCallbacks.put(mWatchKey, event);
                    }
                }
            } else {
                HMSLocationListener event = findLocation(mWatchKey, callback, 0);
                if (event != null) {
                    synchronized (mHMSRegisterSucCallbacks) {
                        mHMSRegisterSucCallbacks.put(mWatchKey, event);
                    }
                }

            }
        }

    }

    /**
     * Removes all subscriptions of the current back ends; without permission nothing is removed
     * but both flags are still cleared, so the switch receiver stops touching the notification.
     * One-shot lists are untouched.
     */
    @Override
    public void clearWatch() {
        FastLogUtils.d("into--[clearWatch] all ");
        if (mWXSDKInstance == null || mWXSDKInstance.isDestroy()) {
            return;
        }
        if (checkLocationPermission()) {
            if (mWXSDKInstance instanceof PluginSdkInstance) {
                removeSysLocationWatchers();
            } else {
                removeHMSLocationWatchers();
            }
            removeBDLocationWatchers();
            clearAutoLocationWatchers();
        }

        isObtingBDLocation = false;
        isObtingHMSLocation = false;

    }

    /**
     * Listener for auto-device GPS updates. A one-shot listener (empty watch id) posts a timeout
     * message, answers once with success or failure, then destroys itself and removes its updates;
     * a subscription answers every position through invokeAndKeepAlive until clearWatch or
     * destroy. Being static, it checks permission with its own stored context.
     */
    static class WXLocationListener implements LocationListener, Handler.Callback {
        private Context mContext = null;

        private Handler mHandler;

        private LocationManager mLocationManager;

        private JSCallback mCallback = null;

        private String mWatchId;

        /**
         * Same check as the outer method but on the stored context, which is null after destroy,
         * making the check fail.
         */
        private boolean checkLocationPermission(Context context) {
            if (context == null) {
                FastLogUtils.e(TAG, "null == mContext");
                return false;
            } else {
                return SystemDynamicPermission.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && SystemDynamicPermission
                    .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }

        /**
         * WXLocationListener constructor.
         *
         * @param instance weex instance
         */
        private WXLocationListener(String mWatchId, LocationManager lm, QASDKInstance instance, JSCallback mCallback,
            int timeOutVal) {
            this.mWatchId = mWatchId;
            // With a null instance neither callback nor context is stored, so no answers are
            // delivered.
            if (instance != null) {
                this.mCallback = mCallback;
                mContext = instance.getContext();
            }
            // The Handler binds to the constructing thread's Looper, so the listener must be built
            // on a thread that has one, and its timeout runs there.
            mHandler = new Handler(this);
            this.mLocationManager = lm;
            // Only one-shot requests get a timer: timeOutVal of 0 or less means 30000 ms, while
            // e.g. 5000 fires after 5 s.
            if (TextUtils.isEmpty(mWatchId)) {
                if (timeOutVal <= 0) {
                    mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, 30 * 1000);
                } else {
                    mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, timeOutVal);
                }
            }
        }

        /**
         * Release resources.
         */
        public void destroy() {
            // Clearing mContext makes any timeout message that still arrives a no-op, since
            // handleMessage checks it first.
            if (mHandler != null) {
                mHandler.removeMessages(TIME_OUT_WHAT);
                mContext = null;
            }
            // The callback receives the destroy result whenever one is held, including right after
            // a one-shot success in onLocationChanged.
            if (mCallback != null) {
                mCallback.invoke(com.huawei.fastapp.api.common.Result.builder().destroy());
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_OUT_WHAT:
                    FastLogUtils.d(TAG, "into--[handleMessage] Location Time Out!");

                    // After destroy mContext is null, so the message is ignored and false
                    // returned.
                    if (mContext != null && mLocationManager != null) {
                        if (checkLocationPermission(mContext)) {
                            mLocationManager.removeUpdates(this);
                        }
                        if (mCallback != null) {
                            if (!TextUtils.isEmpty(mWatchId)) {
                                mCallback.invokeAndKeepAlive(com.huawei.fastapp.api.common.Result.builder().fail(
                                    "subscribe timeout", 204));
                            } else {
                                mCallback.invoke(com.huawei.fastapp.api.common.Result.builder().fail(
                                    "getlocation timeout", 204));
                            }
                        }
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // Any result, even a null location, first cancels the pending timeout.
            mHandler.removeMessages(TIME_OUT_WHAT);
            FastLogUtils.d(TAG, "onLocationChanged(Location location) location=" + location);
            if (location != null) {
                FastLogUtils.d(TAG, "onLocationChanged(Location location) concrete location=" + location.toString());

                // Result map: longitude and latitude in degrees, accuracy in metres and time in
                // epoch milliseconds, as Location reports them.
                Map map = new HashMap<>(4);
                map.put("longitude", location.getLongitude());
                map.put("latitude", location.getLatitude());
                map.put("accuracy", location.getAccuracy());
                map.put("time", location.getTime());

                if (mCallback != null) {
                    if (!TextUtils.isEmpty(mWatchId)) {
                        mCallback.invokeAndKeepAlive(com.huawei.fastapp.api.common.Result.builder().callback(
                            (Map<String, Object>) map));
                    } else {
                        mCallback.invoke(com.huawei.fastapp.api.common.Result.builder().success(
                            (Map<String, Object>) map));
                    }
                }
            } else {
                if (mCallback != null) {
                    if (!TextUtils.isEmpty(mWatchId)) {
                        mCallback.invokeAndKeepAlive(com.huawei.fastapp.api.common.Result.builder().fail(
                            "location is null.", 200));
                    } else {
                        mCallback.invoke(com.huawei.fastapp.api.common.Result.builder().fail(
                            "location is null.", 200));
                    }
                }
            }

            // One-shot cleanup after the first answer: destroy runs before removeUpdates, and both
            // are skipped when the listener was already destroyed or permission is gone.
            if (TextUtils.isEmpty(mWatchId) && mContext != null && mLocationManager != null
                && checkLocationPermission(mContext)) {
                destroy();
                mLocationManager.removeUpdates(this);
            }
        }

        /**
         * Provider and status changes are only logged; they neither end nor restart the request.
         */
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

    /**
     * Bridges Baidu results to the JS callback with the same one-shot and subscription rules as
     * WXLocationListener; as an inner class it also reaches the outer instance, permission check
     * and waiting queue. It keeps the client it was created for, since later requests replace
     * mLocClient.
     */
    private class LocationCallBack implements MyLocationListenner.LocationCallBack, Handler.Callback {
        private Context mContext = null;

        private JSCallback mCallback = null;

        private Handler mHandler;

        private LocationClient mLocClient;

        private String mWatchId;

        private String mPackageName;

        private DynamicPermission mDynamicPermission;

        /**
         * Parses a time string with the given pattern in the default time zone; null or
         * unparseable input yields 0.
         */
        private long stringToDateLong(String stringTime, String formatType) {
            if (stringTime == null) {
                return 0L;
            }
            SimpleDateFormat formatter = new SimpleDateFormat(formatType);
            Date date = null;
            try {
                date = formatter.parse(stringTime);
            } catch (ParseException e) {
                FastLogUtils.e("ParseException");
            }
            if (date != null) {
                return date.getTime();
            }
            return 0L;
        }

        private LocationCallBack(String mWatchId, LocationClient locClient, QASDKInstance instance,
            JSCallback mCallback, int timeoutVal) {
            this.mWatchId = mWatchId;
            if (instance != null) {
                this.mCallback = mCallback;
                mContext = instance.getContext();
                // The package name is known only for FastSDKInstance hosts; elsewhere it stays
                // null and the per-package permission check in sendLocationMsg is skipped.
                this.mDynamicPermission = new DynamicPermission(mContext);
                if (instance instanceof FastSDKInstance) {
                    this.mPackageName = ((FastSDKInstance) instance).getPackageInfo().getPackageName();
                }

            }
            mHandler = new Handler(this);
            mLocClient = locClient;
            // Same timer rule as WXLocationListener: only one-shot requests are timed, with 30000
            // ms when timeoutVal is 0 or less.
            if (TextUtils.isEmpty(mWatchId)) {
                if (timeoutVal <= 0) {
                    mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, 30 * 1000);
                } else {
                    mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, timeoutVal);
                }
            }
        }

        /**
         * Release resources.
         */
        @Override
        public void destroy() {
            if (mHandler != null) {
                mHandler.removeMessages(TIME_OUT_WHAT);
                mContext = null;
            }
            if (mCallback != null) {
                mCallback.invoke(Result.builder().destroy());
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_OUT_WHAT:
                    FastLogUtils.d(TAG, "into--[handleMessage] Location Time Out!");

                    // Uses the outer permission check; the client is stopped and its end reported
                    // before the timeout failure is sent.
                    if (mContext != null && mLocClient != null) {
                        if (checkLocationPermission()) {
                            mLocClient.stop();
                            LocatingStatus.INST.bdLocationEnd(mLocClient);
                        }
                        if (mCallback != null) {
                            if (!TextUtils.isEmpty(mWatchId)) {
                                mCallback.invokeAndKeepAlive(Result
                                    .builder().fail("getlocation timeout", 204));
                            } else {
                                mCallback.invoke(Result.builder().fail("getlocation timeout", 204));
                            }
                        }
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void sendLocationMsg(BDLocation location) {
            // Every result cancels the pending timeout, including one that is then dropped below.
            mHandler.removeMessages(TIME_OUT_WHAT);
            FastLogUtils.d(TAG, "onLocationChanged(BDLocation location) location=" + location);

            // When checkDynamicPermission reports false for the package, the result is dropped
            // with a log line only: neither the callback nor the waiting queue is answered, and a
            // one-shot request still cleans up below.
            if (null != this.mDynamicPermission && null != mCallback
                && null != this.mPackageName && !this.mDynamicPermission
                .checkDynamicPermission(this.mPackageName, "ACCESS_FINE_LOCATION")) {
                FastLogUtils.d(TAG, "no permission to get location in background");
            } else if (location != null) {
                FastLogUtils.d(TAG, "onLocationChanged(BDLocation location) concrete location=" + location.toString());

                // Accuracy comes from getRadius, time from the SDK's time string parsed with the
                // pattern below (0 if unparseable), and the vertical and horizontal accuracy
                // entries are fixed at 0.
                Map map = new HashMap<>(4);
                map.put("longitude", location.getLongitude());
                map.put("latitude", location.getLatitude());
                map.put("accuracy", location.getRadius());
                map.put("time", stringToDateLong(location.getTime(), "yyyy-MM-dd HH:mm:ss"));
                map.put("speed", location.getSpeed());
                map.put("altitude", location.getAltitude());
                map.put("verticalAccuracy", 0);
                map.put("horizontalAccuracy", 0);
                if (mCallback != null) {
                    if (!TextUtils.isEmpty(mWatchId)) {
                        mCallback.invokeAndKeepAlive(Result
                            .builder().callback(map));
                    } else {
                        mCallback.invoke(Result
                            .builder().success(map));
                    }
                    FastLogUtils.d(TAG, "[KPI]sendLocationMsg: " + map.toString());
                }
                // Plugin instances report the finished result to the host as a JSON string under
                // LOCATION_RESULT, the form the no-change branch of getCurrentPosition parses
                // back.
                if (mWXSDKInstance instanceof PluginSdkInstance) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "locationFinish");
                    jsonObject.put("packageName", mWXSDKInstance.getPackageName());
                    jsonObject.put("processId", Process.myPid());
                    jsonObject.put(LOCATION_RESULT, JSON.toJSONString(map));
                    ((PluginSdkInstance) mWXSDKInstance).location(jsonObject);
                }
                // Answers every request queued by REQUEST_LOCATION_ING with this same fix, then
                // removes those callbacks from the queue.
                Iterator<JSCallback> callbacks = mBDLocationWaitingCallback.iterator();
                while (callbacks.hasNext()) {
                    JSCallback bdLocationCallback = callbacks.next();
                    bdLocationCallback.invoke(Result
                        .builder().success((Map<String, Object>) map));
                    FastLogUtils.d(TAG, "[KPI]sendLocationMsg for waited request: " + map);
                    // The copy-on-write iterator walks a snapshot, so removing here does not
                    // disturb the loop.
                    mBDLocationWaitingCallback.remove(bdLocationCallback);
                }

            } else {
                if (mCallback != null) {
                    if (!TextUtils.isEmpty(mWatchId)) {
                        mCallback.invokeAndKeepAlive(Result
                            .builder().fail("location is null", 200));
                    } else {
                        mCallback.invoke(Result.builder().fail("location is null", 200));
                    }
                }
            }

            // One-shot cleanup as in WXLocationListener: the callback is destroyed, then the
            // client stopped and its end reported.
            if (TextUtils.isEmpty(mWatchId) && mContext != null && mLocClient != null && checkLocationPermission()) {
                destroy();
                mLocClient.stop();
                LocatingStatus.INST.bdLocationEnd(mLocClient);
            }
        }
    }

    /**
     * Registered for provider changes and acts only while a Baidu or HMS subscription is active,
     * posting the notification again when isopenGPS reports true and cancelling GEOLOCATION_REQ_ID
     * otherwise.
     */
    private class StatusBarLocationSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXGeolocationModule.isopenGPS(context)) {
                if (isObtingBDLocation || isObtingHMSLocation) {
                    FastLogUtils.d(TAG, "LocationSwitch changed sendNotificationBar");
                    sendNotificationBar();
                }
            } else {
                if (isObtingBDLocation || isObtingHMSLocation) {
                    if (QASDKEngine.getNotificationBarSetter() != null) {
                        FastLogUtils.d(TAG, "LocationSwitch changed cancelNotification");
                        QASDKEngine.getNotificationBarSetter()
                            .cancelNotification(GEOLOCATION_REQ_ID, mWXSDKInstance.getContext());
                    }
                }
            }
        }
    }

}
