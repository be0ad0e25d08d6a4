/*
 * Serves the "system.geolocation" JS module: each entry point parses its JSON options, rejects
 * "gcj02" requests outside the supported service country, then passes two permission layers before
 * handing off to an ILocatable provider or to a proxy that starts a location screen. The first
 * layer is the app-level DynamicPermission. Its single answer arrives in
 * onRequestDynamicPermissionResult, which replays every request parked in the callback maps and
 * the open/choose flags. The second layer is the OS runtime permission, requested with codes 22
 * (current position), 23 (watch), 37 (open) and 38 (choose). Those results come back through
 * onRequestPermissionsResult to the PerReceiver objects parked under the same code.
 * checkDynamicPermission must run before any dynamic request, because it lazily creates
 * mDynamicPermission and the request helpers do nothing while that field is null.
 */
package com.huawei.quickgame.quickmodule.api.module.geolocation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.PermissionUtils;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.commons.bi.BiInstanceInfo;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.module.geolocation.location.ILocatable;
import com.huawei.fastapp.api.module.geolocation.location.LocationBean;
import com.huawei.quickgame.quickmodule.api.module.geolocation.location.LocationFactory;
import com.huawei.quickgame.quickmodule.api.resident.ResidentFeatureManager;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.LocationGuideHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Destroyable supplies destroy() for provider teardown, and DynamicPermissionCallback lets the
 * app-level permission dialog report back through onRequestDynamicPermissionResult.
 */
public class WXGeolocationModule extends QAModule implements Destroyable, DynamicPermissionCallback {
    /**
     * Also used as the module name when the background-run feature is unregistered from
     * ResidentFeatureManager.
     */
    public static final String MODULE_NAME = "system.geolocation";
    /**
     * Intent extra key from which onActivityResult reads the chosen LocationBean.
     */
    public static final String KEY_RESULT_DATA = "data";
    /**
     * COORTYPE and COORDTYPE are both checked wherever the coordinate type matters, so either
     * spelling set to "gcj02" triggers the country gate.
     */
    public static final String COORTYPE = "coorType";
    public static final String COORDTYPE = "coordType";
    private static final String TAG = "WXGeolocationModule";
    /**
     * Feature key used with ResidentFeatureManager, both when deciding on background running and
     * when unregistering.
     */
    private static final String GEOLOCATION_SUBSCRIBE = "geolocation.subscribe";
    /**
     * Mode passed to the proxy's location-info helper: 1 selects a geocode query and 2 selects a
     * reverse geocode query.
     */
    private static final int KEY_GEO_CODE = 1;
    private static final int KEY_REVERSE_GEO_CODE = 2;
    /**
     * Request codes handed to startLocationOption; onActivityResult acts only on 100, so choose
     * results are delivered there while open requests receive their callback directly.
     */
    private static final int OPEN_LOCATION_REQUEST_CODE = 101;
    private static final int CHOOSE_LOCATION_REQUEST_CODE = 100;
    private static final int CHOOSE_LOCATION_REQUEST_CUR_PERMISSION_CODE = 1;
    public static final String TIMEOUT = "timeout";
    public static final int DEFAULT_TIMEOUT = 30000;
    /**
     * Key under which getLocationType returns the list of enabled provider names.
     */
    public static final String PARAM_TYPES = "types";
    public static final String TYPE = "type";
    /**
     * Subscribe requests waiting for the OS result of code 23, keyed by
     * Objects.hashCode(callback), so a repeated callback replaces its earlier entry; the map is
     * cleared once the result is dispatched.
     */
    protected HashMap<Integer, PerReceiver> mCurWatchPerReceiver = new HashMap<>(); //当前收到watch请求
    /**
     * Same role for single-fix requests under code 22; a null callback is stored under key 0.
     */
    private HashMap<Integer, PerReceiver> mCurPerReceiver = new HashMap<>(); //当前收到的请求
    /**
     * Open requests wait in this map under code 37 and choose requests in mCurPerChooseReceiver
     * under code 38.
     */
    private HashMap<Integer, PerReceiver> mCurPerLocReceiver = new HashMap<>(); //位置相关请求的PerReceiver
    /**
     * Entries come either from chooseLocation directly or from the choose replay after app-level
     * consent.
     */
    private HashMap<Integer, PerReceiver> mCurPerChooseReceiver = new HashMap<>();
    private LocationGuideHelper mLocationGuideHelper;
    private DynamicPermission mDynamicPermission;
    private boolean mIsGetLocation;
    /**
     * Set when openLocation or chooseLocation is waiting for app-level consent. Each flag is reset
     * before its request is replayed, so one dynamic result serves it once.
     */
    private boolean isChooseLocationRequest = false;
    private boolean isOpenLocationRequest = false;
    /**
     * These hold only the most recent open or choose request. A second call made before the
     * permission result arrives replaces the stored options and callback.
     */
    private JSONObject openLocationObject;
    private JSONObject mChooseObject;
    private JSCallback openLocationCallback;
    private JSCallback mChooseCallback;
    /**
     * Pending getLocation and subscribe requests awaiting app-level consent, with their options,
     * all keyed by callback.hashCode(). They are drained and cleared in
     * onRequestDynamicPermissionResult, and unsubscribe also clears the watch pair.
     */
    private HashMap<Integer, JSCallback> mJSLocationCallback = new HashMap<Integer, JSCallback>();
    private HashMap<Integer, JSONObject> mLocationOptions = new HashMap<Integer, JSONObject>();
    private HashMap<Integer, JSCallback> mJSWatchCallback = new HashMap<Integer, JSCallback>();
    private HashMap<Integer, JSONObject> mWatchOptions = new HashMap<Integer, JSONObject>();
    /**
     * Number of OS permission requests still outstanding. requestPermission adds 1 and
     * onRequestPermissionsResult subtracts 1; the no-permission guide is considered only when it
     * reaches 0.
     */
    private int mLocationPermissionRequestCount = 0;
    /**
     * getLocation, subscribe, openLocation, chooseLocation and unsubscribe each call
     * setQASDKInstance on this provider before using it.
     */
    protected ILocatable mILocatable = LocationFactory.getLocationProvider(mQASDKInstance);
    /**
     * Both dialogs are created lazily, shown when the guide helper asks, and destroyed when the
     * guide no longer applies or the activity is destroyed.
     */
    private PermissionsGuideDialog mLocationNoPermissionGuideDialog;
    private PermissionsGuideDialog mLocationUnableGuideDialog;

