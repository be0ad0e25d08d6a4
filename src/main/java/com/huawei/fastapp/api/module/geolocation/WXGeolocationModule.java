/*
 * Exposes geolocation to quick-app scripts: one-shot location, continuous watching, opening or
 * choosing a place on a map, geocoding and reverse geocoding, and queries for enabled providers
 * and supported coordinate systems. Each location entry point first checks the app-level dynamic
 * permission. If it is missing, the request is parked in a callback map or flag and resumed in
 * onRequestDynamicPermissionResult. After that, the system location switch and the Android fine
 * and coarse runtime permissions are checked. A missing runtime permission parks a PerReceiver
 * under request code 22, 23, 37 or 38 until onRequestPermissionsResult replays it through the
 * ILocatable provider, and a pending-request counter decides when a denial guide dialog may
 * appear.
 */
package com.huawei.fastapp.api.module.geolocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.quickgame.quickmodule.api.module.geolocation.location.ILocatable;
import com.huawei.fastapp.api.module.geolocation.location.LocationBean;
import com.huawei.fastapp.api.module.geolocation.location.LocationFactory;
import com.huawei.fastapp.api.module.resident.ResidentFeatureManager;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.PermisssionUtils;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideDialog;
import com.huawei.fastapp.api.utils.permissionguide.location.LocationGuideHelper;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.LocatingStatus;
import com.huawei.fastapp.plugin.PluginSdkInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Implements IdynamicPerCallBack so DynamicPermission can report the app-level prompt result back
 * to this module. Implements Destroyable so destroy releases the provider, the notification and
 * the background registration.
 */
public class WXGeolocationModule extends QAModule implements Destroyable, IdynamicPerCallBack {
    /**
     * Request code passed to startLocationOption by chooseLocation. onActivityResult handles only
     * this value, 100, where the chosen place arrives as a LocationBean.
     */
    private static final int CHOOSE_LOCATION_REQUEST_CODE = 100;
    private static final int CHOOSE_LOCATION_REQUEST_CUR_PERMISSION_CODE = 1;
    /**
     * Both spellings are read as the coordinate-type option, and gcj02 in either one marks the
     * request as gcj02.
     */
    public static final String COORDTYPE = "coordType";
    public static final String COORTYPE = "coorType";
    /**
     * 30 seconds
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    /**
     * Feature key for background running. onActivityBack checks it and unregisterBackgroundRun
     * removes it.
     */
    private static final String GEOLOCATION_SUBSCRIBE = "geolocation.subscribe";
    /**
     * KEY of geocode code
     */
    private static final int KEY_GEO_CODE = 1;
    /**
     * Intent extra under which the picker returns the chosen LocationBean to onActivityResult.
     */
    public static final String KEY_RESULT_DATA = "data";
    /**
     * KEY of reverse geocode code
     */
    private static final int KEY_REVERSE_GEO_CODE = 2;

    /**
     * Request code for openLocation. Its callback is handed straight to startLocationOption, so
     * onActivityResult does not handle this code.
     */
    private static final int OPEN_LOCATION_REQUEST_CODE = 101;

    public static final String PARAM_TYPES = "types";
    private static final String TAG = "WXGeolocationModule";
    public static final String TIMEOUT = "timeout";
    public static final String TYPE = "type";
    /**
     * Only one chooseLocation is tracked. A later call overwrites this callback and mChooseObject,
     * so the result that reaches onActivityResult goes to the latest caller.
     */
    private JSCallback mChooseCallback;
    private JSONObject mChooseObject;
    private DynamicPermission mDynamicPermission;
    private boolean mIsGetLocation;
    /**
     * Created lazily by both guide checks and shared between them.
     */
    private LocationGuideHelper mLocationGuideHelper;
    private PermissionsGuideDialog mLocationNoPermissionGuideDialog;
    private PermissionsGuideDialog mLocationUnableGuideDialog;
    /**
     * openLocation keeps its callback and parsed options here so the request can be resumed when
     * the app-level prompt result comes back.
     */
    private JSCallback openLocationCallback;
    private JSONObject openLocationObject;
    /**
     * Receivers waiting on a system permission result, keyed by callback.hashCode(). A second
     * request with the same callback replaces the first. Code 37 uses mCurPerLocReceiver and code
     * 38 uses mCurPerChooseReceiver.
     */
    protected HashMap<Integer, PerReceiver> mCurWatchPerReceiver = new HashMap<>();
    /**
     * Receivers for code 22, one-shot location, filled by location when the runtime permission is
     * missing.
     */
    private HashMap<Integer, PerReceiver> mCurPerReceiver = new HashMap<>();
    private HashMap<Integer, PerReceiver> mCurPerLocReceiver = new HashMap<>();
    private HashMap<Integer, PerReceiver> mCurPerChooseReceiver = new HashMap<>();
    /**
     * getLocation parks callbacks here, and their options in mLocationOptions, both keyed by
     * callback.hashCode(), while the app-level prompt is open. onRequestDynamicPermissionResult
     * drains this map.
     */
    private HashMap<Integer, JSCallback> mJSLocationCallback = new HashMap<>();
    private HashMap<Integer, JSONObject> mLocationOptions = new HashMap<>();
    /**
     * subscribe's counterpart of the two maps above. unsubscribe empties both, so a watch
     * cancelled during the prompt is not started afterwards.
     */
    private HashMap<Integer, JSCallback> mJSWatchCallback = new HashMap<>();
    private HashMap<Integer, JSONObject> mWatchOptions = new HashMap<>();
    /**
     * Set when openLocation or chooseLocation waits on the app-level prompt. The flag is reset as
     * the result is handled, so each waiting request resumes at most once.
     */
    private boolean isChooseLocationRequest = false;
    private boolean isOpenLocationRequest = false;
    /**
     * Number of runtime permission requests sent and not yet answered. requestPermission adds one,
     * onRequestPermissionsResult subtracts one, and checkNoPermissionNeedGuide shows its dialog
     * only at zero.
     */
    private int mLocationPermissionRequestCount = 0;

