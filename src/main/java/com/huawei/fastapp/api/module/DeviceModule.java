/*
 * Serves device data to JavaScript pages: hardware, display, locale, storage, theme and several
 * identifiers, returned either through JSCallback payloads or as synchronous maps. getId,
 * getDeviceId, getUDID, getUserId, getOAID and getSerial each register a listener under one
 * per-instance ASyncReusableEvent id. A listener's onFirstRegisterInLoop starts a permission flow
 * that ends in onPermissonEnd, which fires that id with a Boolean; onEvent turns it into a success
 * or failure payload. The hasDeviceId flag, raised by setNeedDeviceId and cleared by
 * onPermissonEnd, decides whether that flow asks for READ_PHONE_STATE. Font-scale callbacks are
 * kept in a list, notified on configuration changes and cleared, with the pending event answered,
 * in onActivityDestroy.
 */
package com.huawei.fastapp.api.module;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.api.common.ExceptionResult;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.ASyncReusableEvent;
import com.huawei.fastapp.api.utils.EMUISupportUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Also acts as the dynamic-permission callback: DynamicPermission reports back through
 * onRequestDynamicPermissionResult, which continues the same flow that requestAllPermission
 * started.
 */
public class DeviceModule extends QAModule implements IdynamicPerCallBack {
    private static final String TAG = "DeviceModule";

    private static final String ID_TYPE = "type";

    private static final String ID_TYPE_DEVICE_ID = "deviceId";

    private static final String ID_TYPE_OAID = "advertisingId";

    private static final String ID_TYPE_FASTAAID = "oaid";

    private static final String ID_TYPE_DEVICE = "device";

    private static final String ID_TYPE_MAC = "mac";

    private static final String ID_TYPE_USER = "user";

    private static final String ID_TYPE_USER_ID = "userId";

    private static final String ID_TYPE_UDID = "deviceUdid";

    private static final String ID_TYPE_CPUINFO = "cpuInfo";

    private static final String ID_TYPE_AVAILABLESTORAGE = "availableStorage";

    private static final String ID_TYPE_TOTALSTORAGE = "totalStorage";

    private static final String ID_SN = "serial";

    private static final String SEPARATOR = " ";

    private static final String COUNTRY_CODE = "countryCode";

    private static final String SERVICE_COUNTRY_CODE = "serviceCountryCode";

    private static final String SCREEN_LOGIC_WIDTH = "screenLogicWidth";

    private static final String SCREEN_LOGIC_HEIGHT = "screenLogicHeight";

    private static final String WINDOW_LOGIC_WIDTH = "windowLogicWidth";

    private static final String WINDOW_LOGIC_HEIGHT = "windowLogicHeight";

    private static final int MILLIS_TO_MINUTES = 60000;

    private static final int MINUTES_TO_HOURS = 60;

    private static final int TIME_DIGITS = 2;

    private static final String CPU_INFO_FILE = "/proc/cpuinfo";


    /**
     * Appending this module object's string form makes the event id specific to this instance, so
     * pending identifier requests of one module are not answered by another module's permission
     * result.
     */
    private String ASYNC_EVENT_ID_READ_PHONE_STATE = "com.huawei.fastapp.api.module.DeviceModule.GetDeviceId.RequestPermission."
        + this;

    /**
     * Sticky request flag: setNeedDeviceId only ORs into it, so any pending call that needs the
     * device id makes the next permission flow check READ_PHONE_STATE; onPermissonEnd resets it to
     * false once a result is fired.
     */
    private boolean hasDeviceId;
    /**
     * Read-only field exposed to JavaScript under the alias platform, carrying the fixed
     * versionCode from Platform.
     */
    @JSField(readonly = true, uiThread = false, alias = "platform")
    private Platform platform;
    /**
     * Callbacks registered by onFontScaleChange; duplicates are filtered on insert and the list is
     * emptied in onActivityDestroy.
     */
    private List<JSCallback> lstFontScalChangeCallbacks = new ArrayList<JSCallback>();
    /**
     * Last font scale that was broadcast; starting at 0.0f means the first configuration change
     * carrying any real scale such as 1.0 differs and triggers a notification.
     */
    private float oldFontScale = 0.0f;

    /**
     * Exposed to JavaScript as read-only allowTrackOAID and starts as false.
     */
    @JSField(readonly = true, uiThread = false, alias = "allowTrackOAID")
    private boolean allowTrackOAID = false;

    private static void callbackJs(JSCallback callback, Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * Tag names accepted from the theme description file; any other start tag in that file is
     * ignored by readThemeInfoInThread.
     */
    private static final List<String> THEME_FIELDS_LST = new ArrayList<String>(Arrays.asList("title", "title-cn",
        "author", "designer", "version", "font", "font-cn"));

    /**
     * Renames accepted theme tags to the keys sent to the page; for example title-cn becomes
     * titleCn and font-cn becomes fontCn, while plain names map to themselves.
     */
    private static final Map<String, String> THEME_FIELDS_MAP = new HashMap<String, String>();

    static {
        THEME_FIELDS_MAP.put("title", "title");
        THEME_FIELDS_MAP.put("title-cn", "titleCn");
        THEME_FIELDS_MAP.put("author", "author");
        THEME_FIELDS_MAP.put("designer", "designer");
        THEME_FIELDS_MAP.put("version", "version");
        THEME_FIELDS_MAP.put("font", "font");
        THEME_FIELDS_MAP.put("font-cn", "fontCn");
    }

    /**
     * Built-in package list used by isWhiteList only when the injected white-list source has no
     * list of its own.
     */
    private static final String[] WHITE_LIST = new String[] {
        // 会员中心
        "com.huawei.quickapp.membercenter",
        "com.huawei.health.ppg", "com.huawei.health.ecg", "com.huawei.health.mc", "org.hap.govaffairs", "com.huawei.quickapp.crowdsource",
        "com.ccb.leye.quickapp",
        // 音乐
        "com.huawei.music.huawei",
        // lives
        "com.huawei.lives.fastapp",
            //华为视频
            "com.huawei.himovie.web.fastapp"};

    /**
     * When the device id is not needed this returns true without asking the system, so flows for
     * user id or other ids never trigger the phone-state check.
     */
    private boolean checkPermission(boolean needDeviceId) {
        if (needDeviceId) {
            return SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(),
                Manifest.permission.READ_PHONE_STATE);
        }
        return true;
    }

    /**
     * Created lazily by checkDynamicPermission; requestDynamicPermission does nothing while it is
     * still null.
     */
    private DynamicPermission mDynamicPermission;


    /**
     * Asks the app-level permission store whether READ_PHONE_STATE is allowed for the running
     * package; for a non-FastSDKInstance the package name passed on is null.
     */
    private boolean checkDynamicPermission() {
        final QASDKInstance mInstance = mWXSDKInstance;
        String packageName = null;
        if (mInstance instanceof FastSDKInstance) {
            packageName = ((FastSDKInstance) mInstance).getPackageInfo().getPackageName();
        }
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mWXSDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(packageName, "READ_PHONE_STATE");
    }