    /**
     * Only FastSDKInstance hosts are checked: permission may be requested only while the current
     * process runs in the foreground. Any other instance type always gets true.
     */
    private boolean canRequestPermiss() {
        if (mQASDKInstance instanceof FastSDKInstance) {
            Context context = mQASDKInstance.getContext();
            String currentProcessName = ProcessUtils.getCurrentProcessName(context);
            return ProcessUtils.isProcessRunningForeground(context, currentProcessName);
        }
        return true;
    }

    /**
     * Called after a user denial from PerReceiver.noPermission. onRequestPermissionsResult
     * decrements the counter before dispatching, so with a single request the count is 0 here and
     * the guide check goes ahead. With two overlapping requests the first denial sees 1 and
     * returns early.
     */
    private void checkNoPermissionNeedGuide() {
        FastLogUtils.i(TAG, "checkNoPermissionNeedGuide------->" + mLocationPermissionRequestCount);
        if (mLocationPermissionRequestCount > 0) {
            /**
             * 当前还有定位请求
             */
            return;
        }
        // The dialog is built on an Activity, so a missing instance or a non-Activity context
        // skips the guide entirely.
        if (mQASDKInstance == null || !(mQASDKInstance.getContext() instanceof Activity)) {
            return;
        }
        if (mLocationGuideHelper == null) {
            mLocationGuideHelper = new LocationGuideHelper();
        }
        List<String> permissions = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // When the guide no longer applies, the cached dialog is destroyed so that the next time
        // it is needed a fresh one is built.
        if (mLocationGuideHelper.shouldShowPermissionGuide(mQASDKInstance.getContext(), permissions)) {
            if (mLocationNoPermissionGuideDialog == null) {
                mLocationNoPermissionGuideDialog = mLocationGuideHelper.createLocationPermissionDialog(SystemUtils.cast(mQASDKInstance.getContext(), Activity.class, true));
            }
            if (mLocationNoPermissionGuideDialog != null) {
                mLocationNoPermissionGuideDialog.show();
            }
        } else {
            if (mLocationNoPermissionGuideDialog != null) {
                mLocationNoPermissionGuideDialog.destroy();
                mLocationNoPermissionGuideDialog = null;
            }
        }
    }

    /**
     * Decides whether getLocation and subscribe use the no-tip permission request. It returns true
     * only inside the supported service country and only when either coordinate key equals
     * "gcj02". A null option, or any other country, gives false, so the caller uses the ordinary
     * requestDynamicPermission.
     */
    private boolean isBaiduLocation(JSONObject option) {
        boolean isBaidu = false;
        boolean isChina = AgreementUtil.instance.isChinaCountry();
        if (!isChina) {
            FastLogUtils.eF("This feature is not supported in current service country!");
            return false;
        }
        if (option != null) {
            String coorType = option.getString(COORTYPE);
            String coordType = option.getString(COORDTYPE);
            if ("gcj02".equals(coorType) || "gcj02".equals(coordType)) {
                isBaidu = true;
            }
        }
        return isBaidu;

    }

