/*
 * Serves the geolocation module's one-shot position requests and continuous watches by choosing
 * among three location sources: the Baidu LocationClient when the country check reports China and
 * gcj02 coordinates are asked for, the platform LocationManager when HostUtil reports a host app
 * type, and the HMS fused provider otherwise. getCurrentPosition goes through requestLocation and
 * keeps each one-shot listener in a per-source list. watchPosition first clears every watch, then
 * files the new listener under a random UUID in the map for its source, where clearWatch and
 * destroy find it again. Each listener answers its JSCallback itself, with keep-alive results for
 * watches and single results guarded by a timeout for one-shot requests. While a Baidu or HMS
 * watch runs, a notification bar entry and a resident feature are registered, and a
 * provider-change receiver posts or cancels that entry as GPS is switched on or off.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation.location;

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
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.SystemUtils;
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
import com.huawei.hms.location.LocationSettingsStatusCodes;
import com.huawei.hms.location.SettingsClient;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.INotificationBarSetter;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.module.geolocation.BaiduLocationProxy;
import com.huawei.quickgame.quickmodule.api.module.geolocation.LocatingStatus;
import com.huawei.quickgame.quickmodule.api.module.geolocation.WXGeolocationModule;
import com.huawei.quickgame.quickmodule.api.resident.ResidentFeatureManager;
import com.huawei.quickgame.quickmodule.hms.agent.common.ActivityProvider;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.NetworkUtil;
import com.tortetia.litegames.StringResources2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultLocation implements ILocatable {
    /**
     * Request code handed to startLocationOption by chooseLocation together with mode 2;
     * openLocation uses OPEN_LOCATION_REQUEST_CODE with mode 1 instead.
     */
    private static final int CHOOSE_LOCATION_REQUEST_CODE = 100;

    /**
     * Notification id shared by sendNotificationBar and the receiver's cancelNotification call, so
     * the posted location entry can later be removed by the same id.
     */
    public static final int GEOLOCATION_REQ_ID = 769;

    /**
     * Feature key registered with ResidentFeatureManager under system.geolocation while a Baidu or
     * HMS watch is active.
     */
    private static final String GEOLOCATION_SUBSCRIBE = "geolocation.subscribe";

    public static final String LOCATION_RESULT = "location_result";

    /**
     * Smallest movement in meters between updates, used both for
     * LocationManager.requestLocationUpdates and as the HMS smallest displacement.
     */
    private static final int MIN_DISTANCE = 5;

    /**
     * Update interval in milliseconds (15 seconds), shared by the LocationManager request and the
     * HMS LocationRequest interval.
     */
    private static final int MIN_TIME = 15000;

    private static final int OPEN_LOCATION_REQUEST_CODE = 101;

    public static final int REQUEST_LOCATION_ING = 10002;

    public static final int REQUEST_LOCATION_NO_CHANGE = 10001;

    public static final int REQUEST_LOCATION_START = 10000;

    private static final String TAG = "DefaultLocation";

    /**
     * Handler message code for the one-shot timeout; each listener's handler queues it on creation
     * and removes it when a location arrives or on destroy.
     */
    private static final int TIME_OUT_WHAT = 17;

    /**
     * Created once by registerReceiver and set back to null by clearReceiver after unregistering.
     */
    private StatusBarLocationSwitchReceiver locationSwitchReceiver;

    /**
     * Created lazily by findLocation, from the Activity when the instance context is one; the HMS
     * remove helpers do nothing while it is still null.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;

    /**
     * Replaced by a fresh client on every findBDLocation call, so it refers to the most recent
     * Baidu client; each LocationCallBack keeps the client it was built with for later stopping.
     */
    private LocationClient mLocClient;

    /**
     * Fetched lazily from the context's location service by findLocation or findAutoLocation;
     * stays null until one of them succeeds, so later calls retry the lookup.
     */
    private LocationManager mLocationManager;

    /**
     * HMS settings client used to check device settings before any HMS update request; created
     * once in findLocation.
     */
    private SettingsClient mSettingsClient;

    /**
     * Watch listeners keyed by watch id, one map per source. watchPosition fills them,
     * clearWatch(watchId) removes one entry and the remove helpers empty them; every access is
     * synchronized on the map itself.
     */
    private final Map<String, HMSLocationListener> mHMSRegisterSucCallbacks = new HashMap<>();
    private final Map<String, MyLocationListenner> mBDRegisterSucCallbacks = new HashMap<>();
    private final Map<String, WXLocationListener> mAutoRegisterSucCallbacks = new HashMap<>();
    /**
     * One-shot listeners recorded by requestLocation, one list per source; they stay here until
     * destroy releases and clears them.
     */
    private List<HMSLocationListener> mHMSLocationListeners = new ArrayList<>();
    private List<MyLocationListenner> mBDLocationListeners = new ArrayList<>();
    private List<WXLocationListener> mWXLocationListeners = new ArrayList<>();

    /**
     * Source of the Context and app config for every request; can be swapped through
     * setQASDKInstance.
     */
    private QASDKInstance mQASDKInstance;

    /**
     * Callbacks waiting for a Baidu fix. sendLocationMsg gives each one the next fix once and then
     * removes the callbacks it answered from the list.
     */
    private CopyOnWriteArrayList<JSCallback> mBDLocationWaitingCallback = new CopyOnWriteArrayList<>();
    private boolean isObtingBDLocation = false; // if obting the bd location is running
    private boolean isObtingHMSLocation = false; // if obting the hms location is running

    public DefaultLocation(QASDKInstance instance) {
        mQASDKInstance = instance;
    }

    /**
     * Grants location only when both fine and coarse permissions are held; every registration and
     * most removals are gated on this check.
     */
    private boolean checkLocationPermission() {
        return SystemDynamicPermission.checkSelfPermission(mQASDKInstance.getContext(),
            Manifest.permission.ACCESS_FINE_LOCATION) &&
            SystemDynamicPermission.checkSelfPermission(mQASDKInstance.getContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Asks the HMS settings client whether the device settings satisfy the request and reports
     * through checkCallback. A synchronous exception reports onFail with null, which
     * handleLocationSettingsFail treats as a non-ApiException and answers with code 203.
     */
    private void checkLocationSetting(final LocationRequest locationRequest,
                                      final ILocationSettingCallback checkCallback) {
        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            LocationSettingsRequest locationSettingsRequest = builder.build();
            Task<LocationSettingsResponse> locationSettingsResponseTask = mSettingsClient
                .checkLocationSettings(locationSettingsRequest);
            locationSettingsResponseTask
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        checkCallback.onSuccess();
                    }
                }).addOnFailureListener(new OnFailureListener() {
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
     * Stops every LocationManager watch: each listener is destroyed, which sends its callback a
     * destroy result, and is then detached from the manager. Entries are dropped even when their
     * value is null. Nothing happens without permission, without a host app type or before
     * mLocationManager exists.
     */
    private void clearAutoLocationWatchers() {
        if (!checkLocationPermission() || !HostUtil.isHostAppTypeSet()
            || mLocationManager == null) {
            return;
        }
        synchronized (mAutoRegisterSucCallbacks) {
            Iterator<?> iterator = mAutoRegisterSucCallbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<?, WXLocationListener> entry = (Entry<?, WXLocationListener>) iterator.next();
                WXLocationListener WXLocationListener = entry.getValue();
                if (WXLocationListener != null) {
                    WXLocationListener.destroy();
                    mLocationManager.removeUpdates(WXLocationListener);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Releases Baidu one-shot listeners from mBDLocationListeners, unregistering them from
     * mLocClient and from LocatingStatus, then stops every Baidu watch through
     * removeBDLocationWatchers. Does nothing while no Baidu client was ever created.
     */
    private void destroyLocClient() {
        if (mLocClient != null) {
            if (mBDLocationListeners != null && mBDLocationListeners.size() > 0
                && checkLocationPermission()) {
                for (MyLocationListenner bdListener : mBDLocationListeners) {
                    if (bdListener != null) {
                        MyLocationListenner.LocationCallBack bdLocationCallBack = bdListener.callback;
                        // destroy cancels the pending timeout and sends the JS callback a destroy
                        // result before the listener is unregistered.
                        bdLocationCallBack.destroy();
                        mLocClient.unRegisterLocationListener(bdListener);
                        LocatingStatus.INST.bdLocationRemoveListener(mLocClient, bdListener);
                    }
                }
                mBDLocationListeners.clear();
            }
            removeBDLocationWatchers();
        }
    }

    /**
     * Releases HMS state first and LocationManager state second: one-shot HMS listeners are
     * destroyed and their list cleared, HMS watches are removed from the fused client, then
     * LocationManager one-shot listeners and watches are destroyed and detached from the manager.
     */
    private void destroyLocationManager() {
        if (mFusedLocationProviderClient != null && mHMSLocationListeners.size() > 0
            && checkLocationPermission()) {
            for (HMSLocationListener locationListener : mHMSLocationListeners) {
                locationListener.destroy();
            }
            mHMSLocationListeners.clear();
        }
        removeHMSLocationWatchers();
        if (mLocationManager != null) {
            if (mWXLocationListeners != null && mWXLocationListeners.size() > 0
                && checkLocationPermission()) {
                for (WXLocationListener locationListener : mWXLocationListeners) {
                    if (locationListener != null) {
                        locationListener.destroy();
                        mLocationManager.removeUpdates(locationListener);
                    }
                }
                mWXLocationListeners.clear();
            }
            synchronized (mAutoRegisterSucCallbacks) {
                if (mAutoRegisterSucCallbacks.size() > 0) {
                    Collection<WXLocationListener> listeners = mAutoRegisterSucCallbacks.values();
                    // Without permission the method returns here, leaving the LocationManager
                    // watch entries in the map.
                    if (!checkLocationPermission()) {
                        return;
                    }
                    for (WXLocationListener listener : listeners) {
                        listener.destroy();
                        mLocationManager.removeUpdates(listener);
                    }
                    mAutoRegisterSucCallbacks.clear();
                }
            }
        }
    }

    /**
     * Sets up a LocationManager listener for a one-shot request (null watchId) or a watch. Setup
     * failures answer through the callback and return null: 203 for no context or no location
     * service, 201 for missing permission. Otherwise the listener is returned and the caller
     * records it.
     */
    private WXLocationListener findAutoLocation(String watchId, JSCallback callback, int timeoutMs) {
        FastLogUtils.d(TAG, "into--[findLocation]" + System.lineSeparator()
                + " Callback:" + callback + System.lineSeparator()
                + " timeout " + timeoutMs);
        Context context = mQASDKInstance.getContext();
        // can't location: 203
        if (context == null) {
            callback.invoke(Result.builder().fail("can not location", 203));
            return null;
        }
        if (!checkLocationPermission()) {
            if (callback != null) {
                callback.invoke(com.huawei.fastapp.api.common.Result.builder()
                    .fail("no permission", 201));
            }
            return null;
        }
        if (mLocationManager == null) {
            mLocationManager = SystemUtils.cast(context.getSystemService(Context.LOCATION_SERVICE),
                    LocationManager.class, true);
            // A null manager is reported as 203 and leaves the field null, so the next call looks
            // the service up again.
            if (mLocationManager == null) {
                if (callback != null) {
                    callback.invoke(Result.builder().fail("can not location", 203));
                }
                return null;
            }
        }
        // Building the listener already queues its timeout for one-shot requests, before any
        // provider is registered below.
        WXLocationListener locationListener = new WXLocationListener(watchId, mLocationManager,
            mQASDKInstance, callback, timeoutMs);
        List<String> providers = mLocationManager.getAllProviders();
        if (providers != null) {
            FastLogUtils.i(TAG, "providers.contains(LocationManager.NETWORK_PROVIDER) "
                + providers.contains(LocationManager.NETWORK_PROVIDER));
            FastLogUtils.i(TAG, "providers.contains(LocationManager.GPS_PROVIDER) "
                + providers.contains(LocationManager.GPS_PROVIDER));

            boolean statusGps = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            FastLogUtils.i(TAG, "providers gps " + statusGps);
            boolean statusNetwork = false;
            FastLogUtils.i(TAG, "providers network " + statusNetwork);

            /*Minimum time interval between location updates, in milliseconds
              Minimum distance between location updates, in meters*/
            if (providers.contains(LocationManager.NETWORK_PROVIDER) && statusNetwork) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME,
                    MIN_DISTANCE, locationListener);
            } else if (providers.contains(LocationManager.GPS_PROVIDER) && statusGps) {
                // Updates go to the listener at most every 15 seconds or 5 meters of movement.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME,
                    MIN_DISTANCE, locationListener);
            }
        }
        return locationListener;
    }

    /**
     * Starts a Baidu request on a newly created LocationClient, which replaces mLocClient. The
     * listener wraps a LocationCallBack that owns this client, so later cleanup stops the right
     * one. Without permission it answers 201 and returns null; requestLocation then gives up while
     * watchPosition falls back to another source.
     */
    private MyLocationListenner findBDLocation(String watchId,
                                               JSCallback callback, int timeoutMs) {
        FastLogUtils.d(TAG, "into--[findBDLocation]"
            + System.lineSeparator() + " Callback:" + callback
            + System.lineSeparator() + " timeout " + timeoutMs);
        if (checkLocationPermission()) {
            FastLogUtils.i(TAG, "baidu location");
            mLocClient = new LocationClient(mQASDKInstance.getContext());
            setLocationOption();
            MyLocationListenner myListener = new MyLocationListenner(
                new LocationCallBack(watchId, mLocClient, mQASDKInstance, callback, timeoutMs));
            // Listener registration and client start are both mirrored in LocatingStatus, and each
            // remove path mirrors the matching end.
            mLocClient.registerLocationListener(myListener);
            LocatingStatus.INST.bdLocationAddListener(mLocClient, myListener);
            mLocClient.start();
            LocatingStatus.INST.bdLocationStart(mLocClient);
            // Only watches get the notification entry, the isObtingBDLocation flag read by the
            // receiver, and the resident feature registration; one-shot requests skip all three.
            if (!TextUtils.isEmpty(watchId)) {
                if (WXGeolocationModule.isopenGPS(mQASDKInstance.getContext())) {
                    sendNotificationBar();
                }
                isObtingBDLocation = true;
                registerBackgroundRun();
            }
            return myListener;
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail("no permission", 201));
            }
            return null;
        }
    }

    /**
     * Sets up an HMS fused-location listener. It lazily builds the LocationManager, the fused
     * client and the settings client, then asks for a single update when watchId is empty,
     * otherwise for continuous updates every 15 seconds and 5 meters. Failures before the settings
     * check answer 201 or 203 and return null. The listener is returned at once, while the actual
     * update request waits for the asynchronous settings check.
     */
    private HMSLocationListener findLocation(String watchId, JSCallback callback, int timeoutMs) {
        FastLogUtils.d(TAG, "into--[findLocation]"
            + System.lineSeparator() + " Callback:" + callback
            + System.lineSeparator() + " timeout " + timeoutMs);
        Context context = mQASDKInstance.getContext();
        // can't location: 203
        if (context == null) {
            callback.invoke(Result.builder().fail("can not location", 203));
            return null;
        }
        if (mLocationManager == null) {
            mLocationManager = SystemUtils.cast(context.getSystemService(Context.LOCATION_SERVICE),
                    LocationManager.class, true);
            if (mLocationManager == null) {
                callback.invoke(Result.builder().fail("can not location", 203));
                return null;
            }
        }
        //step No.0 Initializing FusedLocationProviderClient
        if (mFusedLocationProviderClient == null) {
            // Both HMS clients use the Activity overload when the instance context is an Activity.
            if (context instanceof Activity) {
                mFusedLocationProviderClient = LocationServices
                    .getFusedLocationProviderClient((Activity) context);
            } else {
                mFusedLocationProviderClient = LocationServices
                    .getFusedLocationProviderClient(context);
            }
        }
        //step No.1 Initialize Hms Location Settings Client
        if (mSettingsClient == null) {
            if (context instanceof Activity) {
                mSettingsClient = LocationServices.getSettingsClient((Activity) context);
            } else {
                FastLogUtils.w(TAG, "context is not instance of Activity");
                mSettingsClient = LocationServices.getSettingsClient(context);
            }
        }

        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(MIN_TIME);
        locationRequest.setSmallestDisplacement(MIN_DISTANCE);
        // A one-shot request asks HMS for one update only; watches leave the update count unset.
        if (TextUtils.isEmpty(watchId)) {
            locationRequest.setNumUpdates(1);
        }
        if (checkLocationPermission()) {
            if (mFusedLocationProviderClient == null) {
                if (callback != null) {
                    callback.invoke(Result.builder().fail("can not location", 203));
                }
                return null;
            }
            // An empty provider list means the device offers no location source at all, reported
            // as 203.
            final List<String> providers = mLocationManager.getAllProviders();
            if(providers.isEmpty()) {
                if (callback != null) {
                    callback.invoke(Result.builder().fail("can not location", 203));
                }
                FastLogUtils.d(TAG, "no providers available.");
                return null;
            }
            // priority: Accuracy or battery. 102 not used "gps" vs 100
            if (providers.contains(LocationManager.NETWORK_PROVIDER)
                && NetworkUtil.isNetworkAvailable(mQASDKInstance.getContext())) {
                // A network provider with working connectivity selects balanced power accuracy;
                // otherwise a GPS provider selects high accuracy. Example: providers [network,
                // gps] with no connectivity picks high accuracy.
                locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            } else if (callback != null) {
                callback.invoke(Result.builder().fail("no available provider", 203));
                return null;
            }

            // isSubLocation is true for watches. On settings success a watch must still be present
            // in mHMSRegisterSucCallbacks, so a watch cleared before the check answers starts no
            // updates.
            final boolean isSubLocation = !TextUtils.isEmpty(watchId);
            final HMSLocationListener hmsLocationListener = new HMSLocationListener(watchId,
                mFusedLocationProviderClient, mQASDKInstance, callback, timeoutMs);
            // Check the location settings of the device.
            checkLocationSetting(locationRequest, new ILocationSettingCallback() {
                @Override
                public void onSuccess() {
                    if (isSubLocation) {
                        synchronized (mHMSRegisterSucCallbacks) {
                            if (!mHMSRegisterSucCallbacks.containsValue(hmsLocationListener)) {
                                return;
                            }
                        }
                    }
                    handleLocationSettingsSuccess(locationRequest, hmsLocationListener, callback);
                    // For watches the notification, the isObtingHMSLocation flag and the resident
                    // feature follow the update request, matching what findBDLocation does for
                    // Baidu.
                    if (isSubLocation) {
                        if (WXGeolocationModule.isopenGPS(mQASDKInstance.getContext())) {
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
            return hmsLocationListener;
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail("no permission", 201));
            }
            return null;
        }
    }

    /**
     * Returns gcj02 when any of the keys coorType, coordType or type equals it exactly, else null,
     * so callers keep their own default. Example: {type: gcj02} gives gcj02, {coorType: wgs84}
     * gives null.
     */
    private String getCoorType(JSONObject options) {
        if (options == null) {
            return null;
        }
        String coorType = null;
        String coorTypeString = options.getString("coorType");
        String coordTypeString = options.getString("coordType");
        String typeString = options.getString("type");
        if ("gcj02".equals(coorTypeString)
            || "gcj02".equals(coordTypeString)
            || "gcj02".equals(typeString)) {
            coorType = "gcj02";
        }
        return coorType;
    }

    /**
     * Maps a settings-check failure to the JS callback. Only RESOLUTION_REQUIRED carried by a
     * ResolvableApiException with an Activity available starts the system resolution dialog, and
     * then no result is sent; every other path, including a failed dialog launch, answers 203.
     */
    private void handleLocationSettingsFail(Exception e, JSCallback callback) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int statusCode = apiException.getStatusCode();
            switch (statusCode) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // When the startResolutionForResult is invoked, a dialog box is displayed,
                        // asking you to open the corresponding permission.
                        if (e instanceof ResolvableApiException) {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            Context context = null;
                            if (mQASDKInstance != null) {
                                context = mQASDKInstance.getContext();
                            }
                            // The instance context is used when it is an Activity, otherwise the
                            // current activity from ActivityProvider.
                            Activity topActivity = (context instanceof Activity ? (Activity) context
                                : ActivityProvider.instance.getCurrentActivity());
                            if (topActivity != null) {
                                // Request code 0 is passed, and the JS callback gets no answer on
                                // this path.
                                resolvable.startResolutionForResult(topActivity, 0);
                                return;
                            } else {
                                FastLogUtils.w(TAG, "no activity available");
                                callback.invoke(Result.builder().fail("can not location", 203));
                                return;
                            }
                        } else if (callback != null) {
                            callback.invoke(Result.builder().fail("can not location", 203));
                            return;
                        }
                    } catch (IntentSender.SendIntentException sie) {
                        // A failed launch falls through to the 203 answer below.
                        FastLogUtils.e(TAG, "PendingIntent unable to execute request.");
                    }
                    if (callback != null) {
                        callback.invoke(Result.builder().fail("can not location", 203));
                    }
                    break;
                default:
                    FastLogUtils.e(TAG, "statusCode:" + statusCode);
                    if (callback != null) {
                        callback.invoke(Result.builder().fail("can not location", 203));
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
     * Requests HMS updates once the settings check passes, delivering them to the listener on the
     * looper of the thread running this call. Success records the request in LocatingStatus;
     * failure answers 203.
     */
    private void handleLocationSettingsSuccess(final LocationRequest locationRequest,
                                               final HMSLocationListener hmsLocationListener,
                                               final JSCallback callback) {
        mFusedLocationProviderClient
            .requestLocationUpdates(locationRequest, hmsLocationListener, Looper.myLooper())
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LocatingStatus.INST.hwLocationStart(mFusedLocationProviderClient,
                        locationRequest, hmsLocationListener);
                    FastLogUtils.i(TAG, "requestLocationUpdatesWithCallback onSuccess");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    FastLogUtils.e(TAG, "requestLocationUpdatesWithCallback onFailure:"
                        + e.getMessage());
                    if (callback != null) {
                        callback.invoke(Result.builder().fail("can not location", 203));
                    }
                }
            });
    }

    /**
     * Registers the geolocation subscribe feature for FastSDKInstance hosts only; other instance
     * types get no resident registration.
     */
    private void registerBackgroundRun() {
        if (mQASDKInstance instanceof FastSDKInstance) {
            ResidentFeatureManager.getInstance().registerFeature(
                (FastSDKInstance) mQASDKInstance,
                "system.geolocation",
                GEOLOCATION_SUBSCRIBE);
        }
    }

    /**
     * Picks the client a Baidu listener belongs to: the one captured by its LocationCallBack,
     * falling back to mLocClient for other callback types. This is needed because each
     * findBDLocation call creates a new client.
     */
    private LocationClient getClientOf(MyLocationListenner listener) {
        if (listener.callback instanceof LocationCallBack) {
            return ((LocationCallBack) listener.callback).mLocClient;
        }
        return mLocClient;
    }

    /**
     * Stops every Baidu watch. For each entry it destroys the callback, which sends JS a destroy
     * result, unregisters the listener and stops that listener's own client, mirroring both steps
     * in LocatingStatus, then empties the map. Skipped while no Baidu client exists.
     */
    private void removeBDLocationWatchers() {
        if (mLocClient != null) {
            synchronized (mBDRegisterSucCallbacks) {
                Iterator<?> iterator = mBDRegisterSucCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<?, MyLocationListenner> entry = (Entry<?, MyLocationListenner>) iterator
                        .next();
                    MyLocationListenner bdListener = entry.getValue();
                    if (bdListener != null) {
                        LocationClient client = getClientOf(bdListener);
                        MyLocationListenner.LocationCallBack bdLocationCallBack = bdListener.callback;
                        bdLocationCallBack.destroy();
                        client.unRegisterLocationListener(bdListener);
                        LocatingStatus.INST.bdLocationRemoveListener(client, bdListener);
                        client.stop();
                        LocatingStatus.INST.bdLocationEnd(client);
                    }
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Stops every HMS watch: destroys each listener, removes its updates from the fused client,
     * records the end in LocatingStatus and empties the map. Skipped while the fused client was
     * never created.
     */
    private void removeHMSLocationWatchers() {
        if (mFusedLocationProviderClient != null) {
            synchronized (mHMSRegisterSucCallbacks) {
                Iterator<?> iterator = mHMSRegisterSucCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<?, HMSLocationListener> entry = (Entry<?, HMSLocationListener>) iterator
                        .next();
                    HMSLocationListener locationListener = entry.getValue();
                    if (locationListener != null) {
                        locationListener.destroy();
                        mFusedLocationProviderClient.removeLocationUpdates(locationListener);
                        LocatingStatus.INST.hwLocationEnd(mFusedLocationProviderClient, locationListener);
                    }
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Routes a one-shot request to Baidu when the country is China and gcj02 was asked for,
     * otherwise to LocationManager when a host app type is set, otherwise to HMS. A null listener
     * means setup failed and any failure answer was already sent, so nothing is recorded;
     * otherwise the listener joins its source's list for destroy.
     */
    private void requestLocation(String coorType, int timeoutMs, JSCallback callback) {
        if (AgreementUtil.instance.isChinaCountry()
            && "gcj02".equals(coorType)) {
            FastLogUtils.i(TAG, "baidu location !");
            MyLocationListenner bdLocationListener = findBDLocation(null, callback, timeoutMs);
            if (bdLocationListener == null) {
                return;
            }
            mBDLocationListeners.add(bdLocationListener);
        } else {
            if (HostUtil.isHostAppTypeSet()) {
                WXLocationListener locationListener = findAutoLocation(null, callback, timeoutMs);
                if (locationListener == null) {
                    return;
                }
                mWXLocationListeners.add(locationListener);
            } else {
                HMSLocationListener locationListener = findLocation(null, callback, timeoutMs);
                if (locationListener == null) {
                    return;
                }
                mHMSLocationListeners.add(locationListener);
            }
        }
    }

    /**
     * Posts the ongoing-location notification through the engine's setter with title, text,
     * package and request id. It needs both a registered setter and a FastSDKInstance. A missing
     * app name or package becomes an empty string, and a false return is only logged.
     */
    private void sendNotificationBar() {
        INotificationBarSetter notificationBarSetter = QASDKEngine.getNotificationBarSetter();
        if (notificationBarSetter == null) {
            FastLogUtils.i(TAG, "not run with fastapp center do not send to notification bar");
            return;
        }
        if (!(mQASDKInstance instanceof FastSDKInstance)) {
            FastLogUtils.i(TAG, "not run with fastapp center do not send to notification bar");
            return;
        }
        AppInfo2 appInfo = ((FastSDKInstance) mQASDKInstance).getPlatformConfig();
        String appName = appInfo.getName() != null ? appInfo.getName() : "";
        String pkgName = appInfo.getPackageName() != null ? appInfo.getPackageName() : "";
        String contentText = mQASDKInstance.getContext().getResources().getString(
            StringResources2.locationNotificationText);
        JSONObject params = new JSONObject();
        params.put("contentTitle", appName);
        params.put("contentText", contentText);
        params.put("pkgName", pkgName);
        params.put("reqID", GEOLOCATION_REQ_ID);
        boolean result = notificationBarSetter.sendNotificationBar(params,
            mQASDKInstance.getContext());
        if (!result) {
            FastLogUtils.e(TAG, "location sendNotificationBar err");
        }
    }

    /**
     * Configures the current Baidu client for high accuracy, full address data and gcj02
     * coordinates; without a client it does nothing.
     */
    private void setLocationOption() {
        if (mLocClient == null) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        //LocationMode.Device_Sensors 低功耗定位模式, Hight_Accuracy 高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setAddrType("all");
        option.setCoorType("gcj02");
        // Sets the query interval to 1,000 ms.
        int span = 1000;
        option.setScanSpan(span);
        mLocClient.setLocOption(option);
    }

    /**
     * Delegates to the Baidu location proxy in mode 2 without passing the callback; when no proxy
     * is available the callback gets a plain failure.
     */
    @Override
    public void chooseLocation(Object options, JSCallback callback) {
        BaiduLocationProxy.ILocationOptions locOption = BaiduLocationProxy.getLocationOptions();
        if (locOption == null) {
            if (callback == null) {
                return;
            }
            String msg = "Not support choose location.";
            callback.invoke(Result.builder().fail(msg));
            return;
        }
        locOption.startLocationOption(mQASDKInstance, options.toString(),
            2, CHOOSE_LOCATION_REQUEST_CODE, null);
    }

    /**
     * Unregisters the provider-change receiver and forgets it, so the next registerReceiver builds
     * a new one. Does nothing once the instance is gone or destroyed.
     */
    @Override
    public void clearReceiver() {
        FastLogUtils.d("into--[clearReceiver]");
        if(null == mQASDKInstance || mQASDKInstance.isDestroy()) {
            return;
        }
        if (locationSwitchReceiver != null) {
            mQASDKInstance.getContext().unregisterReceiver(locationSwitchReceiver);
            locationSwitchReceiver = null;
        }
    }

    /**
     * Stops watches from all three sources and clears both watch flags. Without permission the
     * maps are left as they are, but the flags are still reset, so the receiver stops posting or
     * cancelling notifications.
     */
    @Override
    public void clearWatch() {
        FastLogUtils.d("into--[clearWatch] all ");
        if (null == mQASDKInstance || mQASDKInstance.isDestroy()) {
            return;
        }
        if(checkLocationPermission()) {
            removeHMSLocationWatchers();
            removeBDLocationWatchers();
            clearAutoLocationWatchers();
        }
        isObtingBDLocation = false;
        isObtingHMSLocation = false;
    }

    /**
     * Stops the one watch filed under watchId in whichever map holds it; all three maps are
     * checked because the id alone does not tell the source. The map entry is removed even when no
     * listener is stored there, and nothing runs without permission or after the instance is
     * destroyed.
     */
    @Override
    public void clearWatch(String watchId) {
        FastLogUtils.d("into--[clearWatch] mWatchId:" + watchId);
        if (null == mQASDKInstance || mQASDKInstance.isDestroy()) {
            return;
        }
        if(!checkLocationPermission()) {
            return;
        }
        if (mFusedLocationProviderClient != null) {
            synchronized (mHMSRegisterSucCallbacks) {
                HMSLocationListener listener = mHMSRegisterSucCallbacks.get(watchId);
                if (listener != null) {
                    listener.destroy();
                    mFusedLocationProviderClient.removeLocationUpdates(listener);
                    LocatingStatus.INST.hwLocationEnd(mFusedLocationProviderClient, listener);
                }
                mHMSRegisterSucCallbacks.remove(watchId);
            }
        } else {
            FastLogUtils.w(TAG, "clearWatch no listener found");
        }

        if (mLocClient != null) {
            synchronized (mBDRegisterSucCallbacks) {
                MyLocationListenner bdListener = mBDRegisterSucCallbacks.get(watchId);
                if (bdListener != null) {
                    LocationClient client = getClientOf(bdListener);
                    MyLocationListenner.LocationCallBack bdLocationCallBack = bdListener.callback;
                    bdLocationCallBack.destroy();
                    client.unRegisterLocationListener(bdListener);
                    LocatingStatus.INST.bdLocationRemoveListener(client, bdListener);
                    // The Baidu client is stopped together with the listener because each watch
                    // has its own client.
                    client.stop();
                    LocatingStatus.INST.bdLocationEnd(client);
                }
                mBDRegisterSucCallbacks.remove(watchId);
            }
        }

        if (mLocationManager != null && HostUtil.isHostAppTypeSet()) {
            synchronized (mAutoRegisterSucCallbacks) {
                WXLocationListener WXLocationListener = mAutoRegisterSucCallbacks.get(watchId);
                if (WXLocationListener != null) {
                    WXLocationListener.destroy();
                    mLocationManager.removeUpdates(WXLocationListener);
                }
                mAutoRegisterSucCallbacks.remove(watchId);
            }
        }
    }

    /**
     * Releases every listener, one-shot and watch, from every source; unlike clearWatch it also
     * empties the one-shot lists. Skipped when the instance is already gone or destroyed.
     */
    @Override
    public void destroy() {
        FastLogUtils.d("into--[destroy]");
        if (null == mQASDKInstance || mQASDKInstance.isDestroy()) {
            return;
        }
        destroyLocationManager();
        destroyLocClient();
        isObtingBDLocation = false;
        isObtingHMSLocation = false;
    }

    /**
     * Reads the options, then hands off to requestLocation. The defaults are wgs84 and 30000 ms.
     * The coordinate type may switch to gcj02 only when the country check reports China, and
     * timeout replaces the default only when positive. Example: {timeout: 5000} gives a 5 second
     * limit, {timeout: 0} keeps 30 seconds. Any exception answers code 200.
     */
    @Override
    public void getCurrentPosition(JSONObject options, JSCallback callback) {
        FastLogUtils.d(TAG, "into--[getCurrentPosition] callback:"
                + callback + " " + System.lineSeparator() + "options:" + options);
        try {
            String coorType = "wgs84";
            int timeoutMs = 30000;
            if (options != null) {
                if (AgreementUtil.instance.isChinaCountry()) {
                    String tempType = getCoorType(options);
                    if (!TextUtils.isEmpty(tempType)) {
                        coorType = tempType;
                    }
                }
                try {
                    if (options.containsKey("timeout")) {
                        // The fastjson object, being a Map, is copied into an org.json object to
                        // read timeout as an int; a non-numeric value throws here and keeps the
                        // default.
                        final org.json.JSONObject json = new org.json.JSONObject(options);
                        final int tmpTimeoutVal = json.getInt("timeout");
                        if (tmpTimeoutVal > 0) {
                            timeoutMs = tmpTimeoutVal;
                        }
                    }
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "get timeout fail use default");
                }
            }
            requestLocation(coorType, timeoutMs, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("error", 200));
            }
            FastLogUtils.e(TAG, "Exception");
            FastLogUtils.print2Ide(Log.ERROR, "Exception");
            return;
        }
    }

    /**
     * Same proxy path as chooseLocation, but with mode 1, request code 101, and the callback
     * passed on.
     */
    @Override
    public void openLocation(Object options, JSCallback callback) {
        BaiduLocationProxy.ILocationOptions locOption = BaiduLocationProxy.getLocationOptions();
        if (locOption == null) {
            if (callback == null) {
                return;
            }
            String msg = "Not support open location.";
            callback.invoke(Result.builder().fail(msg));
            return;
        }
        locOption.startLocationOption(mQASDKInstance, options.toString(), 1,
            OPEN_LOCATION_REQUEST_CODE, callback);
    }

    /**
     * Listens for PROVIDERS_CHANGED_ACTION so the notification can follow the GPS switch; the same
     * receiver object is reused across calls.
     */
    @Override
    public void registerReceiver() {
        FastLogUtils.d("into--[registerReceiver]");
        if(null == mQASDKInstance || mQASDKInstance.isDestroy()) {
            return;
        }

        if (locationSwitchReceiver == null) {
            locationSwitchReceiver = new StatusBarLocationSwitchReceiver();
        }
        mQASDKInstance.getContext().registerReceiver(locationSwitchReceiver,
            new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void setQASDKInstance(QASDKInstance wxsdkInstance) {
        mQASDKInstance = wxsdkInstance;
    }

    /**
     * Starts one watch and replaces all earlier ones, since clearWatch runs first. The id is a
     * fresh random UUID, and a non-empty id means every listener queues no timeout and sends
     * keep-alive results. Baidu is tried first for China with gcj02; if it yields no listener, the
     * host-type choice between LocationManager and HMS decides, and a null listener there ends the
     * call without recording anything.
     */
    @Override
    public void watchPosition(JSONObject options, JSCallback callback) {
        FastLogUtils.d("into--[watchPosition] callback:" + callback);
        clearWatch();
        String watchId = UUID.randomUUID().toString();
        boolean watchBD = false;
        MyLocationListenner locationListener = null;
        WXLocationListener wxLocationListener = null;
        HMSLocationListener hmsLocationListener = null;
        if (options != null) {
            String coorType = getCoorType(options);
            if (AgreementUtil.instance.isChinaCountry()
                && "gcj02".equals(coorType)) {
                locationListener = findBDLocation(watchId, callback, 0);
                // without a Baidu listener, fall back to the other location sources
                watchBD = locationListener != null;
            }
        }
        // The map entry is what clearWatch(watchId) and the remove helpers use to find the
        // listener later.
        if (watchBD) {
            synchronized (mBDRegisterSucCallbacks) {
                mBDRegisterSucCallbacks.put(watchId, locationListener);
            }
        } else {
            if (HostUtil.isHostAppTypeSet()) {
                wxLocationListener = findAutoLocation(watchId, callback, 0);
                if (wxLocationListener == null) {
                    return;
                }
                synchronized (mAutoRegisterSucCallbacks) {
                    mAutoRegisterSucCallbacks.put(watchId, wxLocationListener);
                }
            } else {
                hmsLocationListener = findLocation(watchId, callback, 0);
                if (hmsLocationListener == null) {
                    return;
                }
                synchronized (mHMSRegisterSucCallbacks) {
                    mHMSRegisterSucCallbacks.put(watchId, hmsLocationListener);
                }
            }
        }
    }

    /**
     *  广播接收器
     */
    private class StatusBarLocationSwitchReceiver extends BroadcastReceiver {
        /**
         * Reacts to provider changes only while a Baidu or HMS watch is flagged: GPS on posts the
         * notification again, GPS off cancels it by GEOLOCATION_REQ_ID. LocationManager watches
         * set neither flag, so they get no notification handling.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXGeolocationModule.isopenGPS(context)) {
                if (isObtingBDLocation || isObtingHMSLocation) {
                    FastLogUtils.d(TAG, "LocationSwitch changed sendNotificationBar");
                    sendNotificationBar();
                }
            } else {
                if ((isObtingBDLocation || isObtingHMSLocation)
                    && QASDKEngine.getNotificationBarSetter() != null) {
                    FastLogUtils.d(TAG, "LocationSwitch changed cancelNotification");
                    QASDKEngine.getNotificationBarSetter()
                        .cancelNotification(GEOLOCATION_REQ_ID, mQASDKInstance.getContext());
                }
            }
        }
    }

    /**
     * Adapts Baidu results for one listener and also serves as its own timeout Handler. It keeps
     * the client it was created with, the watch id that selects keep-alive or single results, and
     * the package name used for the background permission check.
     */
    private class LocationCallBack implements MyLocationListenner.LocationCallBack,
        Handler.Callback {
        private Context mContext = null;
        private JSCallback mCallback = null;
        private String mPackageName;
        private DynamicPermission mDynamicPermission;
        private Handler mHandler;
        private LocationClient mLocClient;
        private String mWatchId;

        /**
         * The package name is read only for a FastSDKInstance; without it the dynamic permission
         * check in sendLocationMsg is skipped. One-shot requests queue the timeout here, using
         * 30000 ms when timeoutMs is not positive.
         */
        private LocationCallBack(String watchId, LocationClient locClient,
                                 QASDKInstance qaSDKInstance, JSCallback callback, int timeoutMs) {
            mWatchId = watchId;
            if (qaSDKInstance != null) {
                mCallback = callback;
                mContext = qaSDKInstance.getContext();
                mDynamicPermission = new DynamicPermission(mContext);
                if (qaSDKInstance instanceof FastSDKInstance) {
                    FastSDKInstance instance = (FastSDKInstance) qaSDKInstance;
                    mPackageName = instance.getPlatformConfig().getPackageName();
                }
            }
            mHandler = new Handler(this);
            mLocClient = locClient;
            if (TextUtils.isEmpty(watchId)) {
                mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT,
                    (timeoutMs > 0 ? timeoutMs : 30000));
            }
        }

        /**
         * Parses strDate with the given pattern in the default time zone and returns epoch
         * milliseconds; null input or a parse failure yields 0.
         */
        private long stringToDateLong(String strDate, String formatType) {
            if (strDate == null) {
                return 0;
            }
            SimpleDateFormat format = new SimpleDateFormat(formatType);
            Date date = null;
            try {
                date = format.parse(strDate);
            } catch (ParseException e) {
                FastLogUtils.e("ParseException");
            }
            if (date != null) {
                return date.getTime();
            }
            return 0;
        }

        /**
         * Cancels the timeout and clears mContext, which makes a late timeout message and the
         * end-of-request cleanup do nothing, then sends the JS callback a destroy result.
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

        /**
         * Handles only TIME_OUT_WHAT, returning false for other messages and after destroy has
         * cleared mContext. On timeout it stops the Baidu client when permission is held and
         * answers 204, keep-alive for watches.
         */
        @Override
        public boolean handleMessage(Message msg) {
            boolean result = true;
            if (msg.what != TIME_OUT_WHAT) {
                result = false;
            } else {
                FastLogUtils.d(TAG, "into--[handleMessage] Location Time Out!");
                if (mContext == null || mLocClient == null) {
                    result = false;
                } else {
                    if (checkLocationPermission()) {
                        mLocClient.stop();
                        LocatingStatus.INST.bdLocationEnd(mLocClient);
                    }
                    if (mCallback != null) {
                        String errorMsg = "getlocation timeout";
                        if (!TextUtils.isEmpty(mWatchId)) {
                            mCallback.invokeAndKeepAlive(Result.builder().fail(errorMsg, 204));
                        } else {
                            mCallback.invoke(Result.builder().fail(errorMsg, 204));
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Delivers one Baidu result. When the app package lacks the dynamic fine-location
         * permission, nothing is sent. Otherwise a location becomes longitude, latitude, accuracy,
         * time, speed and altitude plus zero vertical and horizontal accuracy, sent keep-alive for
         * watches or once for one-shot requests; a null location answers 200.
         */
        @Override
        public void sendLocationMsg(BDLocation location) {
            // Every delivery, with or without a location, cancels the timeout first.
            mHandler.removeMessages(TIME_OUT_WHAT);
            FastLogUtils.d(TAG, "onLocationChanged(BDLocation location) location=" + location);
            if (mDynamicPermission != null && mCallback != null && mPackageName != null
                && !mDynamicPermission.checkDynamicPermission(mPackageName, "ACCESS_FINE_LOCATION")) {
                FastLogUtils.d(TAG, "no permission to get location in background");
            } else {
                if (location != null) {
                    FastLogUtils.d(TAG, "onLocationChanged(BDLocation location) concrete location="
                        + location.toString());
                    Map<String, Object> data = new HashMap<String, Object>(4);
                    data.put("longitude", location.getLongitude());
                    data.put("latitude", location.getLatitude());
                    data.put("accuracy", Float.valueOf(location.getRadius()));
                    // Baidu reports time as text, so it is parsed to milliseconds; an unparsable
                    // value is sent as 0.
                    data.put("time", stringToDateLong(location.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    data.put("speed", Float.valueOf(location.getSpeed()));
                    data.put("altitude", Double.valueOf(location.getAltitude()));
                    data.put("verticalAccuracy", 0);
                    data.put("horizontalAccuracy", 0);
                    if (mCallback != null) {
                        if (!TextUtils.isEmpty(mWatchId)) {
                            mCallback.invokeAndKeepAlive(Result.builder().callback(data));
                        } else {
                            mCallback.invoke(Result.builder().success(data));
                        }
                        FastLogUtils.d(TAG, "[KPI]sendLocationMsg: " + data.toString());
                    }

                    // The CopyOnWriteArrayList iterator walks a snapshot, so removing entries
                    // during the loop does not disturb it.
                    Iterator<JSCallback> it = mBDLocationWaitingCallback.iterator();
                    while (it.hasNext()) {
                        // Traverses the elements, execute the operation
                        JSCallback callback = it.next();
                        callback.invoke(Result.builder().success(data));
                        FastLogUtils.d(TAG, "[KPI]sendLocationMsg for waited request: " + data);
                        mBDLocationWaitingCallback.remove(callback);
                    }
                } else {
                    if (mCallback != null) {
                        if (!TextUtils.isEmpty(mWatchId)) {
                            mCallback.invokeAndKeepAlive(Result.builder().fail("location is null", 200));
                        } else {
                            mCallback.invoke(Result.builder().fail("location is null", 200));
                        }
                    }
                }
            }
            // A one-shot request ends after its first delivery: destroy sends the destroy result,
            // then the client is stopped and its end recorded. Watches keep running until cleared.
            if (TextUtils.isEmpty(mWatchId) && mContext != null
                && (mLocClient != null && checkLocationPermission())) {
                destroy();
                mLocClient.stop();
                LocatingStatus.INST.bdLocationEnd(mLocClient);
            }
        }
    }

    /**
     * Auto location Listener
     */
    static class WXLocationListener implements LocationListener, Handler.Callback {

        /**
         * LocationManager listener that is also its own timeout Handler; the watch id decides
         * between keep-alive results and a single answer.
         */
        private Context mContext = null;
        private JSCallback mCallback = null;
        private LocationManager mLocationManager;
        private Handler mHandler;
        private String mWatchId;

        /**
         * Same timeout rule as LocationCallBack: one-shot requests queue TIME_OUT_WHAT after
         * timeoutMs, or after 30000 ms when it is not positive, while watches queue nothing.
         */
        private WXLocationListener(String watchId,LocationManager locationManager,
            QASDKInstance qaSDKInstance, JSCallback callback, int timeoutMs) {
            mWatchId = watchId;
            if (qaSDKInstance != null) {
                mCallback = callback;
                mContext = qaSDKInstance.getContext();
            }
            mHandler = new Handler(this);
            mLocationManager = locationManager;
            if (TextUtils.isEmpty(watchId)) {
                mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT,
                        (timeoutMs > 0 ? timeoutMs : 30000));
            }
        }

        /**
         * Permission check that takes the context as a parameter because this nested class is
         * static; a null context counts as no permission.
         */
        private boolean checkLocationPermission(Context mContext) {
            if (null == mContext) {
                FastLogUtils.e(TAG, "null == mContext");
                return false;
            }

            return SystemDynamicPermission.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) &&
                    SystemDynamicPermission.checkSelfPermission(mContext,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        /**
         * Cancels the timeout, clears mContext so later timeouts and the end-of-request cleanup
         * are skipped, and sends a destroy result to JS.
         */
        public void destroy() {
            if (mHandler != null) {
                mHandler.removeMessages(TIME_OUT_WHAT);
                mContext = null;
            }

            if (mCallback != null) {
                mCallback.invoke(com.huawei.fastapp.api.common.Result.builder().destroy());
            }
        }

        /**
         * On timeout it detaches from the manager when permission is held and answers 204; it
         * returns false for other messages and once destroy has cleared the context.
         */
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != TIME_OUT_WHAT) {
                return false;
            }
            FastLogUtils.d(TAG, "into--[handleMessage] Location Time Out!");
            if (mContext == null || mLocationManager == null) {
                return false;
            }
            if (checkLocationPermission(mContext)) {
                mLocationManager.removeUpdates(this);
            }
            if (mCallback != null) {
                String errorMsg;
                if (!TextUtils.isEmpty(mWatchId)) {
                    errorMsg = "subscribe timeout";
                    mCallback.invokeAndKeepAlive(
                        com.huawei.fastapp.api.common.Result.builder().fail(errorMsg, 204));
                } else {
                    errorMsg = "getlocation timeout";
                    mCallback.invoke(
                        com.huawei.fastapp.api.common.Result.builder().fail(errorMsg, 204));
                }
            }
            return true;
        }

        /**
         * Sends longitude, latitude, accuracy and time in milliseconds, keep-alive for watches or
         * once for one-shot requests; a null location answers 200 with the same message either
         * way.
         */
        @Override
        public void onLocationChanged(Location location) {
            mHandler.removeMessages(TIME_OUT_WHAT);
            FastLogUtils.d(TAG, "onLocationChanged(Location location) location=" + location);
            if (location != null) {
                FastLogUtils.d(TAG, "onLocationChanged(Location location)" + " concrete location=" + location.toString());
                Map<String, Object> data = new HashMap<String, Object>(4);
                data.put("longitude", location.getLongitude());
                data.put("latitude", location.getLatitude());
                data.put("accuracy", location.getAccuracy());
                data.put("time", location.getTime());
                if (mCallback != null) {
                    if (!TextUtils.isEmpty(mWatchId)) {
                        mCallback.invokeAndKeepAlive(
                            com.huawei.fastapp.api.common.Result.builder().callback(data));
                    } else {
                        mCallback.invoke(
                            com.huawei.fastapp.api.common.Result.builder().success(data));
                    }
                }
            } else if (mCallback != null) {
                String errorMsg;
                if (!TextUtils.isEmpty(mWatchId)) {
                    errorMsg = "location is null.";
                    mCallback.invokeAndKeepAlive(
                        com.huawei.fastapp.api.common.Result.builder().fail(errorMsg, 200));
                } else {
                    errorMsg = "location is null.";
                    mCallback.invoke(
                        com.huawei.fastapp.api.common.Result.builder().fail(errorMsg, 200));
                }
            }
            // A one-shot listener then destroys itself and removes its updates, so only the first
            // location is delivered.
            if (TextUtils.isEmpty(mWatchId) && mContext != null && (mLocationManager != null && checkLocationPermission(mContext))) {
                destroy();
                mLocationManager.removeUpdates(this);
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
            FastLogUtils.i(TAG, "into--[onStatusChanged] provider:"
                    + provider + " status:" + status);
        }

    }

}