    /**
     * Expects strParam as JSON such as {"type":["device","mac"]}; recognised types are device, mac
     * and user, and the result maps each requested type to its value. Restricted run mode fails at
     * once with code 203.
     */
    @JSMethod
    public void getId(String strParam, @Nullable JSCallback callback) {
        FastLogUtils.d(TAG, "getId(),param = " + strParam);
        // 无效的运行模式
        if (FastSDKManager.getRunMode() == FastSDKManager.RunMode.RESTRICTION) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("getId API unavailable!", 203));
            }
            return;
        }

        // Default for an empty strParam: a one-element list holding an empty type, which passes
        // the length check but matches no known type, so a granted request ends with the "id info
        // is empty" failure.
        String[] arrType = new String[] {""};

        if (!TextUtils.isEmpty(strParam)) {
            try {
                JSONObject jParams = JSON.parseObject(strParam);
                // A missing type field leaves typeArray null, so size() throws inside this try and
                // is reported as the same parse failure with code 200.
                JSONArray typeArray = jParams.getJSONArray(ID_TYPE);
                arrType = new String[typeArray.size()];
                for (int i = 0; i < typeArray.size(); i++) {
                    arrType[i] = typeArray.getString(i);
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "getId: param parse error.");
                if (callback != null) {
                    callback.invoke(Result.builder().fail("getId: type param parse error!", 200));
                }
                return;
            }
        }
        // Reached when the page passes an explicit empty array, for example {"type":[]}.
        if (arrType.length == 0) {
            FastLogUtils.e(TAG, "getId: type is null");
            if (callback != null) {
                callback.invoke(Result.builder().fail("getId: the type is empty!", 200));
            }
            return;
        }
        // Returns without invoking the callback, so the page gets no answer when the instance is
        // gone.
        if (mWXSDKInstance == null) {
            FastLogUtils.e(TAG, "mWXSDKInstance is null!");
            return;
        }
        // Arrays.asList keeps the parsed order; only contains() checks are made on it later.
        requestIdAsync(callback, Arrays.asList(arrType));
    }


    /**
     * Passing false skips every prompt and fires a granted result immediately; the identifier
     * methods use it on Android Q and later and for ids that need no permission.
     */
    private void requestAllPermission(boolean needDynamicPermission) {
        if (needDynamicPermission) {
            requestDynamicPermission();
        } else {
            onPermissonEnd(true);
        }
    }

    /**
     * Full check in two stages: the app-level dynamic permission first, then the system
     * READ_PHONE_STATE permission, and only when hasDeviceId is set; each missing stage starts its
     * own request whose callback continues the chain.
     */
    private void requestAllPermission() {
        boolean hasDynamicPermisson = checkDynamicPermission();
        if (!hasDynamicPermisson) {
            requestDynamicPermission();
        } else {
            // need READ_PHONE_STATE permission
            if (!checkPermission(hasDeviceId)) {
                requestPermission();
            } else {
                onPermissonEnd(true);
            }
        }
    }

    /**
     * Result arrives asynchronously in onRequestDynamicPermissionResult because this module is
     * passed as the callback.
     */
    private void requestDynamicPermission() {
        if (mDynamicPermission != null) {
            mDynamicPermission.requestDynamicPermission(mWXSDKInstance, this, "READ_PHONE_STATE");
        }
    }

    /**
     * Granted app-level permission still needs the system permission when a device id is wanted;
     * refusal ends the flow with false, which reaches listeners as code 201.
     */
    @Override
    public void onRequestDynamicPermissionResult(boolean isAgree) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(),isAgree=" + isAgree);
        if (isAgree) {
            if (!checkPermission(hasDeviceId)) {
                // need READ_PHONE_STATE permission
                requestPermission();
            } else {
                onPermissonEnd(true);
            }
        } else {
            onPermissonEnd(false);
        }
    }

    /**
     * Opens the system permission dialog; the anonymous callback routes the answer into
     * onRequestPermissionsResult so both entry points share one handler.
     */
    private void requestPermission() {
        String[] permissions = new String[] {Manifest.permission.READ_PHONE_STATE};
        // Must equal requestId in onRequestPermissionsResult; any other code is ignored there and
        // the pending event would not be fired.
        final int requestCode = 20;

        SystemDynamicPermission.requestPermissions(mWXSDKInstance, permissions, requestCode,
            new SystemDynamicPermission.PermissionCallback() {
                @Override
                public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                    onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
    }

    /**
     * Single exit of every permission flow: it turns the outcome into the event that waiting
     * listeners receive.
     */
    private void onPermissonEnd(boolean grantOK) {
        // Cleared before firing so the next request recomputes whether a device id is needed from
        // its own setNeedDeviceId call.
        hasDeviceId = false;
        ASyncReusableEvent.INST.fireEvent(ASYNC_EVENT_ID_READ_PHONE_STATE, grantOK);
    }

    /**
     * Handles system permission answers from either the routed callback or the host activity; only
     * the request code used by requestPermission is acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult(),requestCode = " + requestCode);
        final int requestId = 20;
        if (requestCode == requestId) {
            boolean bGranted = false;
            // An empty grantResults array, as when the dialog is dismissed without an answer,
            // counts as denied; only the first entry is read because only one permission is
            // requested.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                bGranted = true;
            }
            onPermissonEnd(bGranted);
            // Forwarded after the event fires so SystemDynamicPermission can process the same
            // results.
            SystemDynamicPermission.onRequestPermissionsResult(mWXSDKInstance, permissions, grantResults);
        }
    }

    /**
     * Shared body of getId: registers a listener on the per-instance event and builds the id map
     * once the permission outcome arrives.
     */
    private void requestIdAsync(final @Nullable JSCallback callback, final List<String> arrType) {
        // 如果用户未请求过设备IMEI，不需要获取设备描述符
        setNeedDeviceId(arrType.contains(ID_TYPE_DEVICE));
        ASyncReusableEvent.INST.addListener(ASYNC_EVENT_ID_READ_PHONE_STATE,
            new ASyncReusableEvent.IASyncEventCallback() {
                @Override
                public void onFirstRegisterInLoop() {
                    // From Android Q the device id comes from getAAID or getDevId, so no
                    // phone-state prompt is started and the flow reports granted at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        requestAllPermission(false);
                    } else {
                        requestAllPermission();
                    }
                }

                // Outcomes: page destruction gives 204, a missing or non-Boolean result 200,
                // refusal 201; a grant collects the requested ids in a LinkedHashMap so keys keep
                // the order device, mac, user.
                @Override
                public void onEvent(Object oResult, boolean isOnPageDestroy) {
                    Result.Payload payload = null;
                    if (isOnPageDestroy) {
                        payload = Result.builder().fail("getId: API unavailable!", 204);
                        callbackJs(callback, payload);
                    } else if ((null == oResult) || !(oResult instanceof Boolean)) {
                        payload = Result.builder().fail("inner error!", 200);
                        callbackJs(callback, payload);
                    } else {
                        boolean bGranted = (Boolean) oResult;
                        if (bGranted) {
                            QASDKInstance instance = mWXSDKInstance;
                            Context appContext = instance == null ? null : instance.getContext();

                            Map<String, String> info = new LinkedHashMap<String, String>();
                            if (arrType.contains(ID_TYPE_DEVICE)) {
                                // On Q and later a FastSDKInstance gets an id derived from its own
                                // package name through getAAID; other instances fall back to
                                // getDevId.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    final QASDKInstance mInstance = mWXSDKInstance;
                                    if (mInstance instanceof FastSDKInstance) {
                                        String fastInstanceDeviceId = DeviceInfoUtil.getAAID(appContext,
                                            ((FastSDKInstance) mInstance).getPackageInfo().getPackageName());
                                        // An empty AAID leaves the device key out instead of
                                        // sending an empty string, which can make the whole map
                                        // empty.
                                        if (!TextUtils.isEmpty(fastInstanceDeviceId)) {
                                            info.put(ID_TYPE_DEVICE, fastInstanceDeviceId);
                                        }
                                    } else {
                                        info.put(ID_TYPE_DEVICE, DeviceInfoUtil.getDevId(appContext));
                                    }
                                } else {
                                    info.put(ID_TYPE_DEVICE, DeviceInfoUtil.getDevId(appContext));
                                }
                            }
                            // The MAC and user values are stored as returned, so a null from
                            // DeviceInfoUtil appears as a null value rather than a missing key.
                            if (arrType.contains(ID_TYPE_MAC)) {
                                info.put(ID_TYPE_MAC, DeviceInfoUtil.getMacAddress());
                            }
                            if (arrType.contains(ID_TYPE_USER)) {
                                info.put(ID_TYPE_USER, getAndroidIdByVersion(appContext));
                            }
                            // The map is empty only when no recognised type was requested or the
                            // device AAID was empty.
                            if (info.isEmpty()) {
                                payload = Result.builder().fail("the id info is empty!", 200);
                            } else {
                                payload = Result.builder().success(info);
                            }
                        } else {
                            payload = Result.builder().fail("user denied and no permission!", 201);
                        }
                        callbackJs(callback, payload);
                    }
                }
            });
    }

    /**
     * From Android Q the user id comes from getUserId, keyed by the signing certificate of a
     * FastSDKInstance's package or null for other instances; earlier versions use the Android ID
     * directly.
     */
    private String getAndroidIdByVersion(Context appContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final QASDKInstance mInstance = mWXSDKInstance;
            return DeviceInfoUtil.getUserId(appContext,
                mInstance instanceof FastSDKInstance ? ((FastSDKInstance) mInstance).getPackageInfo().getCertificate()
                    : null);
        }
        return DeviceInfoUtil.getAndroidId(appContext);
    }

    /**
     * Builds the map returned by getInfo and getInfoSync; callers guarantee mWXSDKInstance and
     * appContext are non-null, since several fields read the instance directly.
     */
    protected Map<String, Object> getDeviceInfo(Context appContext) {
        // LinkedHashMap keeps insertion order, so the page receives keys in the order they are put
        // here.
        Map<String, Object> deviceinfo = new LinkedHashMap<String, Object>();
        deviceinfo.put("brand", Build.BRAND);
        deviceinfo.put("manufacturer", Build.MANUFACTURER);
        deviceinfo.put("model", Build.MODEL);
        deviceinfo.put("product", Build.PRODUCT);
        deviceinfo.put("osType", "android");
        deviceinfo.put("osVersionName", Build.VERSION.RELEASE);
        deviceinfo.put("osVersionCode", Build.VERSION.SDK_INT);
        // The platform version code here is the same number as Platform.versionCode.
        deviceinfo.put("platformVersionName", "1.079");
        deviceinfo.put("platformVersionCode", 1079);
        deviceinfo.put("language", Locale.getDefault().getLanguage());
        deviceinfo.put("region", Locale.getDefault().getCountry());

        int deviceWidth = QAViewUtils.getDeviceScreenWidth(appContext);
        deviceinfo.put("screenWidth", deviceWidth);
        int deviceHeight = QAViewUtils.getScreenHeight(appContext);
        deviceinfo.put("screenHeight", deviceHeight);
        deviceinfo.put("timeZone", getTimeZone());

        // emuiApiLevel and emuiVer are added only when non-empty, so the page must treat them as
        // optional keys.
        String emuiApiLevel = DeviceUtils.getApiLevelString();
        if (!TextUtils.isEmpty(emuiApiLevel)) {
            deviceinfo.put("emuiApiLevel", emuiApiLevel);
        }

        String emuiVer = getEmuiVer();
        if (!TextUtils.isEmpty(emuiVer)) {
            deviceinfo.put("emuiVer", emuiVer);
        }

        deviceinfo.put("fontScale", getFontScale(appContext));
        deviceinfo.put("characteristics", CommonUtils.getDeviceType());

        // Window size comes from the instance's own width and height; a value of 0 or 1 means it
        // is not laid out yet.
        int windowWidth = mWXSDKInstance.getWeexWidth();
        int windowHeight = mWXSDKInstance.getWeexHeight();
        // Fallback to the FastSDKInstance view size; other instance types keep the unusable
        // values.
        if (windowWidth <= 1 || windowHeight <= 1) {
            final QASDKInstance mInstance = mWXSDKInstance;
            if (mInstance instanceof FastSDKInstance) {
                windowWidth = ((FastSDKInstance) mInstance).getViewWidth();
                windowHeight = ((FastSDKInstance) mInstance).getViewHeight();
            }
        }
        deviceinfo.put("windowWidth", windowWidth);
        deviceinfo.put("windowHeight", windowHeight);
        // 获取状态栏高度
        deviceinfo.put("statusBarHeight", CommonUtils.getStatusBarHeight(appContext));
        // 获取设备px值和标准设备px值的比例
        deviceinfo.put("pixelRatio", CommonUtils.getDisplayDensity(appContext));
        deviceinfo.put("engineProvider", "huawei");

        deviceinfo.put("screenDensity", QAViewUtils.getScreenDensity(appContext));

        float screenLogicWidth;
        // With a host app type set, the logical screen width is based on the standard width rather
        // than the physical device width; the other three logical sizes always use measured
        // values.
        if(HostUtil.isHostAppTypeSet()){
            screenLogicWidth = QAViewUtils.getWebPxByWidth(mWXSDKInstance, QAViewUtils.getStandardWidth(mWXSDKInstance));
        }else{
            screenLogicWidth = QAViewUtils.getWebPxByWidth(mWXSDKInstance, deviceWidth);
        }
        deviceinfo.put(SCREEN_LOGIC_WIDTH, screenLogicWidth);
        // Every logical size, heights included, goes through getWebPxByWidth, so all four share
        // the width-based scale factor.
        deviceinfo.put(SCREEN_LOGIC_HEIGHT, QAViewUtils.getWebPxByWidth(mWXSDKInstance, deviceHeight));
        deviceinfo.put(WINDOW_LOGIC_WIDTH, QAViewUtils.getWebPxByWidth(mWXSDKInstance, windowWidth));
        deviceinfo.put(WINDOW_LOGIC_HEIGHT, QAViewUtils.getWebPxByWidth(mWXSDKInstance, windowHeight));
        deviceinfo.put("marketingName", getMarketingName());
        deviceinfo.put("harmonyOSVer", getHarmonyOSVer());

        return deviceinfo;
    }

    /**
     * 鸿蒙os版本
     */
    private String getHarmonyOSVer() {
        // Any exception from DeviceUtils yields an empty string, never null, so the map always
        // holds a harmonyOSVer string.
        String hmosVerion = "";
        try {
            String versionName = DeviceUtils.getPlatformVersion();
            if (!TextUtils.isEmpty(versionName)) {
                hmosVerion = versionName;
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, " getHarmonyOSVer fail");
        }
        return hmosVerion;
    }

    /**
     * 返回手机的营销名称
     */
    private String getMarketingName() {
        // Reads the marketing name through reflection on android.os.SystemProperties, then falls
        // back to the global setting unified_device_name; the result is never null.
        String marketingName = null;
        Class clazz = null;
        Method method = null;
        Object objValue = null;
        try {
            clazz = Class.forName("android.os.SystemProperties");
            method = clazz.getMethod("get", String.class);
        } catch (ClassNotFoundException e) {
            FastLogUtils.e("can not find the class");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e("can not find the method");
        }

        // Both lookups must succeed before invoking; a failure in either leaves objValue null and
        // goes to the fallback.
        if (clazz != null && method != null) {
            try {
                // get is static, so the receiver argument is ignored by reflection; the class
                // object here only fills that slot.
                objValue = method.invoke(clazz, "ro.config.marketing_name");
            } catch (IllegalAccessException e) {
                FastLogUtils.e("can not access");
            } catch (InvocationTargetException e) {
                FastLogUtils.e("can not invoke");
            }
        }
        if (objValue instanceof String) {
            marketingName = (String) objValue;
        }
        // An empty property counts as missing, as well as a failed lookup; the global setting is
        // read only on API 17 and later.
        if (TextUtils.isEmpty(marketingName)) {
            // versionSdk>=17 时从全局设置读取设备名称
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                marketingName = Settings.Global.getString(mWXSDKInstance.getContext().getContentResolver(),
                    "unified_device_name");
            }
        }
        // Normalised so the device info map never carries a null marketing name.
        if (marketingName == null) {
            marketingName = "";
        }
        return marketingName;
    }

    /***
     * 把数字追加到sb，不足两位时前面补“0”
     */
    private static void appendTimeZoneNumber(StringBuilder sb, int number) {
        // Pads to TIME_DIGITS characters: 5 becomes "05", 12 stays "12".
        String numberString = Integer.toString(number);

        // The loop count is 2 minus the digit count, so values of three or more digits get no
        // padding and are appended in full.
        for (int i = 0; i < TIME_DIGITS - numberString.length(); i++) {
            sb.append('0');
        }
        sb.append(numberString);
    }

    /**
     * 使用timeOffset来生成一个GMT时间格式的字符串
     */
    private static String createGmtTimeZoneString() throws Exception {
        // getOffset at the current instant includes daylight saving; milliseconds are divided by
        // 60000 to get minutes, for example 19800000 ms gives 330.
        int timeOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / MILLIS_TO_MINUTES;
        // 时区偏移的符号
        char sign = '+';

        // The sign is taken first and the offset made positive so the division below works on
        // magnitudes: -210 minutes becomes '-' and 210, giving hour 3 and minute 30, so the result
        // is GMT-03:30.
        if (timeOffset < 0) {
            sign = '-';
            timeOffset = -timeOffset;
        }
        int hour = timeOffset / MINUTES_TO_HOURS;
        int minute = timeOffset % MINUTES_TO_HOURS;
        // Nine characters fits the GMT+hh:mm form exactly; 330 minutes yields GMT+05:30.
        StringBuilder versionString = new StringBuilder(9);
        versionString.append("GMT").append(sign);
        //生成一个字符化，如果字符串的长度不够，补“0”
        appendTimeZoneNumber(versionString, hour);
        versionString.append(':');
        appendTimeZoneNumber(versionString, minute);
        return versionString.toString();
    }

    /**
     * interface of exposure methods, get emuiVer
     * return emui version or null
     */
    private String getEmuiVer() {
        // Any exception is reduced to null, which getDeviceInfo treats like an empty value and
        // omits the key.
        try {
            return EMUISupportUtil.getInstance().readEmuiVersionProperty();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 读取深色模式是否打开，读取失败时返回false
     */
    public static boolean getDarkThemeFlag(Context context) {
        // API 29 and later use the UI night mode of the given context; older versions use
        // CommonUtils.isDeepThemeDark. A null context or any exception gives false.
        boolean flag = false;

        try {
            if (CommonUtils.isApi29OrAbove()) {
                flag = CommonUtils.isUiModeDark(context);
            } else {
                flag = CommonUtils.isDeepThemeDark();
            }
        } catch (Exception e) {
            FastLogUtils.w("dark", "read deep theme flag failed.");
            flag = false;
        }
        return flag;
    }

    /**
     * 获取当前手机的时区
     */
    public static String getTimeZone() {
        // Returns null if building the string throws, so the timeZone entry in the device info can
        // be null.
        try {
            return createGmtTimeZoneString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports the package name, versionCode and versionName of the app that hosts this module;
     * both failure cases use code 203 with the same message.
     */
    @JSMethod
    public void host(@Nullable JSCallback callback) {
        FastLogUtils.d(TAG, "host()");
        Context appContext = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        if (appContext == null) {
            callbackJs(callback, Result.builder().fail("host: can not get context", 203));
            return;
        }
        // Looks up the host's own package name, so the lookup fails only in unusual states.
        JSONObject pkgInfo = getVersionParam(appContext.getPackageName());
        // An empty object means the package lookup failed or returned nothing.
        if (pkgInfo.isEmpty()) {
            callbackJs(callback, Result.builder().fail("host: can not get context", 203));
        } else {
            callbackJs(callback, Result.builder().success(pkgInfo));
        }
    }

    /**
     * Returns an empty JSONObject instead of throwing when the context is missing or the package
     * is not found; callers test isEmpty to detect failure.
     */
    private JSONObject getVersionParam(String packageName) {
        JSONObject mResultObj = new JSONObject();
        try {
            Context appContext = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
            if (appContext != null) {
                PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
                if (info != null) {
                    mResultObj.put("package", info.packageName);
                    mResultObj.put("versionCode", info.versionCode);
                    mResultObj.put("versionName", info.versionName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.e(TAG, "Package app has not be installed");
        }
        return mResultObj;
    }

    /**
     * 获取系统字体缩放值
     *
     * @param context 你的上下文信息
     * @return 字体缩放值，获取失败时为0
     */
    public float getFontScale(Context context) {
        // Returns the current configuration's fontScale, for example 1.0 at default size; a 0.0f
        // result signals that reading failed.
        try {
            float fontScale = context.getResources().getConfiguration().fontScale;
            return fontScale;
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Registers a persistent listener for font-scale changes; a null callback is ignored and a
     * repeated one is kept only once.
     */
    @JSMethod
    public void onFontScaleChange(@Nullable JSCallback callback) {
        if (null == callback) {
            return;
        }
        FastLogUtils.i(TAG, "onFontScaleChange=" + callback);
        // contains relies on JSCallback equality, so only a callback equal to a stored one is
        // treated as a duplicate.
        if (!lstFontScalChangeCallbacks.contains(callback)) {
            lstFontScalChangeCallbacks.add(callback);
        }
    }

    /**
     * Firing the event with false answers any identifier request still waiting on a permission
     * result, so its callback is not left pending after the page is gone.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        FastLogUtils.i(TAG, "DeviceModule:onActivityDestroy");
        // 回调函数，  销毁。
        lstFontScalChangeCallbacks.clear();

        /** 销毁异步事件没有返回 **/
        ASyncReusableEvent.INST.fireEvent(ASYNC_EVENT_ID_READ_PHONE_STATE, false);

        // Releases the lazily created DynamicPermission only if a permission check ever created
        // it.
        if (mDynamicPermission != null) {
            mDynamicPermission.onActivityDestroy2();
        }
    }

    /**
     * Compares the new fontScale with the last one sent and notifies every registered callback
     * only on change; other configuration changes cause no callback.
     */
    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        super.onActivityConfigurationChanged(newConfig);
        FastLogUtils.i(TAG, "onActivityConfigurationChanged");
        final float fontScale = newConfig.fontScale;
        // Float.compare gives an exact comparison, so moving from 1.0 to 1.15 notifies, while an
        // unrelated configuration change with the same scale does not.
        if (Float.compare(fontScale, oldFontScale) != 0) {
            JSONObject object = new JSONObject();
            object.put("fontScale", fontScale);
            for (JSCallback callback : lstFontScalChangeCallbacks) {
                if (callback != null) {
                    FastLogUtils.d(TAG, "fontscale callback:" + callback);
                    // invokeAndKeepAlive keeps the callback usable for later changes; a plain
                    // invoke would let it answer only once.
                    callback.invokeAndKeepAlive(Result.builder().callback(object));
                }
            }
            // Updated after notifying so the next change is measured against the value just
            // broadcast.
            oldFontScale = fontScale;
        }
    }

    /**
     * Asynchronous form of the device info query; a missing instance or context returns silently
     * without calling back.
     */
    @JSMethod
    public void getInfo(@Nullable JSCallback callback) {
        if (mWXSDKInstance == null) {
            FastLogUtils.e(TAG, "mWXSDKInstance is null!");
            return;
        }
        Context appContext = mWXSDKInstance.getContext();
        if (appContext == null) {
            FastLogUtils.e(TAG, "context is null ");
            return;
        }

        Map<String, Object> deviceinfo = getDeviceInfo(appContext);

        // getDeviceInfo always puts the fixed keys, so in practice the success branch is taken.
        if (callback != null) {
            if (!deviceinfo.isEmpty()) {
                callback.invoke(Result.builder().success(deviceinfo));
            } else {
                callback.invoke(Result.builder().fail("the device info is empty!", 200));
            }
        }
    }

    /**
     * Synchronous form called off the UI thread; instead of a callback it returns an
     * ExceptionResult map with code 200 when the page or context is missing.
     */
    @JSMethod(promise = false, uiThread = false)
    public Map<String, Object> getInfoSync() {
        if (mWXSDKInstance == null) {
            FastLogUtils.e(TAG, "mWXSDKInstance is null!");
            return new ExceptionResult(200, "[getInfoSync api]page is null").toMap();
        }
        Context appContext = mWXSDKInstance.getContext();
        if (appContext == null) {
            FastLogUtils.e(TAG, "context is null ");
            return new ExceptionResult(200, "[getInfoSync api]page is null").toMap();
        }
        return getDeviceInfo(appContext);
    }

    /**
     * Returns a single deviceId value after the shared permission flow; it always marks the device
     * id as needed, so before Android Q the flow checks READ_PHONE_STATE.
     */
    @JSMethod
    public void getDeviceId(String strParam, @Nullable JSCallback callback) {
        FastLogUtils.d(TAG, "getDeviceId()");
        // 无效的运行模式
        if (FastSDKManager.getRunMode() == FastSDKManager.RunMode.RESTRICTION) {
            callbackJs(callback, Result.builder().fail("getDeviceId: API unavailable!", 203));
            return;
        }

        // 需要获取设备描述符
        setNeedDeviceId(true);
        ASyncReusableEvent.INST.addListener(ASYNC_EVENT_ID_READ_PHONE_STATE,
            new ASyncReusableEvent.IASyncEventCallback() {
                @Override
                public void onFirstRegisterInLoop() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        requestAllPermission(false);
                    } else {
                        requestAllPermission();
                    }
                }

                @Override
                public void onEvent(Object oResult, boolean isOnPageDestroy) {
                    Result.Payload payload = null;
                    if (isOnPageDestroy) {
                        payload = Result.builder().fail("getDeviceId: API unavailable!", 204);
                        callbackJs(callback, payload);
                    } else if ((null == oResult) || !(oResult instanceof Boolean)) {
                        payload = Result.builder().fail("inner error!", 200);
                        callbackJs(callback, payload);
                    } else {
                        boolean bGranted = (Boolean) oResult;
                        if (bGranted) {
                            Map<String, String> mapInfo = new LinkedHashMap<String, String>();
                            QASDKInstance instance = mWXSDKInstance;
                            Context appContext = instance == null ? null : instance.getContext();
                            if (null != appContext) {
                                final QASDKInstance mInstance = mWXSDKInstance;
                                // On Q and later only a FastSDKInstance gets the package-based
                                // AAID; other instances, and all older versions, use getDevId.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                    && mInstance instanceof FastSDKInstance) {
                                    String fastInstanceDeviceId = DeviceInfoUtil.getAAID(appContext,
                                            ((FastSDKInstance) mInstance).getPackageInfo().getPackageName());
                                    // An empty AAID fails with code 200 rather than returning an
                                    // empty id.
                                    if (!TextUtils.isEmpty(fastInstanceDeviceId)) {
                                        mapInfo.put(ID_TYPE_DEVICE_ID, fastInstanceDeviceId);
                                        payload = Result.builder().success(mapInfo);
                                    } else {
                                        // 获取为空时的处理
                                        payload = Result.builder().fail("cannot generate random", 200);
                                    }
                                } else {
                                    // getDevId's value is sent without an empty check, unlike the
                                    // AAID branch.
                                    mapInfo.put(ID_TYPE_DEVICE_ID, DeviceInfoUtil.getDevId(appContext));
                                    payload = Result.builder().success(mapInfo);
                                }
                            } else {
                                payload = Result.builder().fail("context is null!", 200);
                            }
                        } else {
                            payload = Result.builder().fail("user denied and no permission!", 201);
                        }
                        callbackJs(callback, payload);
                    }
                }
            });
    }

    /**
     * Returns the formatted string synchronously; an empty or non-numeric millis gives null.
     */
    @JSMethod(promise = false, uiThread = false)
    public String toLocaleTimeString(String millis, JSCallback callback) {
        if (TextUtils.isEmpty(millis)) {
            FastLogUtils.e(TAG, "[toLocaleTimeString]: param is empty!");
            return null;
        }

        try {
            // millis is epoch milliseconds, for example "0" for the start of 1970 in the local zone.
            // A non-numeric value returns null. The time part follows the device's 12/24-hour
            // setting.
            Long time = Long.parseLong(millis);
            Date date = new Date(time);
            // android.text.format.DateFormat picks the 12- or 24-hour pattern from the device
            // setting for the page's context.
            DateFormat format = android.text.format.DateFormat.getTimeFormat(mWXSDKInstance.getContext());
            return format.format(date);
        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "[toLocaleTimeString]: NumberFormatError!");
        }
        return null;
    }

    /**
     * Joins the default-locale date and the device-setting time with one space; empty or
     * non-numeric input returns null.
     */
    @JSMethod(promise = false, uiThread = false)
    public String toLocaleDateTimeString(String millis, JSCallback callback) {
        final String separator = " ";
        if (TextUtils.isEmpty(millis)) {
            FastLogUtils.e(TAG, "[toLocaleDateTimeString]: param is empty!");
            return null;
        }

        try {
            Long time = Long.parseLong(millis);
            Date date = new Date(time);
            // java.text.DateFormat.getDateInstance uses the default style and default locale, so
            // the date part follows the device language rather than the time-format setting.
            String DateStr = DateFormat.getDateInstance().format(date);
            DateFormat format = android.text.format.DateFormat.getTimeFormat(mWXSDKInstance.getContext());
            String TimeStr = format.format(date);
            return DateStr + separator + TimeStr;
        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "[toLocaleDateTimeString]: NumberFormatError!");
        }
        return null;
    }

    /**
     * Date-only form: same parsing and null results as the other two converters, without a time
     * part.
     */
    @JSMethod(promise = false, uiThread = false)
    public String toLocaleDateString(String millis, JSCallback callback) {
        if (TextUtils.isEmpty(millis)) {
            FastLogUtils.e(TAG, "[toLocaleDateString]: param is empty!");
            return null;
        }
        Date date;
        DateFormat format;

        try {
            Long time = Long.parseLong(millis);
            date = new Date(time);
            format = DateFormat.getDateInstance();

        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "[toLocaleDateString]: NumberFormatError!");
            return null;
        }
        // Formatting happens outside the try because only Long.parseLong can throw
        // NumberFormatException here.
        return format.format(date);
    }

    /**
     * OR semantics: passing false never clears a need set by another pending call; only
     * onPermissonEnd resets it.
     */
    private void setNeedDeviceId(boolean bNeeded) {
        hasDeviceId = hasDeviceId || bNeeded;
    }

    /**
     * Always fails with code 200, whatever the input.
     */
    @JSMethod
    public void getAdvertisingId(String strParam, @Nullable JSCallback callback) {
        callbackJs(callback, Result.builder().fail("设备暂不支持!", 200));
    }

    /**
     * Restricted to listed packages; the UDID is read before the permission flow so its realType
     * can decide whether the flow may skip the phone-state checks.
     */
    @JSMethod
    public void getUDID(String strParam, @Nullable JSCallback callback) {
        FastLogUtils.d(TAG, "getUDID");
        // 无效的运行模式
        if (FastSDKManager.getRunMode() == FastSDKManager.RunMode.RESTRICTION) {
            callbackJs(callback, Result.builder().fail("getUDID API unavailable!", 203));
            return;
        }
        final QASDKInstance mInstance = mWXSDKInstance;
        String packageName = "";
        // Non-FastSDKInstance pages keep an empty package name for the white-list test.
        if (mInstance instanceof FastSDKInstance) {
            packageName = ((FastSDKInstance) mInstance).getPackageInfo().getPackageName();
        }

        // Packages not on the active white list get code 201 without starting any permission flow.
        if (!isWhiteList(packageName)) {
            callbackJs(callback, Result.builder().fail("user denied or no permission!", 201));
            return;
        }

        // Shared between the two listener methods: onFirstRegisterInLoop fills it and onEvent
        // returns it, so the id read before the permission check is the one sent.
        final Map<String, HwDeviceIdEx.UniqueId> idInfo = new LinkedHashMap<String, HwDeviceIdEx.UniqueId>();
        ASyncReusableEvent.INST.addListener(ASYNC_EVENT_ID_READ_PHONE_STATE,
            new ASyncReusableEvent.IASyncEventCallback() {
                @Override
                public void onFirstRegisterInLoop() {
                    QASDKInstance instance = mWXSDKInstance;
                    Context appContext = instance == null ? null : instance.getContext();
                    if (null != appContext) {
                        // getUDID's result is dereferenced for realType, so this path expects a
                        // non-null UniqueId.
                        HwDeviceIdEx.UniqueId uniqueId = DeviceInfoUtil.getUDID(appContext);
                        idInfo.put(ID_TYPE_UDID, uniqueId);
                        // 类型1和4不需要申请权限
                        if ((uniqueId.realType == 1)
                            || (uniqueId.realType == 4)) {
                            // For other realType values the full two-stage check runs, but
                            // READ_PHONE_STATE is checked only if hasDeviceId was set by another
                            // call, since this method does not call setNeedDeviceId.
                            requestAllPermission(false);
                        } else {
                            requestAllPermission();
                        }
                    } else {
                        // Without a context no id can be read, so the flow ends as granted and
                        // onEvent retries the read.
                        requestAllPermission(false);
                    }
                }

                @Override
                public void onEvent(Object oResult, boolean isOnPageDestroy) {
                    Result.Payload payload = null;
                    // Unlike the other listeners, every branch here only sets payload, and one
                    // callbackJs at the end sends it.
                    if (isOnPageDestroy) {
                        payload = Result.builder().fail("getUDID: API unavailable!", 204);
                    } else if ((null == oResult) || !(oResult instanceof Boolean)) {
                        payload = Result.builder().fail("getUDID: inner error!", 200);
                    } else {
                        boolean bGranted = (Boolean) oResult;
                        if (bGranted) {
                            // Covers the case where onFirstRegisterInLoop did not fill the map for
                            // this listener, or had no context; if a context is still missing the
                            // success payload carries an empty map.
                            if (idInfo.isEmpty()) {
                                QASDKInstance instance = mWXSDKInstance;
                                Context appContext = instance == null ? null : instance.getContext();
                                if (null != appContext) {
                                    idInfo.put(ID_TYPE_UDID, DeviceInfoUtil.getUDID(appContext));
                                }
                            }
                            payload = Result.builder().success(idInfo);
                        } else {
                            payload = Result.builder().fail("getUDID: user denied or no permission!", 201);
                        }
                    }
                    callbackJs(callback, payload);
                }
            });
    }

    /**
     * Returns userId from getAndroidIdByVersion; it never prompts, since the flow is always
     * started with false.
     */
    @JSMethod
    public void getUserId(String strParam, @Nullable JSCallback callback) {
        FastLogUtils.d(TAG, "getUserId()");
        // 无效的运行模式
        if (FastSDKManager.getRunMode() == FastSDKManager.RunMode.RESTRICTION) {
            callbackJs(callback, Result.builder().fail("getUserId API unavailable!", 203));
            return;
        }
        // false leaves hasDeviceId unchanged, so this call does not widen a flow started by other
        // callers.
        setNeedDeviceId(false);
        ASyncReusableEvent.INST.addListener(ASYNC_EVENT_ID_READ_PHONE_STATE,
            new ASyncReusableEvent.IASyncEventCallback() {
                @Override
                public void onFirstRegisterInLoop() {
                    requestAllPermission(false);
                }

                @Override
                public void onEvent(Object oResult, boolean isOnPageDestroy) {
                    Result.Payload payload = null;
                    if (isOnPageDestroy) {
                        payload = Result.builder().fail("getUserId: API unavailable!", 204);
                        callbackJs(callback, payload);
                    } else if ((null == oResult) || !(oResult instanceof Boolean)) {
                        payload = Result.builder().fail("getUserId: inner error!", 200);
                        callbackJs(callback, payload);
                    } else {
                        boolean bGranted = (Boolean) oResult;
                        if (bGranted) {
                            QASDKInstance instance = mWXSDKInstance;
                            Context appContext = instance == null ? null : instance.getContext();
                            Map<String, String> mapUserId = new LinkedHashMap<String, String>();
                            mapUserId.put(ID_TYPE_USER_ID, getAndroidIdByVersion(appContext));
                            // A null id fails with 200; an empty string still counts as success.
                            if (mapUserId.get(ID_TYPE_USER_ID) != null) {
                                payload = Result.builder().success(mapUserId);
                            } else {
                                payload = Result.builder().fail("getUserId: inner error!", 200);
                            }
                        } else {
                            payload = Result.builder().fail("getUserId: user denied and no permission!", 201);
                        }
                        callbackJs(callback, payload);
                    }
                }
            });
    }

    /**
     * Only a null service country fails; an empty string is returned as a success. A null callback
     * skips the lookup entirely.
     */
    @JSMethod
    public void getServiceCountryCode(@Nullable JSCallback callback) {
        if (null != callback) {
            String serviceCountry = AgreementUtil.INST.getServiceCountry();
            if (null != serviceCountry) {
                Map<String, String> mapCountryCode = new LinkedHashMap<String, String>();
                mapCountryCode.put(SERVICE_COUNTRY_CODE, serviceCountry);
                callback.invoke(Result.builder().success(mapCountryCode));
            } else {
                callback.invoke(Result.builder().fail("the serviceCountry is empty!", 200));
            }
        }
    }

    /**
     * Stricter than the service country variant: both null and empty codes fail with 200.
     */
    @JSMethod
    public void getCountryCode(JSCallback callback) {
        if (null != callback) {
            String countryCode = AgreementUtil.INST.getCountryCode();
            if (!TextUtils.isEmpty(countryCode)) {
                Map<String, String> mapCountryCode = new LinkedHashMap<String, String>();
                mapCountryCode.put(COUNTRY_CODE, countryCode);
                callback.invoke(Result.builder().success(mapCountryCode));
            } else {
                callback.invoke(Result.builder().fail("the countryCode is empty!", 200));
            }
        }
    }

    /**
     * 获取oaid接口，不弹出权限申请
     */
    @JSMethod
    public void getOAID(String strParam, @Nullable JSCallback callback) {
        // The permission flow always ends as granted; the OAID itself arrives later through
        // getAdvertisingIdAndCallback, which answers the page.
        FastLogUtils.d(TAG, "getOAID");
        // 无效的运行模式
        if (FastSDKManager.getRunMode() == FastSDKManager.RunMode.RESTRICTION) {
            callbackJs(callback, Result.builder().fail("getOAID API unavailable!", 203));
            return;
        }
        ASyncReusableEvent.INST.addListener(ASYNC_EVENT_ID_READ_PHONE_STATE,
            new ASyncReusableEvent.IASyncEventCallback() {
                @Override
                public void onFirstRegisterInLoop() {
                    // oaid 不允许权限申请弹窗
                    requestAllPermission(false);
                }

                @Override
                public void onEvent(Object oResult, boolean isOnPageDestroy) {
                    Result.Payload payload = null;
                    if (isOnPageDestroy) {
                        payload = Result.builder().fail("getOAID: API unavailable!", 204);
                        callbackJs(callback, payload);
                    } else if ((null == oResult) || !(oResult instanceof Boolean)) {
                        payload = Result.builder().fail("getOAID: inner error!", 200);
                        callbackJs(callback, payload);
                    } else {
                        boolean bGranted = (Boolean) oResult;
                        if (bGranted) {
                            QASDKInstance instance = mWXSDKInstance;
                            Context appContext = instance == null ? null : instance.getContext();
                            if (appContext != null) {
                                // The success or failure answer is sent from the OAID callback, so
                                // this listener does not call callbackJs itself on this path.
                                getAdvertisingIdAndCallback(appContext, callback);
                            } else {
                                payload = Result.builder().fail("getOAID: inner error!", 200);
                                callbackJs(callback, payload);
                            }
                        } else {
                            payload = Result.builder().fail("getOAID: user denied or no permission!", 201);
                            callbackJs(callback, payload);
                        }
                    }
                }
            });
    }

    /**
     * Asks DeviceInfoUtil for the OAID asynchronously and answers the page from the result
     * callback under the key oaid.
     */
    private void getAdvertisingIdAndCallback(Context appContext, @Nullable JSCallback callback) {
        DeviceInfoUtil.getOaid(appContext,
            new DeviceInfoUtil.IAdvertisingIdGot() {
                @Override
                public void onGotAdvertisingId(AdvertisingIdClient.Info info) {
                    // A null Info is the only failure case here; its id is sent as returned.
                    if (info != null) {
                        Map<String, String> map = new LinkedHashMap<String, String>();
                        map.put(ID_TYPE_FASTAAID, info.getId());
                        callbackJs(callback, Result.builder().success(map));
                    } else {
                        callbackJs(callback, Result.builder().fail("getOAID: inner error!", 200));
                    }
                }
            });
    }

    /**
     * Reads the hardware serial after the full permission flow; Android Q and later fail with code
     * 200 before any listener is added.
     */
    @JSMethod
    public void getSerial(final @Nullable JSCallback callback) {
        // 无效的运行模式
        if (FastSDKManager.getRunMode() == FastSDKManager.RunMode.RESTRICTION) {
            callbackJs(callback, Result.builder().fail("getSerial API unavailable!", 203));
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callbackJs(callback, Result.builder().fail("设备暂不支持!", 200));
            return;
        }
        // Marks the device id as needed so the two-stage flow checks READ_PHONE_STATE.
        setNeedDeviceId(true);
        ASyncReusableEvent.INST.addListener(ASYNC_EVENT_ID_READ_PHONE_STATE,
            new ASyncReusableEvent.IASyncEventCallback() {
                @Override
                public void onFirstRegisterInLoop() {
                    requestAllPermission();
                }

                @Override
                public void onEvent(Object oResult, boolean isOnPageDestroy) {
                    Result.Payload payload = null;
                    if (isOnPageDestroy) {
                        payload = Result.builder().fail("getSerial: API unavailable!", 204);
                        callbackJs(callback, payload);
                    } else if ((null == oResult) || !(oResult instanceof Boolean)) {
                        payload = Result.builder().fail("getSerial: inner error!", 200);
                        callbackJs(callback, payload);
                    } else {
                        boolean bGranted = (Boolean) oResult;
                        if (bGranted) {
                            String serialNumber = null;

                            // Android O and later read the serial through Build.getSerial; older
                            // versions read the ro.serialno property through reflection.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                serialNumber = Build.getSerial();
                            } else {
                                try {
                                    // Reflection failures are caught and logged, leaving
                                    // serialNumber null so the Build.SERIAL fallback runs.
                                    Class<?> c = Class.forName("android.os.SystemProperties");
                                    Method get = c.getMethod("get", String.class);
                                    Object invoke = get.invoke(c, "ro.serialno");
                                    if (invoke instanceof String) {
                                        serialNumber = (String) invoke;
                                    }
                                } catch (Exception e) {
                                    FastLogUtils.e(TAG, "get serial number fail");
                                }
                                // Empty property values also fall back to Build.SERIAL.
                                if (TextUtils.isEmpty(serialNumber)) {
                                    serialNumber = Build.SERIAL;
                                }
                            }

                            // An empty serial from any source is reported with 201, the same code
                            // as a refused permission.
                            if (TextUtils.isEmpty(serialNumber)) {
                                payload = Result.builder().fail("can not get serial number", 201);
                            } else {
                                Map<String, String> mapInfo = new LinkedHashMap<String, String>();
                                mapInfo.put(ID_SN, serialNumber);
                                payload = Result.builder().success(mapInfo);
                            }
                        } else {
                            payload = Result.builder().fail("getSerial: user denied and no permission!", 201);
                        }
                        callbackJs(callback, payload);
                    }
                }
            });
    }

    /**
     * Reports free bytes on the data partition as available blocks times block size; for example
     * 1000000 blocks of 4096 bytes give 4096000000.
     */
    @JSMethod
    public void getAvailableStorage(String strParam, @Nullable JSCallback callback) {
        try {
            File file = Environment.getDataDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = 0L;
            long availableBlocks = 0L;
            // API 18 and later use the long getters; older versions read int values that are
            // widened to long before multiplying, so the product cannot overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableBlocks = statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                availableBlocks = statFs.getAvailableBlocks();
                blockSize = statFs.getBlockSize();
            }
            long totalStorage = availableBlocks * blockSize;
            Map<String, Long> mapInfo = new LinkedHashMap<String, Long>();
            // The value is stored under availableStorage in bytes.
            mapInfo.put(ID_TYPE_AVAILABLESTORAGE, totalStorage);
            callbackJs(callback, Result.builder().success(mapInfo));
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("getAvailableStorage failed.", 200));
        }
    }

    /**
     * Same computation as getAvailableStorage but with the total block count, giving the data
     * partition size in bytes under totalStorage.
     */
    @JSMethod
    public void getTotalStorage(String strParam, @Nullable JSCallback callback) {
        try {
            File file = Environment.getDataDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockSize, totalBlocks = 0L;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalBlocks = statFs.getBlockCountLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                totalBlocks = statFs.getBlockCount();
                blockSize = (long) statFs.getBlockSize();
            }
            // Both factors are long, so large partitions multiply without int overflow.
            long totalStorage = totalBlocks * blockSize;
            Map<String, Long> mapInfo = new LinkedHashMap<String, Long>();
            mapInfo.put(ID_TYPE_TOTALSTORAGE, totalStorage);
            callbackJs(callback, Result.builder().success(mapInfo));
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("getTotalStorage failed.", 200));
        }
    }

    /**
     * Returns the raw text of the CPU info file under cpuInfo without parsing it.
     */
    @JSMethod
    public void getCpuInfo(String strParam, @Nullable JSCallback callback) {
        Closeable closeable = null;

        FileReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new FileReader(CPU_INFO_FILE);
            bufferedReader = new BufferedReader(reader);
            closeable = bufferedReader;

            StringBuilder sb = new StringBuilder();

            // Reads in 512-character chunks until read returns -1, appending only the len
            // characters each call actually filled.
            char[] cbuf = new char[512];
            int len;
            while ((len = bufferedReader.read(cbuf)) > 0) {
                sb.append(cbuf, 0, len);
            }

            // Closing again in finally has no effect after this explicit close, per the Closeable
            // contract, and still releases the reader when reading throws.
            bufferedReader.close();

            Map<String, String> mapInfo = new LinkedHashMap<String, String>();
            mapInfo.put(ID_TYPE_CPUINFO, sb.toString());
            callbackJs(callback, Result.builder().success(mapInfo));
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("getCpuInfo failed.", 200));
        } finally {
            // closeable is set only after the BufferedReader exists; if constructing the
            // FileReader throws, nothing is closed here.
            IOUtils.closeQuietly(closeable);
        }
    }

    /**
     * Synchronous theme query run off the UI thread; it returns the same map that getTheme sends.
     */
    @JSMethod(promise = false, uiThread = false)
    public Map<String, Object> getThemeSync() {
        return readThemeInfoInThread();
    }

    /**
     * Always returns a map: darkMode is put first, then theme fields parsed from the per-user
     * description.xml. Any read or parse failure is logged and the entries collected so far are
     * returned.
     */
    private Map<String, Object> readThemeInfoInThread() {
        FileInputStream inStream = null;
        File file = null;
        Map<String, Object> mapInfo = new LinkedHashMap<String, Object>();
        try {
            // Computed before the file is touched, so darkMode is present even when the theme file
            // is missing.
            boolean isDarkMode = getDarkThemeFlag(
                mWXSDKInstance == null ? null
                    : mWXSDKInstance
                    .getContext());

            mapInfo.put("darkMode", isDarkMode);

            // 读取系统主题配置文件
            file = new File("/data/themes/" + CommonUtils.getUserId() + "/description.xml");
            // The path is built from CommonUtils.getUserId, so each system user reads their own
            // theme directory.
            inStream = new FileInputStream(file);
            XmlPullParserFactory pullFactory = null;
            pullFactory = XmlPullParserFactory.newInstance();
            pullFactory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            // The stream is read as UTF-8 whatever the XML declaration says.
            xmlPullParser.setInput(inStream, "utf-8");

            // Walks events until END_DOCUMENT, looking only at start tags.
            int eventType = xmlPullParser.getEventType();
            // 过滤系统文件，只获取指定字段
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String strName = xmlPullParser.getName();
                    // Filtered first by the list; the map lookup then renames, and a tag in the
                    // list but missing from the map would keep its raw name.
                    if (THEME_FIELDS_LST.contains(strName)) {
                        // 转换为返回给前端的字段名
                        String key = THEME_FIELDS_MAP.get(strName);
                        if (key != null) {
                            strName = key;
                        }
                        // nextText reads the element's text; a repeated tag overwrites the earlier
                        // value, and an element holding child tags makes nextText throw, ending
                        // the parse with a partial map.
                        mapInfo.put(strName, xmlPullParser.nextText());
                    }
                }
                eventType = xmlPullParser.next();
            }

            inStream.close();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "read theme file fail");
        } catch (XmlPullParserException e) {
            FastLogUtils.e(TAG, "xml parse error");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "other error");
        } finally {
            IOUtils.closeQuietly(inStream);
        }
        // Reached on both success and failure, so callers cannot tell a complete theme from a
        // partial one except by the keys present.
        return mapInfo;
    }

    /**
     * Moves the file read off the calling thread; a null callback returns before any work is
     * scheduled.
     */
    @JSMethod
    public void getTheme(@Nullable final JSCallback callback) {
        if (callback == null) {
            return;
        }
        // The theme file is read on a ThreadUtil worker and the callback is invoked from that
        // thread; the result is always reported as a success.
        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> mapInfo = readThemeInfoInThread();
                callback.invoke(Result.builder().success(mapInfo));
            }
        });
    }

    /**
     * Synchronous OAID lookup that reports whether limited ad tracking is enabled; it needs a live
     * instance and a non-null Info from getOaid.
     */
    public boolean getAllowTrackOAID() {
        return DeviceInfoUtil.getOaid(mWXSDKInstance.getContext()).isLimitAdTrackingEnabled();
    }

    /**
     * Exact, case-sensitive match of the package name against the injected list or, when that
     * source reports no list key, against WHITE_LIST; setWhiteListContext must have run first
     * because iFastAppWhiteList is read directly.
     */
    public static boolean isWhiteList(String packageName) {
        // The built-in list is used only when the injected source has no list key; once it has
        // one, WHITE_LIST is not consulted at all.
        if (!iFastAppWhiteList.containsWhiteListKey()) {
            for (String whiteListName : WHITE_LIST) {
                if (whiteListName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        } else {
            // Entries are compared by calling equals on each list element, so the list is expected
            // to hold no null entries.
            final List<String> whiteList = iFastAppWhiteList.getHwQuickappList();
            for (int i = 0; i < whiteList.size(); i++) {
                if (whiteList.get(i).equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 注入操作系统白名单信息
     */
    private static IFastAppWhiteList iFastAppWhiteList;

    /**
     * Static injection point shared by all module instances; a later call replaces the source used
     * by every isWhiteList check.
     */
    public static void setWhiteListContext(IFastAppWhiteList iFastAppWhiteList) {
        DeviceModule.iFastAppWhiteList = iFastAppWhiteList;
        FastLogUtils.iF(TAG, "setWhiteListContext end");
    }

    /**
     * Creates a new Platform on each call; its versionCode is fixed.
     */
    public Platform getPlatform() {
        return new Platform();
    }

    /**
     * Value holder whose only field is the platform version code, matching platformVersionCode in
     * the device info map.
     */
    private static class Platform {
        public final int versionCode = 1079;
    }

}