    /**
     * Built once with the module. Each entry point calls setQASDKInstance again before use, so the
     * provider works against the current instance.
     */
    protected ILocatable mILocatable = LocationFactory.getLocationProvider(mWXSDKInstance);

    /**
     * Holds everything needed to finish one request after the runtime permission dialog returns.
     * The module is held weakly, so a pending receiver does not keep it reachable.
     */
    protected static class PerReceiver {
        ILocatable mLocatable;
        JSCallback mCallback;
        JSONObject mOptions;
        WeakReference<WXGeolocationModule> mModuleWeakReference;
        /**
         * When true, a granted watch request only reports success instead of starting
         * watchPosition. Every receiver built in this module passes false.
         */
        boolean isWxCallback;

        public PerReceiver(ILocatable locatable, JSCallback callback, JSONObject options, WXGeolocationModule module, boolean isWxCallback) {
            this.mLocatable = locatable;
            this.mCallback = callback;
            this.mOptions = options;
            this.mModuleWeakReference = new WeakReference<>(module);
            this.isWxCallback = isWxCallback;
        }

        /**
         * Rejects with code 201, then lets the module decide whether to show the no-permission
         * guide. The guide step is skipped if the module has already been collected.
         */
        private void noPermission() {
            JSCallback callback = this.mCallback;
            if (callback != null) {
                callback.invoke(Result.builder().fail("user reject", 201));
            }
            WeakReference<WXGeolocationModule> weakReference = this.mModuleWeakReference;
            if (weakReference != null) {
                WXGeolocationModule module = weakReference.get();
                if (module != null) {
                    module.checkNoPermissionNeedGuide();
                }
            }
        }