    /**
     * Treats location as on when either the GPS or the network provider is enabled, and records
     * that outcome in LocatingStatus.INST. A null context or an unavailable LocationManager
     * returns false without updating the status.
     */
    public static boolean isopenGPS(Context context) {
        if (context == null){
            return false;
        }
        LocationManager lm = SystemUtils.cast(context.getSystemService(Context.LOCATION_SERVICE), LocationManager.class, true);
        if (lm == null) {
            FastLogUtils.eF(TAG, "getLocationManager failed");
            return false;
        }
        boolean gpsFlag = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkFlag = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsFlag || networkFlag) {
            LocatingStatus.INST.setSysSwithOpened(true);
        } else {
            LocatingStatus.INST.setSysSwithOpened(false);
        }
        return gpsFlag || networkFlag;
    }

    /**
     * Assumes the app-level permission has already been granted. With the system switch on and
     * both OS permissions granted, it calls the provider directly. If permission is missing, it
     * parks a PerReceiver and requests OS permission; the single-fix or watch choice picks both
     * the map and the code (22 or 23), which must match for onRequestPermissionsResult to find the
     * entry.
     */
    private void location(JSCallback callback, JSONObject option, boolean isCurrent) {
        boolean isSysLocationEnabled = isSysLocationEnabled(mQASDKInstance.getContext());
        if (isSysLocationEnabled) {//系统位置开关
            if (checkPermission()) {//权限授予
                if (isCurrent) {
                    mILocatable.getCurrentPosition(option, callback);
                } else {
                    mILocatable.watchPosition(option, callback);
                }
            } else {
                if (isCurrent) {
                    // Objects.hashCode yields 0 for a null callback, so callbacks with equal
                    // hashes share one slot and only the last one is resumed.
                    mCurPerReceiver.put(Objects.hashCode(callback), new PerReceiver(mILocatable, callback, option, this, false));
                    requestPermission(option, callback, 22);
                } else {
                    mCurWatchPerReceiver.put(Objects.hashCode(callback), new PerReceiver(mILocatable, callback, option, this, false));
                    requestPermission(option, callback, 23);
                }
            }
        } else {
            if (callback != null) {
                // Error 1000 reports a closed location switch; the enable-location guide is then
                // offered even when no callback was given.
                callback.invoke(Result.builder().fail("location switch closed", 1000));
                FastLogUtils.eF(TAG, "getLocation, location switch closed");
            }
            checkLocationUnableNeedGuide();
        }
    }

    /**
     * Variant of requestDynamicPermission without a tip, chosen for "gcj02" requests; it does
     * nothing if checkDynamicPermission has not yet created mDynamicPermission.
     */
    private void requestBaiduLocPermission() {
        if (mDynamicPermission != null) {
            mDynamicPermission.requestPermissionWithoutTip(mQASDKInstance, this, "ACCESS_FINE_LOCATION");
        }
    }

    /**
     * Only FastSDKInstance hosts are registered with ResidentFeatureManager, so other instance
     * types have nothing to unregister.
     */
    private void unregisterBackgroundRun() {
        if (mQASDKInstance instanceof FastSDKInstance) {
            ResidentFeatureManager.getInstance().unregisterFeature((FastSDKInstance) mQASDKInstance, MODULE_NAME, GEOLOCATION_SUBSCRIBE);
        }
    }

    /**
     * act is +1 when a request is issued and -1 when its result arrives.
     */
    private void updatePermissionRequestCount(int act) {
        mLocationPermissionRequestCount += act;
    }

    /**
     * Reports bad options with code 202, the same code used when option parsing throws.
     */
    protected void callJsFail(JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invoke(Result.builder().fail("input parameter error", 202));
        }
    }

    /**
     * In RESTRICTION run mode on a host with an app type set, the check passes at once and
     * mDynamicPermission stays null. Otherwise the package name comes only from a FastSDKInstance
     * (null for other hosts), and the lazily created DynamicPermission decides for
     * "ACCESS_FINE_LOCATION".
     */
    protected boolean checkDynamicPermission() {
        if (HostUtil.isHostAppTypeSet() && FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            return true;
        }
        String packageName = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            packageName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
        }
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mQASDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(packageName, "ACCESS_FINE_LOCATION");
    }

    /**
     * Counterpart of checkNoPermissionNeedGuide for a closed location switch. It needs an Activity
     * context and, unlike that method, does not wait for outstanding permission requests.
     */
    protected void checkLocationUnableNeedGuide() {
        if (mQASDKInstance == null || !(mQASDKInstance.getContext() instanceof Activity)) {
            return;
        }
        if (mLocationGuideHelper == null) {
            mLocationGuideHelper = new LocationGuideHelper();
        }
        if (mLocationGuideHelper.shouldShowLocationGuide(mQASDKInstance.getContext())) {
            if (mLocationUnableGuideDialog == null) {
                mLocationUnableGuideDialog = mLocationGuideHelper.createLocationEnableDialog(SystemUtils.cast(mQASDKInstance.getContext(), Activity.class, true));
            }
            if (mLocationUnableGuideDialog != null) {
                mLocationUnableGuideDialog.show();
            }
        } else {
            if (mLocationUnableGuideDialog != null) {
                mLocationUnableGuideDialog.destroy();
                mLocationUnableGuideDialog = null;
            }
        }
    }

    /**
     * 检查进程权限
     *
     * @return 权限
     */
    protected boolean checkPermission() {
        // Both fine and coarse location must be granted; if either is missing, callers fall back
        // to requesting both.
        Context ctx = mQASDKInstance.getContext();
        return PermissionUtils.isPermissionGranted(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.isPermissionGranted(ctx, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Works only inside the supported service country (error 205 elsewhere). Options are optional.
     * Latitude and longitude are range-checked only when both are non-empty strings, so
     * {"latitude":95,"longitude":10} fails with 202, while supplying only a latitude skips the
     * check. Any parse exception also gives 202.
     */
    @JSMethod(uiThread = false)
    public void chooseLocation(final Object options, final JSCallback callback) {
        boolean isChina = AgreementUtil.instance.isChinaCountry();
        if (!isChina) {
            FastLogUtils.eF("This feature is not supported in current service country!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("This feature is not supported in current service country!", 205));
            }
            return;
        }
        mILocatable.setQASDKInstance(mQASDKInstance);
        // The callback is stored before validation because the picked location is delivered later
        // through onActivityResult, which reads this field.
        this.mChooseCallback = callback;
        JSONObject chooseObjectTemp = new JSONObject();
        if (options != null) {
            try {
                chooseObjectTemp = JSON.parseObject(options.toString());
                String latitude = chooseObjectTemp.getString("latitude");
                String longitude = chooseObjectTemp.getString("longitude");
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    double latitudeValue = chooseObjectTemp.getDoubleValue("latitude");
                    if (latitudeValue < -90.0 || latitudeValue > 90.0) {
                        FastLogUtils.eF("openLocation center value not in the range latitude[-90~90]");
                        callJsFail(callback);
                        return;
                    }
                    double longitudeValue = chooseObjectTemp.getDoubleValue("longitude");
                    if (longitudeValue < -180.0 || longitudeValue > 180.0) {
                        FastLogUtils.eF("openLocation center value not in the range longitude[-180~180]");
                        callJsFail(callback);
                        return;
                    }
                }
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "Exception at chooseLocation" + e.getMessage());
                if (callback != null) {
                    callback.invoke(Result.builder().fail("input parameter error", 202));
                }
                return;
            }
        }
        // Stored so that the app-level consent replay in onRequestDynamicPermissionResult can
        // start the same choose request.
        this.mChooseObject = chooseObjectTemp;
        if (!checkDynamicPermission()) {
            isChooseLocationRequest = true;
            requestDynamicPermission();
            return;
        }
        final boolean isSysLocationEnabled = isSysLocationEnabled(mQASDKInstance.getContext());
        if (isSysLocationEnabled) {//系统位置开关
            if (checkPermission()) {//权限授予
                BaiduLocationProxy.ILocationOptions locationOptions = BaiduLocationProxy.getLocationOptions();
                if (locationOptions == null) {
                    FastLogUtils.eF(TAG, "Not support choose location.");
                    if (callback != null) {
                        callback.invoke(Result.builder().fail("Not support choose location."));
                    }
                    return;
                }
                // Mode 2 with request code 100 and no callback: the picked location comes back
                // through onActivityResult.
                locationOptions.startLocationOption(mQASDKInstance, mChooseObject.toString(), 2, CHOOSE_LOCATION_REQUEST_CODE, null);
            } else {
                mCurPerChooseReceiver.put(Objects.hashCode(callback), new PerReceiver(mILocatable, callback, chooseObjectTemp, this, false));
                // requestPermission does not read its options or callback arguments; the pending
                // choose request travels in mCurPerChooseReceiver under code 38.
                requestPermission(null, null, 38);
            }
        } else {
            FastLogUtils.i(TAG, "location switch closed");
            checkLocationUnableNeedGuide();
        }
    }

    @Override
    public void destroy() {
        mILocatable.destroy();
        uninitializeResources();
    }

    @JSMethod(uiThread = false)
    public void geocodeQuery(final Object options, final JSCallback callback) {
        if (callback == null) {
            return;
        }
        FastLogUtils.d(TAG, "geocodeQuery start");
        BaiduLocationProxy.IBaiduLocationInfo locationInformation = BaiduLocationProxy.getBaiduLocationInfo();
        if (locationInformation == null) {
            FastLogUtils.eF(TAG, "Not support geocodeQuery");
            callback.invoke(Result.builder().fail("Not support geocodeQuery"));
            return;
        }
        locationInformation.getBaiduLocationInfo(mQASDKInstance.getContext(), options, callback, KEY_GEO_CODE);
    }

    @JSMethod
    public void getLocation(String options, @Nullable JSCallback callback) {
        FastLogUtils.d(TAG, "[KPI]getLocation(),params = " + options + ",pid=" + android.os.Process.myPid());
        JSONObject optionObj = null;
        try {
            if (options != null) {
                optionObj = JSON.parseObject(options);
            } else {
                optionObj = null;
            }
        } catch (JSONException jsonException) {
            FastLogUtils.eF(TAG, "input parameter error" + jsonException.getMessage());
            if (callback != null) {
                callback.invoke(Result.builder().fail("input parameter error", 202));
            }
            return;
        }

        if (optionObj != null) {
            boolean isChina = AgreementUtil.instance.isChinaCountry();
            if (!isChina) {
                String coorType = optionObj.getString(COORTYPE);
                String coordType = optionObj.getString(COORDTYPE);
                if ("gcj02".equals(coorType) || "gcj02".equals(coordType)) {
                    FastLogUtils.eF(TAG, "This feature is not supported in current service country!");
                    if (callback != null) {
                        callback.invoke(Result.builder().fail("This feature is not supported in current service country!", 205));
                    }
                    return;
                }
            }
        }
        mILocatable.setQASDKInstance(mQASDKInstance);
        if (!checkDynamicPermission()) {
            // The background check fails the call with 201 only when a callback exists; a call
            // without a callback still goes on to request permission.
            if (!canRequestPermiss() && callback != null) {
                FastLogUtils.eF(TAG, "app is running background");
                callback.invoke(Result.builder().fail("app is running background", 201));
                return;
            }
            if (callback != null) {
                // Keyed by callback.hashCode(), so calling again with the same callback before
                // consent arrives replaces the earlier options instead of queuing a second fix.
                mJSLocationCallback.put(callback.hashCode(), callback);
                mLocationOptions.put(callback.hashCode(), optionObj);
            }
            mIsGetLocation = true;
            if (isBaiduLocation(optionObj)) {
                requestBaiduLocPermission();
            } else {
                requestDynamicPermission();
            }
            return;
        }
        location(callback, optionObj, true);
    }

    @JSMethod
    public void getLocationType(@Nullable final JSCallback callback) {
        Object object = mQASDKInstance.getContext().getSystemService(Context.LOCATION_SERVICE);
        LocationManager locationManager = null;
        if (object instanceof LocationManager) {
            locationManager = (LocationManager) object;
        }
        if (locationManager == null) {
            FastLogUtils.eF(TAG, "location manager is null.");
            return;
        }

        boolean isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isOpenNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        List<String> supportTypes = new ArrayList<>();
        if (isOpenGps) {
            supportTypes.add(LocationManager.GPS_PROVIDER);
        }
        if (isOpenNetWork) {
            supportTypes.add(LocationManager.NETWORK_PROVIDER);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put(PARAM_TYPES, supportTypes);
            if (callback != null) {
                callback.invoke(Result.builder().success(obj));
            }
        } catch (JSONException e) {
            FastLogUtils.eF(TAG, "get location type json exception.");
        }
    }

    @JSMethod(promise = false, uiThread = false)
    public List getSupportedCoordTypes() {
        List<String> list = new ArrayList<String>();
        list.add("wgs84");
        boolean isChina = AgreementUtil.instance.isChinaCountry();
        if (isChina) {
            list.add("gcj02");
        }
        return list;
    }

    protected boolean isSysLocationEnabled(Context context) {
        // On API 22 (LOLLIPOP_MR1) and below the switch is assumed on; newer versions require the
        // GPS or the network provider to be enabled.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        } else {
            return isopenGPS(context);
        }
    }

    @Override
    public boolean onActivityBack() {
        if (ResidentFeatureManager.getInstance().decideIsNeedRunInBackground(GEOLOCATION_SUBSCRIBE)) {
            FastLogUtils.d(TAG, "onActivityBack need run in background");
        }
        return super.onActivityBack();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mLocationUnableGuideDialog != null) {
            mLocationUnableGuideDialog.destroy();
            mLocationUnableGuideDialog = null;
        }
        if (mLocationNoPermissionGuideDialog != null) {
            mLocationNoPermissionGuideDialog.destroy();
            mLocationNoPermissionGuideDialog = null;
        }
        if (mDynamicPermission != null) {
            mDynamicPermission.onActivityDestroy2();
        }
        BaiduLocationProxy.IBaiduLocationInfo baiduLocationInfo = BaiduLocationProxy.getBaiduLocationInfo();
        if (baiduLocationInfo != null) {
            baiduLocationInfo.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String result = null;
        if (resultCode != Activity.RESULT_OK) {
            result = "Result code is not OK.";
        } else if (data == null) {
            result = "Data is null.";
        } else {
            try {
                if (requestCode == CHOOSE_LOCATION_REQUEST_CODE) {
                    if (mChooseCallback != null) {
                        LocationBean bundle = (LocationBean) data.getParcelableExtra(KEY_RESULT_DATA);
                        if (bundle != null) {
                            bundle.setCoordType("gcj02");
                            bundle.setErrMsg("chooseLocation:ok");
                            mChooseCallback.invoke(Result.builder().success(bundle));
                        } else {
                            mChooseCallback.invoke(Result.builder().fail("choose location is invalid", 1000));
                        }
                    }
                }
            } catch (Exception e) {
                IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
                if (biReporter != null) {
                    biReporter.reportShare(mQASDKInstance.getContext(), BiInstanceInfo.resolvePackageName(mQASDKInstance),
                            BiInstanceInfo.resolvePagePath(mQASDKInstance), getModuleName(), TAG, "get value from intent exception");
                }
                FastLogUtils.eF(TAG, "get value from intent exception");
            }
            return;
        }
        FastLogUtils.e("LocationModule", result);
    }

    @Override
    public void onRequestDynamicPermissionResult(boolean isAgree) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(),isAgree=" + isAgree);
        if (mJSLocationCallback.size() > 0) {
            Collection<JSCallback> callbacks = mJSLocationCallback.values();
            if (callbacks != null && !callbacks.isEmpty()) {
                Iterator<JSCallback> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    JSCallback callback = iterator.next();
                    if (isAgree) {
                        // location writes only mCurPerReceiver and never mJSLocationCallback, so
                        // replaying inside this loop does not change the collection being
                        // iterated; the map is cleared afterwards.
                        location(callback, mLocationOptions.get(callback.hashCode()), true);
                    } else {
                        FastLogUtils.eF(TAG, "user reject");
                        callback.invoke(Result.builder().fail("user reject", 201));
                    }
                }
            }
            mJSLocationCallback.clear();
        }

        if (isOpenLocationRequest) {
            // Reset before acting so that a later dynamic result does not replay the same open
            // request again.
            isOpenLocationRequest = false;
            if (isAgree) {
                final boolean isSysLocationEnabled = isSysLocationEnabled(mQASDKInstance.getContext());
                if (isSysLocationEnabled) {//系统位置开关
                    if (checkPermission()) {//权限授予
                        BaiduLocationProxy.ILocationOptions locationOptions = BaiduLocationProxy.getLocationOptions();
                        if (locationOptions == null) {
                            if (openLocationCallback != null) {
                                openLocationCallback.invoke(Result.builder().fail("Not support openLocation."));
                            }
                        } else {
                            // Mode 1 with request code 101; the stored callback is passed along so
                            // that the proxy answers it directly.
                            locationOptions.startLocationOption(mQASDKInstance, openLocationObject.toString(), 1, OPEN_LOCATION_REQUEST_CODE, openLocationCallback);
                        }
                    } else {
                        mCurPerLocReceiver.put(Objects.hashCode(openLocationCallback), new PerReceiver(mILocatable, openLocationCallback, openLocationObject, this, false));
                        // Parked under code 37; once granted, the PerReceiver calls the provider's
                        // openLocation with the stored options.
                        requestPermission(null, null, 37);
                    }
                } else {
                    FastLogUtils.i(TAG, "location switch closed");
                    checkLocationUnableNeedGuide();
                }
            } else if (openLocationCallback != null) {
                FastLogUtils.eF(TAG, "open location request, user reject");
                openLocationCallback.invoke(Result.builder().fail("user reject", 201));
            }
        }

        if (isChooseLocationRequest) {
            isChooseLocationRequest = false;
            if (isAgree) {
                final boolean isSysLocationEnabled = isSysLocationEnabled(mQASDKInstance.getContext());
                if (isSysLocationEnabled) {//系统位置开关
                    if (checkPermission()) {//权限授予
                        BaiduLocationProxy.ILocationOptions locationOptions = BaiduLocationProxy.getLocationOptions();
                        if (locationOptions == null) {
                            if (mChooseCallback != null) {
                                mChooseCallback.invoke(Result.builder().fail("Not support openLocation."));
                            }
                        } else {
                            locationOptions.startLocationOption(mQASDKInstance, mChooseObject.toString(), 2, CHOOSE_LOCATION_REQUEST_CODE, null);
                        }
                    } else {
                        mCurPerChooseReceiver.put(Objects.hashCode(mChooseCallback), new PerReceiver(mILocatable, mChooseCallback, mChooseObject, this, false));
                        // Parked under code 38; once granted, the PerReceiver hands the stored
                        // choose options to the provider's chooseLocation.
                        requestPermission(null, null, 38);
                    }
                } else {
                    FastLogUtils.i(TAG, "location switch closed");
                    checkLocationUnableNeedGuide();
                }
            } else {
                if (mChooseCallback != null) {
                    FastLogUtils.eF(TAG, "choose location request,user reject");
                    mChooseCallback.invoke(Result.builder().fail("user reject", 201));
                }
            }
        }

        if (mJSWatchCallback.size() > 0) {
            Collection<JSCallback> callbacks = mJSWatchCallback.values();
            if (callbacks != null && !callbacks.isEmpty()) {
                Iterator<JSCallback> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    JSCallback callback = iterator.next();
                    if (isAgree) {
                        // Each agreed subscription starts watching and registers the provider's
                        // receiver, matching the direct path in subscribe.
                        location(callback, mWatchOptions.get(callback.hashCode()), false);
                        mILocatable.registerReceiver();
                    } else {
                        FastLogUtils.eF(TAG, "user reject");
                        callback.invoke(Result.builder().fail("user reject", 201));
                    }
                }
            }
            mJSWatchCallback.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FastLogUtils.d(TAG, "onRequestPermissionsResult(),requestCode = " + requestCode);
        updatePermissionRequestCount(-1);
        if (requestCode == 23) {
            Collection<PerReceiver> receivers = mCurWatchPerReceiver.values();
            if (receivers != null && !receivers.isEmpty()) {
                Iterator<PerReceiver> iterator = receivers.iterator();
                while (iterator.hasNext()) {
                    PerReceiver receiver = iterator.next();
                    receiver.receivePermission(23, grantResults);
                }
            }
            mCurWatchPerReceiver.clear();
        } else if (requestCode == 22) {
            Collection<PerReceiver> receivers = mCurPerReceiver.values();
            if (receivers != null && !receivers.isEmpty()) {
                Iterator<PerReceiver> iterator = receivers.iterator();
                while (iterator.hasNext()) {
                    PerReceiver receiver = iterator.next();
                    receiver.receivePermission(22, grantResults);
                }
            }
            mCurPerReceiver.clear();
        } else if (requestCode == 37) {
            Collection<PerReceiver> receivers = mCurPerLocReceiver.values();
            if (receivers != null && !receivers.isEmpty()) {
                Iterator<PerReceiver> iterator = receivers.iterator();
                while (iterator.hasNext()) {
                    PerReceiver receiver = iterator.next();
                    receiver.receivePermission(37, grantResults);
                }
            }
            mCurPerLocReceiver.clear();
        } else if (requestCode == 38) {
            Collection<PerReceiver> receivers = mCurPerChooseReceiver.values();
            if (receivers != null && !receivers.isEmpty()) {
                Iterator<PerReceiver> iterator = receivers.iterator();
                while (iterator.hasNext()) {
                    PerReceiver receiver = iterator.next();
                    receiver.receivePermission(38, grantResults);
                }
            }
            mCurPerChooseReceiver.clear();
        } else {
            FastLogUtils.d(TAG, "Other cases.");
            return;
        }

        // Known codes are forwarded once more so that SystemDynamicPermission can record the
        // outcome for this instance.
        SystemDynamicPermission.onRequestPermissionsResult(mQASDKInstance, permissions, grantResults);
    }

    @JSMethod(uiThread = false)
    public void openLocation(final Object options, JSCallback callback) {
        boolean isChina = AgreementUtil.instance.isChinaCountry();
        if (!isChina) {
            FastLogUtils.eF("This feature is not supported in current service country!");
            if (callback != null) {
                callback.invoke(Result.builder().fail("This feature is not supported in current service country!", 205));
            }
            return;
        }
        mILocatable.setQASDKInstance(mQASDKInstance);
        JSONObject optionsParam = null;
        try {
            optionsParam = JSON.parseObject(options.toString());
            String latitude = optionsParam.getString("latitude");
            String longitude = optionsParam.getString("longitude");
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                callJsFail(callback);
                return;
            } else {
                double latitudeValue = optionsParam.getDoubleValue("latitude");
                if (latitudeValue < -90.0 || latitudeValue > 90.0) {
                    FastLogUtils.eF("openLocation center value not in the range latitude[-90~90]");
                    callJsFail(callback);
                    return;
                }
                double longitudeValue = optionsParam.getDoubleValue("longitude");
                if (longitudeValue < -180.0 || longitudeValue > 180.0) {
                    FastLogUtils.eF("openLocation center value not in the range longitude[-180~180]");
                    callJsFail(callback);
                    return;
                }
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "openLocation input parameter error" + e.getMessage());
            if (callback != null) {
                callback.invoke(Result.builder().fail("input parameter error", 202));
            }
            return;
        }

        // Kept so that onRequestDynamicPermissionResult can rebuild the open request after
        // consent.
        this.openLocationObject = optionsParam;
        this.openLocationCallback = callback;

        if (!checkDynamicPermission()) {
            isOpenLocationRequest = true;
            requestDynamicPermission();
            return;
        }

        final boolean isSysLocationEnabled = isSysLocationEnabled(mQASDKInstance.getContext());
        if (isSysLocationEnabled) {//系统位置开关
            if (checkPermission()) {//权限授予
                BaiduLocationProxy.ILocationOptions locationOptions = BaiduLocationProxy.getLocationOptions();
                if (locationOptions == null) {
                    if (callback == null) {
                        return;
                    }
                    callback.invoke(Result.builder().fail("Not support openLocation."));
                    return;
                }
                // Forwards the original options string, while the permission-deferred paths use
                // the parsed openLocationObject.
                locationOptions.startLocationOption(mQASDKInstance, options.toString(), 1, OPEN_LOCATION_REQUEST_CODE, callback);
            } else {
                mCurPerLocReceiver.put(Objects.hashCode(callback), new PerReceiver(mILocatable, callback, optionsParam, this, false));
                requestPermission(null, null, 37);
            }
        } else {
            FastLogUtils.i(TAG, "location switch closed");
            checkLocationUnableNeedGuide();
        }
    }

    /**
     * Asks for "ACCESS_FINE_LOCATION" at app level with this module as the listener. It does
     * nothing until checkDynamicPermission has created the helper.
     */
    protected void requestDynamicPermission() {
        if (mDynamicPermission != null) {
            mDynamicPermission.requestDynamicPermission(mQASDKInstance, this, "ACCESS_FINE_LOCATION");
        }
    }

    /**
     * Always requests fine and coarse location together under callbackID. The counter rises only
     * when a context exists, and the anonymous callback routes the result back into
     * onRequestPermissionsResult, which brings the counter back down.
     */
    protected void requestPermission(JSONObject options, JSCallback callback, int callbackID) {
        if (mQASDKInstance.getContext() != null) {
            updatePermissionRequestCount(1);
            SystemDynamicPermission.requestPermissions(mQASDKInstance, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, callbackID, new SystemDynamicPermission.PermissionCallback() {
                @Override
                public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                    WXGeolocationModule.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
        }
    }

    @JSMethod(uiThread = false)
    public void reverseGeocodeQuery(final Object options, final JSCallback callback) {
        if (callback == null) {
            return;
        }
        FastLogUtils.d(TAG, "reverseGeocodeQuery start");
        BaiduLocationProxy.IBaiduLocationInfo locationInformation = BaiduLocationProxy.getBaiduLocationInfo();
        if (locationInformation == null) {
            FastLogUtils.eF(TAG, "Not support geocodeQuery");
            callback.invoke(Result.builder().fail("Not support geocodeQuery"));
            return;
        }
        locationInformation.getBaiduLocationInfo(mQASDKInstance.getContext(), options, callback, KEY_REVERSE_GEO_CODE);
    }

    @JSMethod(promise = false)
    public void subscribe(String options, @Nullable JSCallback callback) {
        JSONObject optionObj = null;
        try {
            if (options != null) {
                optionObj = JSON.parseObject(options);
            } else {
                optionObj = null;
            }
        } catch (JSONException jsonException) {
            FastLogUtils.eF(TAG, "input parameter error" + jsonException.getMessage());
            if (callback != null) {
                callback.invoke(Result.builder().fail("input parameter error", 202));
            }
            return;
        }
        if (optionObj != null) {
            boolean isChina = AgreementUtil.instance.isChinaCountry();
            if (!isChina) {
                String coorType = optionObj.getString(COORTYPE);
                String coordType = optionObj.getString(COORDTYPE);
                if ("gcj02".equals(coorType) || "gcj02".equals(coordType)) {
                    FastLogUtils.eF(TAG, "This feature is not supported in current service country!");
                    if (callback != null) {
                        callback.invoke(Result.builder().fail("This feature is not supported in current service country!", 205));
                    }
                    return;
                }
            }
        }
        mILocatable.setQASDKInstance(mQASDKInstance);
        if (!checkDynamicPermission()) {
            if (!canRequestPermiss() && callback != null) {
                FastLogUtils.eF(TAG, "app is running background");
                callback.invoke(Result.builder().fail("app is running background", 201));
                return;
            }
            if (isBaiduLocation(optionObj)) {
                requestBaiduLocPermission();
            } else {
                requestDynamicPermission();
            }

            if (callback != null) {
                // Keyed by callback.hashCode(), so subscribing again with the same callback before
                // consent replaces its stored options.
                mWatchOptions.put(callback.hashCode(), optionObj);
                mJSWatchCallback.put(callback.hashCode(), callback);
            }
            mIsGetLocation = false;
            return;
        }
        location(callback, optionObj, false);
        mILocatable.registerReceiver();

    }

    /**
     * The notification is cancelled only when the engine provides a notification-bar setter;
     * provider receivers and background registration are cleared either way.
     */
    protected void uninitializeResources() {
        if (QASDKEngine.getNotificationBarSetter() != null) {
            QASDKEngine.getNotificationBarSetter().cancelNotification(769, mQASDKInstance.getContext());
        }
        mILocatable.clearReceiver();
        unregisterBackgroundRun();
    }

    @JSMethod(promise = false)
    public void unsubscribe() {
        mJSWatchCallback.clear();
        mWatchOptions.clear();
        mILocatable.setQASDKInstance(mQASDKInstance);
        mILocatable.clearWatch();
        uninitializeResources();
    }

    /**
     * Carries one request parked for an OS permission result. The module is held through a
     * WeakReference, so a parked receiver does not keep the module alive for the guide callback.
     * Every construction in this file passes isWx as false, so code 23 here resumes watchPosition.
     */
    protected static class PerReceiver {
        ILocatable mLocatable;
        JSCallback mCallback;
        JSONObject mOptions;
        WeakReference<WXGeolocationModule> mModuleWeakReference;
        boolean isWxCallback;

        public PerReceiver(ILocatable locatable, JSCallback callback, JSONObject options, WXGeolocationModule geoModule, boolean isWx) {
            mLocatable = locatable;
            mCallback = callback;
            mOptions = options;
            mModuleWeakReference = new WeakReference<>(geoModule);
            isWxCallback = isWx;
        }

        /**
         * Fails the caller with 201, then lets the module decide whether to show the permission
         * guide, if the module is still reachable.
         */
        private void noPermission() {
            if (mCallback != null) {
                FastLogUtils.eF(TAG, "user reject");
                mCallback.invoke(Result.builder().fail("user reject", 201));
            }
            if (mModuleWeakReference != null) {
                WXGeolocationModule geolocationModule = mModuleWeakReference.get();
                if (geolocationModule != null) {
                    geolocationModule.checkNoPermissionNeedGuide();
                }
            }
        }

        /**
         * Only grantResults[0], the fine-location entry requested first, decides the outcome. For
         * example, [GRANTED, DENIED] under code 22 still runs getCurrentPosition. An empty or
         * denied result falls through to noPermission, and an unknown code returns without
         * answering the callback.
         */
        private void receivePermission(int callbackId, int[] grantResults) {
            if (callbackId == 22) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocatable.getCurrentPosition(mOptions, mCallback);
                    return;
                }
            } else if (callbackId == 23) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isWxCallback) {
                        mCallback.invoke(Result.builder().success());
                    } else {
                        mLocatable.watchPosition(mOptions, mCallback);
                    }
                    return;
                }
            } else if (callbackId == 37) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocatable.openLocation(mOptions, mCallback);
                    return;
                }
            } else if (callbackId == 38) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocatable.chooseLocation(mOptions, mCallback);
                    return;
                }
            } else {
                FastLogUtils.d(TAG, "Other cases.");
                return;
            }
            noPermission();
        }
    }
}