        /**
         * Codes 22 and 23 come from location, 37 from openLocation and 38 from chooseLocation.
         * Only grantResults[0] decides the outcome, which is the fine-location entry in the order
         * requestPermission asks for, and an empty array counts as a denial. Example: code 22 with
         * results {0, -1} still runs getCurrentPosition.
         */
        private void receivePermission(int requestCode, int[] grantResults) {
            if (requestCode == 22) {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.mLocatable.getCurrentPosition(this.mOptions, this.mCallback);

                } else {
                    noPermission();
                }
            } else if (requestCode == 23) {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    if (this.isWxCallback) {
                        this.mCallback.invoke(Result.builder().success());
                    } else {
                        this.mLocatable.watchPosition(this.mOptions, this.mCallback);
                    }
                } else {
                    noPermission();
                }
            } else if (requestCode == 37) {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.mLocatable.openLocation(this.mOptions, this.mCallback);
                } else {
                    noPermission();
                }
            } else if (requestCode == 38) {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.mLocatable.chooseLocation(this.mOptions, this.mCallback);
                } else {
                    noPermission();
                }
            } else {
                FastLogUtils.d(WXGeolocationModule.TAG, "Other cases.");
            }
        }
     }

    /**
     * Check to determine whether to request dynamic permissions based on background runing scene
     * @return true: means can request dynamic permission, false: means can't request permission.
     * */
    private boolean canRequestPermiss() {
        // Instances other than FastSDKInstance are never blocked. For a PluginSdkInstance, the
        // engine or loader being in the foreground decides. Otherwise the current process must be
        // in the foreground.
        if (!(this.mWXSDKInstance instanceof FastSDKInstance)) {
            return true;
        }
        Context context = this.mWXSDKInstance.getContext();
        String myProcessName = ProcessUtils.getCurrentProcessName(context);
        if (this.mWXSDKInstance instanceof PluginSdkInstance) {
            return ProcessUtils.isEngineOrLoaderForeground(context);
        }
        return ProcessUtils.isProcessRunningForeground(context, myProcessName);
    }

    /**
     * Returns early while requests are still outstanding. With two runtime requests pending,
     * denying the first drops the count from 2 to 1 and shows nothing, so only the last answer can
     * open the dialog.
     */
    private void checkNoPermissionNeedGuide() {
        StringBuilder sb = new StringBuilder();
        sb.append("checkNoPermissionNeedGuide------->");
        sb.append(String.valueOf(this.mLocationPermissionRequestCount));
        FastLogUtils.i(TAG, sb.toString());
        if (this.mLocationPermissionRequestCount > 0) {
            return;
        }
        // The guide needs an Activity context; with any other context nothing is shown or torn
        // down.
        if (this.mWXSDKInstance != null && (this.mWXSDKInstance.getContext() instanceof Activity)) {
            if (this.mLocationGuideHelper == null) {
                this.mLocationGuideHelper = new LocationGuideHelper();
            }
            // When no guide is needed any more, a dialog built earlier is destroyed, so a later
            // denial builds a fresh one.
            if (this.mLocationGuideHelper.checkLocationPermissionNeedGuide(this.mWXSDKInstance.getContext(), Arrays.asList("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"))) {
                if (this.mLocationNoPermissionGuideDialog == null) {
                    this.mLocationNoPermissionGuideDialog = this.mLocationGuideHelper.createLocationNoPermissionDialog(CommonUtils.checkedCast(this.mWXSDKInstance.getContext(), Activity.class, true));
                }
                if (this.mLocationNoPermissionGuideDialog != null) {
                    this.mLocationNoPermissionGuideDialog.show();
                }
            } else if (this.mLocationNoPermissionGuideDialog != null) {
                this.mLocationNoPermissionGuideDialog.destroy();
                this.mLocationNoPermissionGuideDialog = null;
            }
        }
    }

    /**
     * dynamic permission result call back
     * @hide
     * */
    @Override
    public void onRequestDynamicPermissionResult(boolean isAgree) {
        // Resumes every request parked while the app-level prompt was open, in four groups:
        // one-shot callbacks, openLocation, chooseLocation and watch callbacks. On agreement, each
        // goes on to the switch and runtime-permission checks. On refusal, each callback gets code
        // 201.
        StringBuilder sb = new StringBuilder();
        sb.append("onRequestDynamicPermissionResult(),isAgree=");
        sb.append(isAgree);
        FastLogUtils.d(TAG, sb.toString());
        if (this.mJSLocationCallback.size() > 0) {
            Collection<JSCallback> locationCallbacks = this.mJSLocationCallback.values();
            if (locationCallbacks != null && !locationCallbacks.isEmpty()) {
                for (JSCallback callback : locationCallbacks) {
                    if (isAgree) {
                        // Re-enters location, which may still park a PerReceiver under code 22 if
                        // the runtime permission is missing.
                        location(callback, this.mLocationOptions.get(callback.hashCode()), true);
                    } else {
                        callback.invoke(Result.builder().fail("user reject", 201));
                    }

                }
            }
            // Clearing after the loop means each parked callback is resumed once per prompt
            // result.
            this.mJSLocationCallback.clear();
        }
        // Mirrors the tail of openLocation using the stored callback and options.
        if (this.isOpenLocationRequest) {
            this.isOpenLocationRequest = false;
            if (isAgree) {
                // The switch is checked here rather than before the prompt, so its state at the
                // time of agreement decides the path.
                if (isSysLocationEnabled(this.mWXSDKInstance.getContext())) {
                    if (checkPermission()) {
                        BaiduLocationProxy.ILocationOptions locationOptions = BaiduLocationProxy.getLocationOptions();
                        if (locationOptions == null) {
                            if (this.openLocationCallback != null) {
                                this.openLocationCallback.invoke(Result.builder().fail("Not support openLocation."));
                            }
                        } else {
                            // openLocationObject holds the parsed options, while the direct path
                            // in openLocation passes the raw params string.
                            locationOptions.startLocationOption(this.mWXSDKInstance, this.openLocationObject.toString(), 1, OPEN_LOCATION_REQUEST_CODE, this.openLocationCallback);
                        }
                    } else {
                        HashMap<Integer, PerReceiver> receivers = this.mCurPerLocReceiver;
                        JSCallback openCallback = this.openLocationCallback;
                        // Objects.hashCode gives 0 for a null callback, so each callback,
                        // including null, has exactly one slot.
                        receivers.put(Integer.valueOf(Objects.hashCode(openCallback)), new PerReceiver(this.mILocatable, this.openLocationCallback, this.openLocationObject, this, false));
                        // The receiver already carries the callback and options, so nulls are
                        // passed. The answer is routed to mCurPerLocReceiver by code 37.
                        requestPermission(null, null, 37);
                    }
                } else {
                    FastLogUtils.i(TAG, "location switch closed");
                    // With the switch off, the callback gets no result here; only the guide dialog
                    // may appear.
                    checkLocationUnableNeedGuide();
                }
            } else {
                JSCallback openCallback = this.openLocationCallback;
                if (openCallback != null) {
                    openCallback.invoke(Result.builder().fail("user reject", 201));
                }
            }
        }
        // Same steps as the openLocation block above, but resumed with mChooseCallback and
        // mChooseObject.
        if (this.isChooseLocationRequest) {
            this.isChooseLocationRequest = false;
            if (isAgree) {
                if (isSysLocationEnabled(this.mWXSDKInstance.getContext())) {
                    if (checkPermission()) {
                        BaiduLocationProxy.ILocationOptions chooseOptions = BaiduLocationProxy.getLocationOptions();
                        if (chooseOptions == null) {
                            if (this.mChooseCallback != null) {
                                this.mChooseCallback.invoke(Result.builder().fail("Not support openLocation."));
                            }
                        } else {
                            // The picker gets a null callback because the chosen place comes back
                            // through onActivityResult. The 2 and CHOOSE_LOCATION_REQUEST_CODE
                            // match the direct call in chooseLocation.
                            chooseOptions.startLocationOption(this.mWXSDKInstance, this.mChooseObject.toString(), 2, CHOOSE_LOCATION_REQUEST_CODE, null);
                        }
                    } else {
                        this.mCurPerChooseReceiver.put(Integer.valueOf(Objects.hashCode(this.mChooseCallback)), new PerReceiver(this.mILocatable, this.mChooseCallback, this.mChooseObject, this, false));
                        requestPermission(null, null, 38);
                    }
                } else {
                    FastLogUtils.i(TAG, "location switch closed");
                    checkLocationUnableNeedGuide();
                }
            } else {
                JSCallback chooseCallback = this.mChooseCallback;
                if (chooseCallback != null) {
                    chooseCallback.invoke(Result.builder().fail("user reject", 201));
                }
            }
        }
        // Watch callbacks follow the same pattern with isCurrentPosition false. registerReceiver
        // is called after each location call, even when location only parked a code 23 receiver.
        if (this.mJSWatchCallback.size() > 0) {
            Collection<JSCallback> watchCallbacks = this.mJSWatchCallback.values();
            if (watchCallbacks != null && !watchCallbacks.isEmpty()) {
                for (JSCallback watchCallback : watchCallbacks) {
                    if (isAgree) {
                        location(watchCallback, this.mWatchOptions.get(watchCallback.hashCode()), false);
                        this.mILocatable.registerReceiver();
                    } else {
                        watchCallback.invoke(Result.builder().fail("user reject", 201));
                    }

                }
            }
            this.mJSWatchCallback.clear();
        }
    }

    /**
     * Relies on mDynamicPermission having been created by checkDynamicPermission, which both
     * callers run first. If it is still null, nothing is requested and the parked callbacks wait.
     */
    private void requestBaiduLocPermission() {
        DynamicPermission dynamicPermission = this.mDynamicPermission;
        if (dynamicPermission != null) {
            // DynamicPermission has one location prompt; the gcj02 path asks through it too.
            dynamicPermission.requestDynamicPermission(this.mWXSDKInstance, this, "ACCESS_FINE_LOCATION");
        }
    }

    private void updatePermissionRequestCount(int delta) {
        this.mLocationPermissionRequestCount += delta;
    }

    /**
     * Reports an input parameter error to the callback.
     * @param callback location callback
     * */
    protected void callJsFail(JSCallback callback) {
        if (callback != null) {
            callback.invoke(Result.builder().fail("input parameter error", 202));
        }
    }

    /**
     * Find out if dynamic permission has been set.
     * @return ture or false
     * @hide
     * */
    protected boolean checkDynamicPermission() {
        // Only a FastSDKInstance supplies a package name; other instances check with null. The
        // DynamicPermission is created here on first use, and both prompt methods depend on that.
        String packageName;
        QASDKInstance instance = this.mWXSDKInstance;
        if (instance instanceof FastSDKInstance) {
            packageName = ((FastSDKInstance) instance).getPackageInfo().getPackageName();
        } else {
            packageName = null;
        }
        if (this.mDynamicPermission == null) {
            this.mDynamicPermission = new DynamicPermission(this.mWXSDKInstance.getContext());
        }
        return this.mDynamicPermission.checkDynamicPermission(packageName, "ACCESS_FINE_LOCATION");
    }

    /**
     * Shows a guide dialog if the system location switch needs to be turned on.
     * @hide
     * */
    protected void checkLocationUnableNeedGuide() {
        // Uses the same lazy helper and Activity requirement as checkNoPermissionNeedGuide, but
        // for the system location switch.
        if (this.mWXSDKInstance != null && (this.mWXSDKInstance.getContext() instanceof Activity)) {
            if (this.mLocationGuideHelper == null) {
                this.mLocationGuideHelper = new LocationGuideHelper();
            }
            if (this.mLocationGuideHelper.checkLocationEnableNeedGuide(this.mWXSDKInstance.getContext())) {
                if (this.mLocationUnableGuideDialog == null) {
                    this.mLocationUnableGuideDialog = this.mLocationGuideHelper.createLocationUnableDialog(CommonUtils.checkedCast(this.mWXSDKInstance.getContext(), Activity.class, true));
                }
                if (this.mLocationUnableGuideDialog != null) {
                    this.mLocationUnableGuideDialog.show();
                }
            } else if (this.mLocationUnableGuideDialog != null) {
                this.mLocationUnableGuideDialog.destroy();
                this.mLocationUnableGuideDialog = null;
            }
        }
    }

    /**
     * Check for permission.
     * @hide
     * */
    protected boolean checkPermission() {
        // Both fine and coarse location must be granted. Holding one without the other counts as
        // missing and leads to a runtime request.
        Context context = this.mWXSDKInstance.getContext();
        return PermisssionUtils.hasSystemPermission(context, "android.permission.ACCESS_FINE_LOCATION") && PermisssionUtils.hasSystemPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * Select location of the place where the user.
     * @param params options
     * @param callback callback
     * */
    @JSMethod(uiThread = false)
    public void chooseLocation(Object params, JSCallback callback) {
        // Outside the China service country the call fails with 205 before any state changes.
        if (!AgreementUtil.INST.isServiceCountryChina()) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("This feature is not supported in current service country!", 205));
            }
            return;
        }
        this.mILocatable.setQASDKInstance(this.mWXSDKInstance);
        // The callback is stored before validation, so even a rejected call replaces an earlier
        // pending choose callback.
        this.mChooseCallback = callback;
        JSONObject options = new JSONObject();
        // Null params keep an empty options object. Latitude and longitude are optional here, and
        // ranges are checked only when both are non-empty. Example: latitude 95 with longitude 10
        // fails with 202, while latitude 95 alone passes.
        if (params != null) {
            try {
                options = JSON.parseObject(params.toString());
                String latitude = options.getString("latitude");
                String longitude = options.getString("longitude");
                if (!TextUtils.isEmpty(latitude)) {
                    if (!TextUtils.isEmpty(longitude)) {
                        double latitudeValue = options.getDoubleValue("latitude");
                        if (latitudeValue < -90.0d || latitudeValue > 90.0d) {
                            FastLogUtils.e("openLocation center value not in the range latitude[-90~90]");
                            callJsFail(callback);
                            return;
                        }
                        double longitudeValue = options.getDoubleValue("longitude");
                        if (longitudeValue < -180.0d || longitudeValue > 180.0d) {
                            FastLogUtils.e("openLocation center value not in the range longitude[-180~180]");
                            callJsFail(callback);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                FastLogUtils.w(TAG, "Exception at chooseLocation");
                if (callback != null) {
                    callback.invoke(Result.builder().fail("input parameter error", 202));
                }
                return;
            }
        }
        this.mChooseObject = options;
        // Without the app-level permission, the request stays in mChooseObject and
        // mChooseCallback, and the flag lets onRequestDynamicPermissionResult resume it.
        if (!checkDynamicPermission()) {
            this.isChooseLocationRequest = true;
            requestDynamicPermission(); 
            return;
        }
        if (isSysLocationEnabled(this.mWXSDKInstance.getContext())) {
            if (checkPermission()) {
                BaiduLocationProxy.ILocationOptions locationOptions = BaiduLocationProxy.getLocationOptions();
                if (locationOptions == null) {
                    if (callback != null) {
                        // Without the option provider, the picker is unavailable and the callback
                        // fails without an error code.
                        callback.invoke(Result.builder().fail("Not support choose location."));
                        return;
                    }
                    return;
                }
                String jSONString = options.toString();
                locationOptions.startLocationOption(this.mWXSDKInstance, jSONString, 2, CHOOSE_LOCATION_REQUEST_CODE, null);
                return;
            }
            // A missing runtime permission parks a receiver under code 38, which
            // onRequestPermissionsResult hands to chooseLocation on the provider.
            this.mCurPerChooseReceiver.put(Integer.valueOf(Objects.hashCode(callback)), new PerReceiver(this.mILocatable, callback, options, this, false));
            requestPermission(null, null, 38);
            return;
        }
        FastLogUtils.i(TAG, "location switch closed");
        checkLocationUnableNeedGuide();
    }

    @Override
    public void destroy() {
        // Releases the provider first, then the notification, receiver and background registration
        // in uninitializeResources.
        this.mILocatable.destroy();
        uninitializeResources();
    }

    /**
     * Geography coding interface.
     * @param params options
     * @param callback callback
     * */
    @JSMethod(uiThread = false)
    public void geocodeQuery(Object params, JSCallback callback) {
        // A null callback makes this a no-op. The 1 passed last equals KEY_GEO_CODE, and
        // reverseGeocodeQuery passes 2, the KEY_REVERSE_GEO_CODE value. No permission or country
        // check is made here.
        if (callback != null) {
            FastLogUtils.d(TAG, "geocodeQuery start");
            BaiduLocationProxy.IBaiduLocationInfo baiduLocationInfo = BaiduLocationProxy.getBaiduLocationInfo();
            if (baiduLocationInfo == null) {
                callback.invoke(Result.builder().fail("Not support geocodeQuery"));
            } else {
                baiduLocationInfo.getBaiduLocationInfo(this.mWXSDKInstance.getContext(), params, callback, 1);
            }
        }
    }

    /**
     * One-time location interface.
     * @param params options
     * @param callback callback
     * @hide
     * */
    @JSMethod
    public void getLocation(String params, @Nullable JSCallback callback) {
        JSONObject options;
        FastLogUtils.d(TAG, "[KPI]getLocation(),params = " + params + ",pid=" + android.os.Process.myPid());
        // Null params are allowed and give null options; malformed JSON fails with 202.
        if (params != null) {
            try {
                options = JSON.parseObject(params);
            } catch (JSONException e) {
                FastLogUtils.w(TAG, e);
                if (callback != null) {
                    callback.invoke(Result.builder().fail("input parameter error", 202));
                }
                return;
            }
        } else {
            options = null;
        }
        // Outside the China service country only gcj02 requests are refused with 205; wgs84 or
        // unspecified types continue.
        if (options != null && !AgreementUtil.INST.isServiceCountryChina()) {
            String coorType = options.getString(COORTYPE);
            String coordType = options.getString(COORDTYPE);
            if ("gcj02".equals(coorType) || "gcj02".equals(coordType)) {
                if (callback != null) {
                    callback.invoke(Result.builder().fail("This feature is not supported in current service country!", 205));
                }
                return;
            }
        }
        this.mILocatable.setQASDKInstance(this.mWXSDKInstance);
        // Without app-level permission, a background call fails with 201. Otherwise the callback
        // and options are parked under callback.hashCode() until the prompt result. gcj02 requests
        // in China go through requestBaiduLocPermission, and all others through
        // requestDynamicPermission.
        if (!checkDynamicPermission()) {
            if (!canRequestPermiss() && callback != null) {
                callback.invoke(Result.builder().fail("app is running background", 201));
            } else {
                if (callback != null) {
                    this.mJSLocationCallback.put(callback.hashCode(), callback);
                    this.mLocationOptions.put(callback.hashCode(), options);
                }
                this.mIsGetLocation = true;
                if (isBaiduLocation(options)) {
                    requestBaiduLocPermission();
                } else {
                    requestDynamicPermission();
                }
            }
        } else {
            // With app-level permission granted, location handles the switch and runtime checks
            // directly.
            location(callback, options, true);
        }
    }

    /**
     * Gets the type of location service supported in the current system.
     * @param callback callback
     * */
    @JSMethod
    public void getLocationType(@Nullable JSCallback callback) {
        // If no LocationManager is available, the method returns without invoking the callback.
        Object systemService = this.mWXSDKInstance.getContext().getSystemService("location");
        LocationManager locationManager = null;
        if (systemService instanceof LocationManager) {
            locationManager = (LocationManager) systemService;
        }
        if (locationManager == null) {
            FastLogUtils.e(TAG, "location manager is null.");
            return;
        }
        boolean gpsEnabled = locationManager.isProviderEnabled("gps");
        boolean networkEnabled = locationManager.isProviderEnabled("network");
        // Example: gps off and network on gives types ["network"]. Both off gives an empty list
        // rather than a failure.
        ArrayList types = new ArrayList();
        if (gpsEnabled) {
            types.add("gps");
        }
        if (networkEnabled) {
            types.add("network");
        }
        JSONObject result = new JSONObject();
        try {
            result.put("types", types);
            if (callback != null) {
                callback.invoke(Result.builder().success(result));
            }
        } catch (JSONException e) {
            FastLogUtils.w(TAG, "get location type json exception.");
        }
    }

    /**
     * Get the supported location coordinate system.
     * @return Location coordinate system.
     * */
    @JSMethod(uiThread = false, promise = false)
    public List getSupportedCoordTypes() {
        // wgs84 is always listed, and gcj02 is added only in the China service country, so the
        // result is [wgs84] or [wgs84, gcj02].
        ArrayList types = new ArrayList();
        types.add("wgs84");
        if (AgreementUtil.INST.isServiceCountryChina()) {
            types.add("gcj02");
        }
        return types;
    }

    /**
     * Determine whether the system is open
     * @param context context
     * @return true（open）, false（closed）
     * */
    protected boolean isSysLocationEnabled(Context context) {
        // On API 22 and below the switch is treated as on without a check. Newer versions ask
        // isopenGPS, which also records the switch state in LocatingStatus.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || isopenGPS(context);
    }

    @Override
    public boolean onActivityBack() {
        // Only logs whether background running is needed; the return value comes from the
        // superclass.
        if (ResidentFeatureManager.getInstance().decideIsNeedRunInBackground(GEOLOCATION_SUBSCRIBE)) {
            FastLogUtils.d(TAG, "onActivityBack need run in background");
        }
        return super.onActivityBack();
    }

    /**
     * Method for module callback to the activity.
     * */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Dialogs are destroyed and nulled so the guide checks build new ones if called again.
        if (this.mLocationUnableGuideDialog != null) {
            this.mLocationUnableGuideDialog.destroy();
            this.mLocationUnableGuideDialog = null;
        }
        if (this.mLocationNoPermissionGuideDialog != null) {
            this.mLocationNoPermissionGuideDialog.destroy();
            this.mLocationNoPermissionGuideDialog = null;
        }
        if (this.mDynamicPermission != null) {
            this.mDynamicPermission.onActivityDestroy2();
        }
        BaiduLocationProxy.IBaiduLocationInfo baiduLocationInfo = BaiduLocationProxy.getBaiduLocationInfo();
        if (baiduLocationInfo != null) {
            baiduLocationInfo.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK. For any other result code, and for a missing intent, the event
        // is only logged and the choose callback is not invoked.
        if (resultCode != -1) {
            FastLogUtils.e("LocationModule", "Result code is not OK.");
            return;
        }
        
        if (intent == null) {
            FastLogUtils.e("LocationModule", "Data is null.");
            return;
        }
        try {
            // Only the choose picker result is handled. The bean is stamped as gcj02 with errMsg
            // chooseLocation:ok before it is returned, and a missing bean fails with 1000.
            if (requestCode == 100 && this.mChooseCallback != null) {
                LocationBean locationBean = (LocationBean) intent.getParcelableExtra(KEY_RESULT_DATA);
                if (locationBean != null) {
                    locationBean.setCoordType("gcj02");
                    locationBean.setErrMsg("chooseLocation:ok");
                    this.mChooseCallback.invoke(Result.builder().success(locationBean));
                } else {
                    this.mChooseCallback.invoke(Result.builder().fail("choose location is invalid", 1000));
                }
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "get value from intent exception");
        }
    }

    /**
     * Permission requests return a result.
     * @param requestCode: requestCode
     * @param permissions： permissions
     * @param grantResults: permissions value
     * @hide
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FastLogUtils.d(TAG, "onRequestPermissionsResult(),requestCode = " + requestCode);
        // The pending count drops before receivers run, so a denial in the last outstanding
        // request can show the guide.
        updatePermissionRequestCount(-1);
        // Each code drains its own map, runs every receiver with the same grant results, clears
        // the map, then forwards the result to SystemDynamicPermission. Other codes leave the
        // count decremented and touch no map.
        if (requestCode == 23) {
            Collection<PerReceiver> watchReceivers = this.mCurWatchPerReceiver.values();
            if (watchReceivers != null && !watchReceivers.isEmpty()) {
                for (PerReceiver perReceiver : watchReceivers) {
                    perReceiver.receivePermission(23, grantResults);
                }
            }
            this.mCurWatchPerReceiver.clear();
            SystemDynamicPermission.onRequestPermissionsResult(this.mWXSDKInstance, permissions, grantResults);
        } else if (requestCode == 22) {
            Collection<PerReceiver> locationReceivers = this.mCurPerReceiver.values();
            if (locationReceivers != null && !locationReceivers.isEmpty()) {
                for (PerReceiver perReceiver : locationReceivers) {
                    perReceiver.receivePermission(22, grantResults);
                }
            }
            this.mCurPerReceiver.clear();
            SystemDynamicPermission.onRequestPermissionsResult(this.mWXSDKInstance, permissions, grantResults);
        } else if (requestCode == 37) {
            Collection<PerReceiver> openReceivers = this.mCurPerLocReceiver.values();
            if (openReceivers != null && !openReceivers.isEmpty()) {
                for (PerReceiver perReceiver : openReceivers) {
                    perReceiver.receivePermission(37, grantResults);
                }
            }
            this.mCurPerLocReceiver.clear();
            SystemDynamicPermission.onRequestPermissionsResult(this.mWXSDKInstance, permissions, grantResults);
        } else if (requestCode == 38) {
            // Code 38 uses mCurPerChooseReceiver, kept apart from the code 37 receivers.
            Collection<PerReceiver> chooseReceivers = this.mCurPerChooseReceiver.values();
            if (chooseReceivers != null && !chooseReceivers.isEmpty()) {
                for (PerReceiver perReceiver : chooseReceivers) {
                    perReceiver.receivePermission(38, grantResults);
                }
            }
            this.mCurPerChooseReceiver.clear();
            SystemDynamicPermission.onRequestPermissionsResult(this.mWXSDKInstance, permissions, grantResults);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    /**
     * Open the map location.
     * @param params options
     * @param callback callback
     * */
    @JSMethod(uiThread = false)
    public void openLocation(Object params, JSCallback callback) {
        JSONObject options;
        // Like chooseLocation, this is limited to the China service country.
        if (!AgreementUtil.INST.isServiceCountryChina()) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("This feature is not supported in current service country!", 205));
            }
            return;
        }
        this.mILocatable.setQASDKInstance(this.mWXSDKInstance);
        // Here both latitude and longitude are required. A missing one fails with 202, as does
        // null params, whose toString throws inside the try. Example: latitude 30 with longitude
        // 200 fails the longitude range check.
        try {
            options = JSON.parseObject(params.toString());
            String latitude = options.getString("latitude");
            String longitude = options.getString("longitude");
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                callJsFail(callback);
                return;
            }
            double latitudeValue = options.getDoubleValue("latitude");
            if (latitudeValue < -90.0d || latitudeValue > 90.0d) {
                FastLogUtils.e("openLocation center value not in the range latitude[-90~90]");
                callJsFail(callback);
                return;
            }
            double longitudeValue = options.getDoubleValue("longitude");
            if (longitudeValue < -180.0d || longitudeValue > 180.0d) {
                FastLogUtils.e("openLocation center value not in the range longitude[-180~180]");
                callJsFail(callback);
                return;
            }
        } catch (Exception e) {
            FastLogUtils.w(TAG, "JSONException");
            if (callback != null) {
                callback.invoke(Result.builder().fail("input parameter error", 202));
            }
            return;
        }
        // Options and callback are saved only after validation, for use by
        // onRequestDynamicPermissionResult.
        this.openLocationObject = options;
        this.openLocationCallback = callback;
        if (!checkDynamicPermission()) {
            this.isOpenLocationRequest = true;
            requestDynamicPermission();
        } else if (isSysLocationEnabled(this.mWXSDKInstance.getContext())) {
            if (checkPermission()) {
                BaiduLocationProxy.ILocationOptions locationOptions = BaiduLocationProxy.getLocationOptions();
                if (locationOptions == null) {
                    if (callback == null) {
                        return;
                    }
                    callback.invoke(Result.builder().fail("Not support openLocation."));
                    return;
                }
                // The raw params string goes to the map screen together with the callback, so this
                // result does not come through onActivityResult.
                locationOptions.startLocationOption(this.mWXSDKInstance, params.toString(), 1, OPEN_LOCATION_REQUEST_CODE, callback);
            } else {
                HashMap<Integer, PerReceiver> receivers = this.mCurPerLocReceiver;
                Integer key = Integer.valueOf(Objects.hashCode(callback));
                ILocatable locatable = this.mILocatable;
                receivers.put(key, new PerReceiver(locatable, callback, options, this, false));
                requestPermission(null, null, 37);
            }
        } else {
            FastLogUtils.i(TAG, "location switch closed");
            checkLocationUnableNeedGuide();
        }
    }

    /**
     * @hide
     * */
    protected void requestDynamicPermission() {
        // Shared app-level prompt for getLocation, subscribe, openLocation and chooseLocation. Its
        // answer arrives in onRequestDynamicPermissionResult.
        DynamicPermission dynamicPermission = this.mDynamicPermission;
        if (dynamicPermission != null) {
            dynamicPermission.requestDynamicPermission(this.mWXSDKInstance, this, "ACCESS_FINE_LOCATION");
        }
    }

    /**
     * Permission request
     * @param options options
     * @param callback callback
     * @param requestCode: requestCode
     * @hide
     * */
    protected void requestPermission(JSONObject options, JSCallback callback, int requestCode) {
        // Callers register their receivers before this runs, and the receivers are found again by
        // request code. Without a context no request is made and the counter stays unchanged. Fine
        // location is listed first, which is the entry receivePermission checks.
        if (this.mWXSDKInstance.getContext() != null) {
            updatePermissionRequestCount(1);
            SystemDynamicPermission.requestPermissions(this.mWXSDKInstance, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, requestCode, new SystemDynamicPermission.PermissionCallback() {
                @Override
                public void onPermissionCallback(int code, String[] permissions, int[] grantResults) {
                    // The answer is routed back through onRequestPermissionsResult, which
                    // decrements the counter and dispatches by code.
                    WXGeolocationModule.this.onRequestPermissionsResult(code, permissions, grantResults);
                }
            });
        }
    }

    /**
     * Reverse geographic coding interface.
     * @param params options
     * @param callback callback.
     * */
    @JSMethod(uiThread = false)
    public void reverseGeocodeQuery(Object params, JSCallback callback) {
        // Same as geocodeQuery, except that 2 is passed as the last argument.
        if (callback != null) {
            FastLogUtils.d(TAG, "reverseGeocodeQuery start");
            BaiduLocationProxy.IBaiduLocationInfo baiduLocationInfo = BaiduLocationProxy.getBaiduLocationInfo();
            if (baiduLocationInfo == null) {
                callback.invoke(Result.builder().fail("Not support geocodeQuery"));
            } else {
                baiduLocationInfo.getBaiduLocationInfo(this.mWXSDKInstance.getContext(), params, callback, 2);
            }
        }
    }

    /**
     * Continuous positioning interface.
     * @param params: json string
     * @param callback callback
     * */
    @JSMethod(promise = false)
    public void subscribe(String params, @Nullable JSCallback callback) {
        JSONObject options;
        // Uses the same parsing and country rules as getLocation.
        if (params != null) {
            try {
                options = JSON.parseObject(params);
            } catch (JSONException e) {
                FastLogUtils.w(TAG, e);
                if (callback != null) {
                    callback.invoke(Result.builder().fail("input parameter error", 202));
                }
                return;
            }
        } else {
            options = null;
        }
        if (options != null && !AgreementUtil.INST.isServiceCountryChina()) {
            String coorType = options.getString(COORTYPE);
            String coordType = options.getString(COORDTYPE);
            if ("gcj02".equals(coorType) || "gcj02".equals(coordType)) {
                if (callback != null) {
                    callback.invoke(Result.builder().fail("This feature is not supported in current service country!", 205));
                }
                return;
            }
        }
        this.mILocatable.setQASDKInstance(this.mWXSDKInstance);
        if (!checkDynamicPermission()) {
            
            // Unlike getLocation, the background case returns right after failing.
            if (!canRequestPermiss() && callback != null) {
                callback.invoke(Result.builder().fail("app is running background", 201));
                return;
            }
            if (isBaiduLocation(options)) {
                requestBaiduLocPermission();
            } else {
                requestDynamicPermission();
            }
            // Parked watches are started by onRequestDynamicPermissionResult and removed by
            // unsubscribe.
            if (callback != null) {
                this.mWatchOptions.put(callback.hashCode(), options);
                this.mJSWatchCallback.put(callback.hashCode(), callback);
            }
            this.mIsGetLocation = false;
        } else {
            // With permission, watching starts or a code 23 receiver is parked, and the provider
            // receiver is registered straight away.
            location(callback, options, false);
            this.mILocatable.registerReceiver();
        }
    }

    /**
     * uninitialize resources
     * @hide
     * */
    protected void uninitializeResources() {
        // Cancels notification 769 if a setter exists, clears the provider's receiver and drops
        // the background feature registration.
        if (QASDKEngine.getNotificationBarSetter() != null) {
            QASDKEngine.getNotificationBarSetter().cancelNotification(769, this.mWXSDKInstance.getContext());
        }
        this.mILocatable.clearReceiver();
        unregisterBackgroundRun();
    }

    /**
     * Stops continuous positioning and releases its resources.
     * */
    @JSMethod(promise = false)
    public void unsubscribe() {
        // Clearing the parked watch maps first means a prompt still open cannot start these
        // watches later. Receivers already parked under code 23 remain in mCurWatchPerReceiver.
        this.mJSWatchCallback.clear();
        this.mWatchOptions.clear();
        this.mILocatable.setQASDKInstance(this.mWXSDKInstance);
        this.mILocatable.clearWatch();
        uninitializeResources();
    }

    /**
     * Common path for one-shot requests (isCurrentPosition true) and watches. With the switch on
     * and both permissions held, the provider is called directly. A missing permission parks a
     * receiver under code 22 or 23. With the switch off, the call fails with 1000 when there is a
     * callback and offers the guide.
     */
    private void location(JSCallback callback, JSONObject options, boolean isCurrentPosition) {
        if (isSysLocationEnabled(this.mWXSDKInstance.getContext())) {
            if (checkPermission()) {
                if (isCurrentPosition) {
                    this.mILocatable.getCurrentPosition(options, callback);
                } else {
                    this.mILocatable.watchPosition(options, callback);
                }
            } else if (isCurrentPosition) {
                this.mCurPerReceiver.put(Integer.valueOf(Objects.hashCode(callback)), new PerReceiver(this.mILocatable, callback, options, this, false));
                requestPermission(options, callback, 22);
            } else {
                this.mCurWatchPerReceiver.put(Integer.valueOf(Objects.hashCode(callback)), new PerReceiver(this.mILocatable, callback, options, this, false));
                requestPermission(options, callback, 23);
            }
        } else if (callback != null) {
            callback.invoke(Result.builder().fail("location switch closed", 1000));
            FastLogUtils.i(TAG, "getLocation, location switch closed");
            checkLocationUnableNeedGuide();
        } else {
            checkLocationUnableNeedGuide();
        }
    }

    /**
     * Returns true only in the China service country with gcj02 in either coordType or coorType.
     * Example: coordType gcj02 outside China gives false, though getLocation and subscribe reject
     * that case earlier.
     */
    private boolean isBaiduLocation(JSONObject options) {
        boolean isServiceCountryChina = AgreementUtil.INST.isServiceCountryChina();
        if (!isServiceCountryChina) {
            return false;
        }
        boolean isGcj02 = false;
        if (options != null) {
            String coorType = options.getString(COORTYPE);
            String coordType = options.getString(COORDTYPE);
            if ("gcj02".equals(coorType) || "gcj02".equals(coordType)) {
                isGcj02 = true;
            }
        }
        return isGcj02;
    }

    public static boolean isopenGPS(Context context) {
        // A null context or a missing LocationManager returns false without updating
        // LocatingStatus.
        if (context == null) {
            return false;
        }
        LocationManager locationManager = CommonUtils.checkedCast(context.getSystemService("location"), LocationManager.class, true);
        if (locationManager == null) {
            FastLogUtils.e(TAG, "getLocationManager failed");
            return false;
        }
        boolean gpsEnabled = locationManager.isProviderEnabled("gps");
        boolean networkEnabled = locationManager.isProviderEnabled("network");
        // Either provider counts as on, and the combined state is stored in LocatingStatus before
        // being returned.
        if (!gpsEnabled && !networkEnabled) {
            LocatingStatus.INST.setSysSwithOpened(false);
        } else {
            LocatingStatus.INST.setSysSwithOpened(true);
        }
        return gpsEnabled || networkEnabled;
    }

    private void unregisterBackgroundRun() {
        // Only a FastSDKInstance has a background registration to remove.
        if (this.mWXSDKInstance instanceof FastSDKInstance) {
            ResidentFeatureManager.getInstance().unregisterFeature((FastSDKInstance) this.mWXSDKInstance, "system.geolocation", GEOLOCATION_SUBSCRIBE);
        }
    }
}
