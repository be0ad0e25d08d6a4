/*
 * Exposes device, identity, theme, locale and storage queries to the script side of a quick-app
 * runtime. Most @JSMethod members answer through JSCallback payloads, and the sync variants return
 * values directly. The identifier calls (getId, getDeviceId, getOAID, getUDID, getUserId,
 * getSerial) share one permission pipeline. Each registers a LiteEventBus callback under this
 * instance's event id, starts the permission steps from onFirstRegisterInLoop, and builds its
 * answer in onEvent once onPermissonEnd publishes a Boolean. The shared hasDeviceId flag, raised
 * by setNeedDeviceId and cleared by onPermissonEnd, decides whether the system phone-state
 * permission is also demanded. Font-scale listeners registered from script are re-invoked on every
 * configuration change that carries a new scale.
 */
package com.huawei.quickgame.quickmodule.api.module.devices;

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
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.api.common.ExceptionResult;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.DynamicPermissionCallback;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.DeviceInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.EmuiVersionUtil;
import com.tortetia.litegames.FastAppWhitelistProxy;
import com.tortetia.litegames.LiteEventBus;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.BufferedReader;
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
 * device module
 *
 */
public class DeviceModule extends QAModule implements DynamicPermissionCallback {
    /**
     * tag
     */
    private static final String TAG = "DeviceModule";

    /**
     * Put between the date part and the time part in toLocaleDateTimeString.
     */
    private static final String SEPARATOR = " ";

    /**
     * Key of the array in the getId JSON parameter that lists the identifier kinds wanted, e.g.
     * {"type":["device","mac"]}.
     */
    private static final String ID_TYPE = "type";

    /**
     * The names device, mac and user are matched against the getId type array, and the same
     * strings are the keys of the map getId returns.
     */
    private static final String ID_TYPE_DEVICE = "device";

    /**
     * Key under which getUDID returns the UniqueId object itself, not a plain string.
     */
    private static final String ID_TYPE_UDID = "deviceUdid";

    private static final String ID_TYPE_MAC = "mac";

    /**
     * Result key of getUserId; getId reports the same kind of value under user instead.
     */
    private static final String ID_TYPE_USER_ID = "userId";

    private static final String ID_TYPE_USER = "user";

    /**
     * Result key of getDeviceId; getId puts the same value under device.
     */
    private static final String ID_TYPE_DEVICE_ID = "deviceId";

    private static final String ID_SN = "serial";

    private static final String COUNTRY_CODE = "countryCode";

    private static final String SERVICE_COUNTRY_CODE = "serviceCountryCode";

    private static final String ID_TYPE_OAID = "advertisingId";

    /**
     * Key under which getAdvertisingIdAndCallback returns the id taken from the advertising-id
     * info.
     */
    private static final String ID_TYPE_FASTAAID = "oaid";

    private static final String ID_TYPE_TOTALSTORAGE = "totalStorage";

    private static final String ID_TYPE_AVAILABLESTORAGE = "availableStorage";

    /**
     * Appends this module's string form, so permission results published through onPermissonEnd
     * reach only callbacks registered under this instance's key.
     */
    private final String asyncEventIdReadPhoneState
        = "com.huawei.fastapp.api.module.DeviceModule.GetDeviceId.RequestPermission." + this;

    private static final String CPU_INFO_FILE = "/proc/cpuinfo";

    private static final String ID_TYPE_CPUINFO = "cpuInfo";

    /**
     * Read-only script property named platform. getPlatform builds a Platform that carries the
     * runtime's version code.
     */
    @JSField(alias = "platform", uiThread = false, readonly = true)
    private Platform platform;

    /**
     * Minimum width of the hour and minute fields in the GMT string, so an hour of 5 is written as
     * 05.
     */
    private static final int TIME_DIGITS = 2;

    private static final String ID_TYPE_SUPPORTED_ABIS = "supportedAbis";

    private static final String SCREEN_LOGIC_WIDTH = "screenLogicWidth";

    private static final String SCREEN_LOGIC_HEIGHT = "screenLogicHeight";

    private static final String WINDOW_LOGIC_WIDTH = "windowLogicWidth";

    private static final String WINDOW_LOGIC_HEIGHT = "windowLogicHeight";

    /**
     * Splits a minute offset into hours and remaining minutes, e.g. 330 becomes 5 and 30.
     */
    private static final int MINUTES_TO_HOURS = 60;

    /**
     * Turns the millisecond zone offset into minutes, e.g. 19800000 / 60000 = 330.
     */
    private static final int MILLIS_TO_MINUTES = 60000;

    private static final String ID_TYPE_DENSITY_DPI = "densityDpi";

    /**
     * theme fields which will be returned to js
     */
    private static final List<String> THEME_FIELDS_LST =
        new ArrayList<String>(Arrays.asList("title", "title-cn", "author", "designer", "version", "font", "font-cn"));

    /**
     * map: theme xml's elements -> js file's elements
     */
    private static final Map<String, String> THEME_FIELDS_MAP = new HashMap<String, String>();

    /**
     * Script callbacks waiting for font-scale changes. onFontScaleChange fills it without
     * duplicates, and onActivityDestroy empties it.
     */
    private final List<JSCallback> lstFontScalChangeCallbacks = new ArrayList<>();

    static {
        // Maps theme XML tag names to script keys. Hyphenated tags become camel case, e.g.
        // title-cn is returned as titleCn, and plain tags keep their name.
        THEME_FIELDS_MAP.put("title", "title");
        THEME_FIELDS_MAP.put("title-cn", "titleCn");
        THEME_FIELDS_MAP.put("author", "author");
        THEME_FIELDS_MAP.put("designer", "designer");
        THEME_FIELDS_MAP.put("version", "version");
        THEME_FIELDS_MAP.put("font", "font");
        THEME_FIELDS_MAP.put("font-cn", "fontCn");
    }

    /**
     * Created lazily by checkDynamicPermission. Until then requestDynamicPermission does nothing,
     * and onActivityDestroy skips its cleanup.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * True while some pending identifier request needs the system READ_PHONE_STATE grant. It is
     * only ever raised by setNeedDeviceId and lowered by onPermissonEnd.
     */
    private boolean hasDeviceId;

    /**
     * Last scale pushed to listeners. It starts at 0, so the first configuration change with any
     * nonzero scale is reported.
     */
    private float oldFontScale = 0f;

    /**
     * Read-only script property with a fixed false value.
     */
    @JSField(alias = "allowTrackOAID", uiThread = false, readonly = true)
    private final boolean allowTrackOAID = false;

    /**
     * Static, so every module instance shares it. It is set by setWhiteListContext, or fetched
     * lazily from the proxy inside isWhiteList.
     */
    private static IFastAppWhiteList iFastAppWhiteList = null;

    /**
     * Built-in package names that isWhiteList consults only when the provider reports no whitelist
     * key of its own.
     */
    private static final String[] WHITE_LIST = {"com.huawei.quickapp.membercenter", "com.huawei.health.ppg",
                                                "com.huawei.health.ecg", "com.huawei.health.mc",
                                                "org.hap.govaffairs", "com.huawei.quickapp.crowdsource",
                                                "com.ccb.leye.quickapp", "com.huawei.music.huawei",
                                                "com.huawei.lives.fastapp", "com.huawei.himovie.web.fastapp"};

    /**
     * Left-pads a non-negative number with zeros to TIME_DIGITS characters, so 5 gives 05 and 30
     * stays 30. Values of three or more digits are appended in full, never truncated.
     */
    private static void appendTimeZoneNumber(StringBuilder builder, int time) {
        String timeStr = Integer.toString(time);
        for (int i = 0; i < TIME_DIGITS - timeStr.length(); i++) {
            builder.append('0');
        }
        builder.append(timeStr);
    }

    /**
     * Builds a GMT offset string from the default zone's current offset, daylight saving included.
     * For example, an offset of 19800000 ms gives 330 minutes, then hour 5 and minute 30, and the
     * result is GMT, then the sign, then 05:30.
     */
    private static String createGmtTimeZoneString() {
        final int sum = TimeZone.getDefault().getOffset(System.currentTimeMillis())
            / MILLIS_TO_MINUTES;
        // The sign is kept as a char code. A negative sum switches to the other code and is
        // negated, so the hour and minute arithmetic always works on a non-negative value.
        int sidePrefix = 43;
        int minutesOffset = sum;
        if (sum < 0) {
            sidePrefix = 45;
            minutesOffset = -sum;
        }
        int hour = minutesOffset / MINUTES_TO_HOURS;
        int minute = minutesOffset % MINUTES_TO_HOURS;
        // Capacity 9 matches the fixed layout: 3 for GMT, 1 for the sign, 2 for the hour, 1 for
        // the colon and 2 for the minutes.
        StringBuilder builder = new StringBuilder(9);
        builder.append("GMT");
        builder.append((char) sidePrefix);
        appendTimeZoneNumber(builder, hour);
        builder.append(':');
        appendTimeZoneNumber(builder, minute);
        return builder.toString();
    }

    /**
     * constructor
     */
    public DeviceModule() {
    }

    /**
     * Drops font listeners, then publishes false on this instance's event id. Any identifier
     * request still waiting for permission therefore finishes through its denial branch with code
     * 201. The permission helper is then told to clean up.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        FastLogUtils.i(TAG, "DeviceModule:onActivityDestroy");
        lstFontScalChangeCallbacks.clear();
        LiteEventBus.instance.publish(asyncEventIdReadPhoneState, false);
        if (mDynamicPermission != null) {
            mDynamicPermission.onActivityDestroy2();
        }
    }

    /**
     * Registers a persistent font-scale listener. A null callback is ignored, and a callback
     * already in the list (by equals) is not added twice.
     */
    @JSMethod
    public void onFontScaleChange(@Nullable JSCallback callback) {
        if (callback == null) {
            return;
        }
        FastLogUtils.i(TAG, "onFontScaleChange=" + callback);
        if (!lstFontScalChangeCallbacks.contains(callback)) {
            lstFontScalChangeCallbacks.add(callback);
        }
    }

    /**
     * Notifies every registered listener with {"fontScale": value} when the configuration's scale
     * differs from the last one sent. Unrelated configuration changes with the same scale send
     * nothing.
     */
    @Override
    public void onActivityConfigurationChanged(Configuration configuration) {
        super.onActivityConfigurationChanged(configuration);
        FastLogUtils.i(TAG, "onActivityConfigurationChanged");
        float newFontScale = configuration.fontScale;
        // if same, not send msg to js engine
        if (Float.compare(newFontScale, oldFontScale) == 0) {
            return;
        }

        JSONObject fontJson = new JSONObject();
        fontJson.put("fontScale", newFontScale);
        for (JSCallback scallback: lstFontScalChangeCallbacks) {
            if (scallback != null) {
                FastLogUtils.d(TAG, "fontscale callback:" + scallback);
                Result.Payload payload = Result.builder().callback(fontJson);
                // invokeAndKeepAlive lets the same callback fire again on later changes, unlike
                // the one-shot invoke used elsewhere.
                scallback.invokeAndKeepAlive(payload);
            }
        }
        // Updated only after notifying, so if a callback throws, the same scale is sent again on
        // the next change.
        oldFontScale = newFontScale;
    }

    /**
     * Returns the current configuration's font scale, or 0 if reading the resources throws.
     */
    public float getFontScale(Context context) {
        float fontScale = 0f;
        try {
            Configuration configuration = context.getResources().getConfiguration();
            fontScale = configuration.fontScale;
        } catch (Exception e) {
            return fontScale;
        }
        return fontScale;
    }

    /**
     * Null-tolerant one-shot delivery, used by most identifier and storage methods.
     */
    private static void callbackJs(JSCallback callback, Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * request the permission
     */
    private void requestDynamicPermission() {
        // Asks the runtime's own permission layer for READ_PHONE_STATE. The answer arrives in
        // onRequestDynamicPermissionResult.
        if (mDynamicPermission != null) {
            mDynamicPermission.requestDynamicPermission(mQASDKInstance, this, "READ_PHONE_STATE");
        }
    }

    /**
     * check the permission
     *
     * @return check result
     */
    private boolean checkDynamicPermission() {
        // The package name stays null when the instance is not a FastSDKInstance. The helper is
        // then asked about a null package.
        String pkgName = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            pkgName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
        }

        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mQASDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(pkgName, "READ_PHONE_STATE");
    }

    /**
     * check the permission
     *
     * @return check result
     */
    private boolean checkPermission(boolean fromDeviceId) {
        // Only demands the system READ_PHONE_STATE grant when a device id is involved. Otherwise
        // the check passes immediately.
        if (!fromDeviceId) {
            return true;
        }
        return SystemDynamicPermission.checkSelfPermission(mQASDKInstance.getContext(), Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * request the permission
     */
    private void requestPermission() {
        // Request code 20 is the one onRequestPermissionsResult matches, so both places must
        // change together.
        SystemDynamicPermission.requestPermissions(mQASDKInstance,
            new String[] {Manifest.permission.READ_PHONE_STATE}, 20,
            new SystemDynamicPermission.PermissionCallback() {
                @Override
                public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                    onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
    }

    /**
     * Step two of the pipeline. A refusal ends the flow with false. Agreement ends it with true if
     * the system grant is already held or not needed. Otherwise it asks the system, and the
     * outcome comes back through onRequestPermissionsResult.
     */
    @Override
    public void onRequestDynamicPermissionResult(boolean isAgree) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(),isAgree=" + isAgree);
        boolean ret = false;
        if (isAgree) {
            boolean perm = checkPermission(hasDeviceId);
            // 已动态授权READ_PHONE_STATE
            if (perm) {
                ret = true;
            } else {
                // Returns without calling onPermissonEnd, so pending callbacks keep waiting for
                // the system dialog's answer.
                requestPermission();
                return;
            }
        }
        // 通知结束
        onPermissonEnd(ret);
    }

    /**
     * Handles the system dialog result for request code 20 and ignores every other code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult(),requestCode = " + requestCode);
        switch (requestCode) {
            // READ_PHONE_STATE request
            case 20: {
                boolean ret = false;
                // An empty grantResults array, for example from a dismissed request, counts as
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ret = true;
                }

                onPermissonEnd(ret);
                // The result is published to waiting callbacks first, then forwarded to the shared
                // permission helper.
                SystemDynamicPermission.onRequestPermissionsResult(mQASDKInstance, permissions, grantResults);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Ends a permission round. The device-id flag is cleared before publishing, so the next
     * request starts from false. Every callback registered under this instance's event id then
     * receives ret.
     */
    private void onPermissonEnd(boolean ret) {
        hasDeviceId = false;
        LiteEventBus.instance.publish(asyncEventIdReadPhoneState, ret);
    }

    /**
     * With false, which is what every caller in this class passes, permission is treated as
     * granted at once. True routes through the runtime's own permission request instead.
     */
    private void requestAllPermission(boolean isJsBridge) {
        if (isJsBridge) {
            requestDynamicPermission();
        } else {
            onPermissonEnd(true);
        }
    }

    /**
     * Full chain: the runtime permission is checked first, then the system grant if a device id is
     * needed. The chain only publishes true when both pass. Each missing step starts its own
     * request, and that request ends the round later.
     */
    private void requestAllPermission() {
        if (!checkDynamicPermission()) {
            requestDynamicPermission();
        } else if (!checkPermission(hasDeviceId)) {
            requestPermission();
        } else {
            onPermissonEnd(true);
        }
    }

    /**
     * Only ever raises the flag. Passing false leaves a true set by another pending request intact
     * until onPermissonEnd clears it.
     */
    private void setNeedDeviceId(boolean needDeviceId) {
        hasDeviceId = hasDeviceId || needDeviceId;
    }

    /**
     * get theme
     *
     * @param callback callback
     */
    @JSMethod
    public void getTheme(@Nullable final JSCallback callback) {
        // Returns nothing to script when no callback is given, since the result could not be
        // delivered anyway.
        if (callback == null) {
            return;
        }
        // Runs the file read and XML parse on the agent's executor rather than the calling thread.
        // The callback is invoked from there.
        ProcessManagerAgent.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> themesinfo = readThemeInfoInThread();
                Result.Payload payload = Result.builder().success(themesinfo);
                callback.invoke(payload);
            }
        });
    }

    /**
     * get theme sync
     *
     * @return theme info
     */
    @JSMethod(uiThread = false, promise = false)
    public Map<String, Object> getThemeSync() {
        // Reads and parses the theme file directly on the calling thread (uiThread is false) and
        // returns the map.
        return readThemeInfoInThread();
    }

    /**
     * get theme task
     *
     * @return theme info
     */
    private Map<String, Object> readThemeInfoInThread() {
        // Always returns at least darkMode. Theme fields are added only if the per-user
        // description.xml can be opened and parsed, and any I/O, parse or other error just stops
        // adding fields.
        FileInputStream fis = null;
        Map<String, Object> themesinfo = new LinkedHashMap<String, Object>();
        boolean darkFlag =
            getDarkThemeFlag(mQASDKInstance == null ? null : mQASDKInstance.getContext());
        // The LinkedHashMap keeps darkMode first, followed by theme fields in the order their tags
        // appear.
        themesinfo.put("darkMode", darkFlag);
        try {
            int userId = SystemUtils.getUserId();
            // For user 0 the path is /data/themes/0/description.xml.
            String fileName = "/data/themes/" + userId + "/description.xml";
            File mFile = new File(fileName);
            fis = new FileInputStream(mFile);

            // use pull or sax to parse xml
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(fis, "utf-8");
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xpp.getName();
                    // Tags outside THEME_FIELDS_LST are walked past without reading their text.
                    if (THEME_FIELDS_LST.contains(tagName)) {
                        String newTagName = THEME_FIELDS_MAP.get(tagName);
                        if (newTagName == null) {
                            newTagName = tagName;
                        }
                        // nextText consumes the element's text. A repeated tag overwrites the
                        // value of the earlier one.
                        themesinfo.put(newTagName, xpp.nextText());
                    }
                }
                eventType = xpp.next();
            }
            fis.close();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "read theme file fail");
        } catch (XmlPullParserException e) {
            FastLogUtils.e(TAG, "xml parse error");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "other error");
        } finally {
            // Closes the stream on the error paths too; closing again after the normal close is
            // harmless here.
            IOUtils.closeQuietly(fis);
        }
        return themesinfo;
    }

    /**
     * Above API 28 it reads night mode from the context; older versions use a system property
     * instead. Any exception, for instance from a null context, yields false.
     */
    public static boolean getDarkThemeFlag(Context context) {
        try {
            if (SystemUtils.isSdkAbove28()) {
                return SystemUtils.isNightMode(context);
            } else {
                return SystemUtils.isDarkThemeProperty();
            }
        } catch (Exception e) {
            FastLogUtils.w("dark", "read deep theme flag failed.");
            return false;
        }
    }

    /**
     * get id
     *
     * @param param param
     * @param callback callback
     */
    @JSMethod
    public void getId(String param, @Nullable JSCallback callback) {
        // Returns only ids from the requested types that could be produced. Restriction mode fails
        // with 203, and an unparseable or empty type list fails with 200 before any permission
        // work starts.
        FastLogUtils.d(TAG, "getId(),param = " + param);
        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("getId API unavailable!", 203));
            }
            return;
        }
        // With no parameter, the single empty name matches no type, so the request later fails
        // with the id-info-empty message.
        String[] arrType = {""};

        if (!TextUtils.isEmpty(param)) {
            JSONObject paramsObj = null;
            try {
                // A missing type field makes getJSONArray return null, and type.size() then throws
                // into the catch below, giving the parse-error failure.
                paramsObj = JSON.parseObject(param);
                JSONArray type = paramsObj.getJSONArray(ID_TYPE);
                arrType = new String[type.size()];
                for (int i = 0; i < type.size(); i++) {
                    arrType[i] = type.getString(i);
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "getId: param parse error.");
                if (callback != null) {
                    callback.invoke(Result.builder().fail("getId: type param parse error!", 200));
                }
                return;
            }
        }

        // Reached when the parameter holds "type": [], an empty array.
        if (arrType.length == 0) {
            FastLogUtils.e(TAG, "getId: type is null");
            if (callback != null) {
                callback.invoke(Result.builder().fail("getId: the type is empty!", 200));
            }
            return;
        }
        // Without an instance, the call ends silently and the callback is never invoked.
        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "mQASDKInstance is null!");
            return;
        } else {
            requestIdAsync(callback, Arrays.asList(arrType));
        }
    }

    @JSMethod
    public void getDeviceId(String param, @Nullable JSCallback callback) {
        // Returns a single device identifier under deviceId. The value is an app-scoped id on API
        // 29 and later, or the device UDID value on older systems.
        FastLogUtils.d(TAG, "getDeviceId()");
        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            callbackJs(callback, Result.builder().fail("getDeviceId: API unavailable!", 203));
            return;
        }
        // Marks this round as needing the system phone-state grant. That only matters on the pre-Q
        // path, which runs the full permission chain.
        setNeedDeviceId(true);

        LiteEventBus.instance.register(asyncEventIdReadPhoneState, new LiteEventBus.EventCallback() {
            @Override
            public void onEvent(Object object, boolean isError) {
                if (isError) {
                    callbackJs(callback, Result.builder().fail("getDeviceId: API unavailable!", 204));
                    return;
                }
                if (object == null || !(object instanceof Boolean)) {
                    callbackJs(callback, Result.builder().fail("inner error!", 200));
                    return;
                }
                boolean permission = (boolean) object;
                if (permission) {
                    String serialId = null;
                    Map<String, Object> idInfo = new LinkedHashMap<>();
                    QASDKInstance page = mQASDKInstance;
                    Context context = (page == null ? null : page.getContext());
                    if (context != null) {
                        // On Q or later the app-scoped id, keyed by package name, is used. An
                        // empty result fails with 200 instead of returning an empty id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && mQASDKInstance instanceof FastSDKInstance) {
                            String pkgName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                            serialId = DeviceInfoUtil.getAAID(context, pkgName);
                            if (!TextUtils.isEmpty(serialId)) {
                                idInfo.put(ID_TYPE_DEVICE_ID, serialId);
                                callbackJs(callback, Result.builder().success(idInfo));
                            } else {
                                callbackJs(callback, Result.builder().fail("cannot generate random", 200));
                            }
                        } else {
                            // Taken below Q, or when the instance is not a FastSDKInstance even on
                            // newer systems. The value is returned unchecked, even if empty.
                            serialId = DeviceInfoUtil.getUDIDValue(context);
                            idInfo.put(ID_TYPE_DEVICE_ID, serialId);
                            callbackJs(callback, Result.builder().success(idInfo));
                        }
                    } else {
                        callbackJs(callback, Result.builder().fail("context is null!", 200));
                    }
                } else {
                    callbackJs(callback, Result.builder().fail("user denied and no permission!", 201));
                }
            }

            @Override
            public void onFirstRegisterInLoop() {
                // On Q and later no permission is checked and true is published at once; older
                // systems run the full chain.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestAllPermission(false);
                } else {
                    requestAllPermission();
                }
            }
        });
    }

    /**
     * Collects device, mac and user ids as requested into one map. Only a device request raises
     * the phone-state flag, so a mac- or user-only call on older systems needs just the runtime
     * permission.
     */
    private void requestIdAsync(@Nullable final JSCallback callback, final List<String> arrType) {
        setNeedDeviceId(arrType.contains(ID_TYPE_DEVICE));
        LiteEventBus.instance.register(asyncEventIdReadPhoneState, new LiteEventBus.EventCallback() {
            @Override
            public void onEvent(Object object, boolean isError) {
                if (isError) {
                    callbackJs(callback, Result.builder().fail("getId: API unavailable!", 204));
                    return;
                }
                if (object == null || !(object instanceof Boolean)) {
                    callbackJs(callback, Result.builder().fail("inner error!", 200));
                    return;
                }
                boolean permission = (boolean) object;
                if (permission) {
                    QASDKInstance page = mQASDKInstance;
                    Context context = (page == null ? null : page.getContext());
                    Map<String, Object> idInfo = new LinkedHashMap<>();
                    // Mirrors getDeviceId's choice of source, but on Q and later an empty
                    // app-scoped id is simply left out rather than failing the whole call.
                    if (arrType.contains(ID_TYPE_DEVICE)) {
                        String serialId = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && mQASDKInstance instanceof FastSDKInstance) {
                            String pkgName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
                            serialId = DeviceInfoUtil.getAAID(context, pkgName);
                            if (!TextUtils.isEmpty(serialId)) {
                                idInfo.put(ID_TYPE_DEVICE, serialId);
                            }
                        } else {
                            serialId = DeviceInfoUtil.getUDIDValue(context);
                            idInfo.put(ID_TYPE_DEVICE, serialId);
                        }
                    }

                    if (arrType.contains(ID_TYPE_MAC)) {
                        // mac地址
                        String macAddress = DeviceInfoUtil.getMacAddress();
                        idInfo.put(ID_TYPE_MAC, macAddress);
                    }

                    if (arrType.contains(ID_TYPE_USER)) {
                        String user = getAndroidIdByVersion(context);
                        idInfo.put(ID_TYPE_USER, user);
                    }
                    Result.Payload payload;
                    // For example, type [""] or type ["device"] with an empty app-scoped id both
                    // end here with code 200.
                    if (idInfo.isEmpty()) {
                        payload = Result.builder().fail("the id info is empty!", 200);
                    } else {
                        payload = Result.builder().success(idInfo);
                    }
                    callbackJs(callback, payload);
                } else {
                    callbackJs(callback, Result.builder().fail("user denied and no permission!", 201));
                }
            }

            @Override
            public void onFirstRegisterInLoop() {
                // Same API-level split as getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestAllPermission(false);
                } else {
                    requestAllPermission();
                }
            }
        });
    }

    /**
     * On Q and later the id is derived from the app id, which is null when the instance is not a
     * FastSDKInstance. Older systems return the Android ID.
     */
    private String getAndroidIdByVersion(Context context) {
        String userId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String appId = null;
            if (mQASDKInstance instanceof FastSDKInstance) {
                appId = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getAppId();
            }
            userId = DeviceInfoUtil.getUserId(context, appId);
        } else {
            userId = DeviceInfoUtil.getAndroidId(context);
        }
        return userId;
    }

    /**
     * Never returns null: an empty platform version or an exception leaves the result as "".
     */
    private String getHarmonyOSVer(){
        String versionName = "";
        try {
            String harmonyName = DeviceInfo2.getPlatformVersion();
            if (!TextUtils.isEmpty(harmonyName)) {
                versionName = harmonyName;
            }
        } catch (Exception error) {
            FastLogUtils.e(TAG, " getHarmonyOSVer fail");
        }
        FastLogUtils.d(TAG, "getHarmonyOSVer =" + versionName);
        return versionName;
    }

    /**
     * Returns null when reading the raw version throws.
     */
    private String getEmuiVer(){
        String emuiName = null;
        try {
            emuiName = EmuiVersionUtil.getInstance().readRawEmuiVersion();
        } catch (Exception error) {
            emuiName = null;
        }
        return emuiName;
    }

    /**
     * Picks one of two names for the first device family, depending on whether getHarmonyOSVer is
     * empty. The second family gets a third name, and any other device gets "".
     */
    private String getVendorOsName(){
        String osName = "";
        try {
            if (DeviceInfoUtil.isHuaweiDevice()) {
                String emuiVer = getHarmonyOSVer();
                if (emuiVer.isEmpty()) {
                    osName = "emui";
                } else {
                    osName = "harmonyOS";
                }
            } else if (DeviceInfoUtil.isHonorDevice()) {
                osName = "magicUI";
            }
        } catch (Exception error) {
            FastLogUtils.d(TAG, error.getMessage());
        }
        return osName;
    }

    /**
     * Only the two device families checked here get a version. The platform version wins when
     * present; the raw version string is used only when the platform version is empty and the raw
     * value is non-null. Otherwise the result may be "".
     */
    private String getVendorOsVersion(){
        String osVersion = "";
        try {
            if(DeviceInfoUtil.isHuaweiDevice() || DeviceInfoUtil.isHonorDevice()){
                String emuiVer = getEmuiVer();
                String harmonyOsVer = getHarmonyOSVer();
                if (harmonyOsVer.isEmpty() && emuiVer != null){
                    osVersion = emuiVer;
                } else {
                    osVersion = harmonyOsVer;
                }
            }
        } catch (Exception error) {
            FastLogUtils.d(TAG, error.getMessage());
        }
        return osVersion;
    }

    /**
     * Always fails with code 200 and never enters the permission pipeline.
     */
    @JSMethod
    public void getAdvertisingId(String param, @Nullable JSCallback callback) {
        callbackJs(callback, Result.builder().fail("设备暂不支持!", 200));
    }

    /**
     * get oaid
     *
     * @param param param
     * @param callback callback
     */
    @JSMethod
    public void getOAID(String param, @Nullable JSCallback callback) {
        // Returns the advertising id under oaid. Permission is granted immediately through
        // requestAllPermission(false), and the id is then fetched asynchronously.
        FastLogUtils.d(TAG, "getOAID");
        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            callbackJs(callback, Result.builder().fail("getOAID API unavailable!", 203));
            return;
        }
        LiteEventBus.instance.register(asyncEventIdReadPhoneState, new LiteEventBus.EventCallback() {
            @Override
            public void onEvent(Object object, boolean isError) {
                if (isError) {
                    callbackJs(callback, Result.builder().fail("getOAID: API unavailable!", 204));
                    return;
                }
                if (object == null || !(object instanceof Boolean)) {
                    callbackJs(callback, Result.builder().fail("getOAID: inner error!", 200));
                    return;
                }
                boolean permission = (boolean) object;
                if (permission) {
                    QASDKInstance page = mQASDKInstance;
                    Context context = (page == null ? null : page.getContext());
                    if (context != null) {
                        // Delivery happens later from the id lookup's callback, not inside this
                        // onEvent.
                        getAdvertisingIdAndCallback(context, callback);
                    } else {
                        callbackJs(callback, Result.builder().fail("getOAID: inner error!", 200));
                    }
                } else {
                    callbackJs(callback, Result.builder().fail("getOAID: user denied or no permission!", 201));
                }
            }

            @Override
            public void onFirstRegisterInLoop() {
                requestAllPermission(false);
            }
        });
    }

    /**
     * get unionID
     *
     * @param param param
     * @param callback callback
     */
    @JSMethod
    public void getUDID(String param, @Nullable JSCallback callback) {
        // Restricted to whitelisted package names. Others fail with 201 before anything is
        // registered, and an instance that is not a FastSDKInstance is checked with an empty name.
        FastLogUtils.d(TAG, "getUDID");
        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            callbackJs(callback, Result.builder().fail("getUDID API unavailable!", 203));
            return;
        }
        String platformPNKey = "";
        if (mQASDKInstance instanceof FastSDKInstance) {
            platformPNKey = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
        }
        boolean permission = isWhiteList(platformPNKey);
        if (!permission) {
            callbackJs(callback, Result.builder().fail("user denied or no permission!", 201));
            return;
        }
        // Shared by both callbacks below: onFirstRegisterInLoop may fill it, and onEvent sends
        // whatever it holds.
        final Map<String, Object> idInfo = new LinkedHashMap<>();

        LiteEventBus.instance.register(asyncEventIdReadPhoneState, new LiteEventBus.EventCallback() {
            @Override
            public void onFirstRegisterInLoop() {
                // The UDID is fetched before the permission decision because its realType picks
                // the path. The full chain runs only for the listed types; all other cases publish
                // true at once.
                QASDKInstance page = mQASDKInstance;
                Context context = (page == null ? null : page.getContext());
                if (context != null) {
                    HwDeviceIdEx.UniqueId udidParam = DeviceInfoUtil.getUDID(context);
                    idInfo.put(ID_TYPE_UDID, udidParam);
                    // id types other than 1 and 4 go through the permission request
                    if (udidParam.realType != 1 && udidParam.realType != 4) {
                        requestAllPermission();
                        return;
                    }
                }
                // Reached when there is no context, or when the id type needs no further
                // permission.
                requestAllPermission(false);
            }

            @Override
            public void onEvent(Object object, boolean isError) {
                if (isError) {
                    callbackJs(callback, Result.builder().fail("getUDID: API unavailable!", 204));
                    return;
                }
                if (object == null || !(object instanceof Boolean)) {
                    callbackJs(callback, Result.builder().fail("getUDID: inner error!", 200));
                    return;
                }
                boolean permission = (boolean) object;
                if (permission) {
                    // Fetches again only if the first lookup was skipped for lack of a context. If
                    // the context is still null, an empty map is returned as success.
                    if (idInfo.isEmpty()) {
                        QASDKInstance page = mQASDKInstance;
                        Context context = (page == null ? null : page.getContext());
                        if (context != null) {
                            idInfo.put(ID_TYPE_UDID, DeviceInfoUtil.getUDID(context));
                        }
                    }
                    callbackJs(callback, Result.builder().success(idInfo));
                } else {
                    callbackJs(callback, Result.builder().fail("getUDID: user denied or no permission!", 201));
                }
            }
        });
    }

    /**
     * get user id
     *
     * @param param param
     * @param callback callback
     */
    @JSMethod
    public void getUserId(String param, @Nullable JSCallback callback) {
        // Returns the user-scoped id under userId. Permission is granted at once, and a null id
        // fails with 200.
        FastLogUtils.d(TAG, "getUserId()");
        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            callbackJs(callback, Result.builder().fail("getUserId API unavailable!", 203));
            return;
        }
        // Passing false leaves the flag unchanged; see setNeedDeviceId.
        setNeedDeviceId(false);

        LiteEventBus.instance.register(asyncEventIdReadPhoneState, new LiteEventBus.EventCallback() {
            @Override
            public void onEvent(Object object, boolean isError) {
                if (isError) {
                    callbackJs(callback, Result.builder().fail("getUserId: API unavailable!", 204));
                    return;
                }
                if (object == null || !(object instanceof Boolean)) {
                    callbackJs(callback, Result.builder().fail("getUserId: inner error!", 200));
                    return;
                }
                boolean permission = (boolean) object;
                if (permission) {
                    QASDKInstance page = mQASDKInstance;
                    Context context = (page == null ? null : page.getContext());
                    Map<String, Object> idInfo = new LinkedHashMap<>();
                    idInfo.put(ID_TYPE_USER_ID, getAndroidIdByVersion(context));
                    if (idInfo.get(ID_TYPE_USER_ID) != null) {
                        callbackJs(callback, Result.builder().success(idInfo));
                    } else {
                        callbackJs(callback, Result.builder().fail("getUserId: inner error!", 200));
                    }
                } else {
                    callbackJs(callback, Result.builder().fail("getUserId: user denied and no permission!", 201));
                }
            }

            @Override
            public void onFirstRegisterInLoop() {
                requestAllPermission(false);
            }
        });
    }

    /**
     * getSerial with permission
     *
     * @param callback callback
     */
    @JSMethod
    public void getSerial(@Nullable JSCallback callback) {
        // Returns the hardware serial under serial. Restriction mode fails with 203, and Q or
        // later is reported as unsupported (200) before any permission work.
        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            callbackJs(callback, Result.builder().fail("getSerial API unavailable!", 203));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callbackJs(callback, Result.builder().fail("设备暂不支持!", 200));
            return;
        }
        // The serial always needs the system phone-state grant, so the full chain in
        // onFirstRegisterInLoop will check it.
        setNeedDeviceId(true);

        LiteEventBus.instance.register(asyncEventIdReadPhoneState, new LiteEventBus.EventCallback() {
            @Override
            public void onEvent(Object object, boolean isError) {
                if (isError) {
                    callbackJs(callback, Result.builder().fail("getSerial: API unavailable!", 204));
                    return;
                }
                if (object == null || !(object instanceof Boolean)) {
                    callbackJs(callback, Result.builder().fail("getSerial: inner error!", 200));
                    return;
                }
                boolean permission = (boolean) object;
                if (permission) {
                    String serial = null;
                    // Build.getSerial exists from API 26. Older systems read the ro.serialno
                    // property by reflection and fall back to Build.SERIAL if that is empty or
                    // fails.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        serial = Build.getSerial();
                    } else {
                        try {
                            Class<?> c = Class.forName("android.os.SystemProperties");
                            Method method = c.getMethod("get", String.class);
                            Object result = method.invoke(c, "ro.serialno");
                            if (result instanceof String) {
                                serial = (String) result;
                            }
                        } catch (Exception e) {
                            FastLogUtils.e(TAG, "get serial number fail");
                        }
                        if (TextUtils.isEmpty(serial)) {
                            serial = Build.SERIAL;
                        }
                    }
                    // An empty serial after every source has been tried fails with 201, the same
                    // code as a denial.
                    if (TextUtils.isEmpty(serial)) {
                        callbackJs(callback, Result.builder().fail("can not get serial number", 201));
                    } else {
                        Map<String, Object> result = new LinkedHashMap<>();
                        result.put(ID_SN, serial);
                        callbackJs(callback, Result.builder().success(result));
                    }
                } else {
                    callbackJs(callback, Result.builder().fail("getSerial: user denied and no permission!", 201));
                }
            }

            @Override
            public void onFirstRegisterInLoop() {
                // Unlike most identifier calls, this one always runs the full permission chain.
                requestAllPermission();
            }
        });
    }

    /**
     * get countrycode
     *
     * @param callback callback
     */
    @JSMethod
    public void getCountryCode(JSCallback callback) {
        // Null or empty country codes both fail. Without a callback nothing is read at all.
        if (callback != null) {
            Result.Payload payload;
            String countryCode = AgreementUtil.instance.getCountryCode();
            if (!TextUtils.isEmpty(countryCode)) {
                Map<String, Object> countryInfo = new LinkedHashMap<>();
                countryInfo.put(COUNTRY_CODE, countryCode);
                payload = Result.builder().success(countryInfo);
            } else {
                payload = Result.builder().fail("the countryCode is empty!", 200);
            }
            callback.invoke(payload);
        }
    }

    /**
     * get serviceCountryCode
     *
     * @param callback callback
     */
    @JSMethod
    public void getServiceCountryCode(@Nullable JSCallback callback) {
        if (callback != null) {
            Result.Payload payload;
            String serviceCountry = AgreementUtil.instance.getCountry();
            // Only null fails here; an empty service country is returned as success, unlike
            // getCountryCode.
            if (serviceCountry != null) {
                Map<String, Object> serviceCountryCodeInfo = new LinkedHashMap<>();
                serviceCountryCodeInfo.put(SERVICE_COUNTRY_CODE, serviceCountry);
                payload = Result.builder().success(serviceCountryCodeInfo);
            } else {
                payload = Result.builder().fail("the serviceCountry is empty!", 200);
            }

            callback.invoke(payload);
        }
    }

    /**
     * get deviceinfo
     *
     * @param callback callback
     */
    @JSMethod
    public void getInfo(@Nullable final JSCallback callback) {
        // On a missing instance or context the error is only logged and the callback is never
        // invoked.
        QASDKInstance page = mQASDKInstance;
        String message;
        if (page == null) {
            message = "mQASDKInstance is null!";
        } else {
            Context context = page.getContext();
            if (context == null) {
                message = "context is null ";
            } else {
                Map<String, Object> info = getDeviceInfo(context);
                if (null != callback) {
                    Result.Payload payload;
                    if (info.isEmpty()) {
                        payload = Result.builder().fail("the device info is empty!", 200);
                    } else {
                        payload = Result.builder().success(info);
                    }
                    callback.invoke(payload);
                }
                return;
            }
        }
        FastLogUtils.e(TAG, message);
    }

    /**
     * getInfoSync
     *
     * @return getInfoSync
     */
    @JSMethod(uiThread = false, promise = false)
    public Map<String, Object> getInfoSync() {
        // Sync variant. Errors come back as an ExceptionResult map with code 200 instead of
        // throwing, and both cases carry the same message.
        QASDKInstance page = mQASDKInstance;
        if (page == null) {
            FastLogUtils.e(TAG, "mQASDKInstance is null!");
            return new ExceptionResult(200, "[getInfoSync api]page is null").toMap();
        }
        Context context = page.getContext();
        if (context == null) {
            FastLogUtils.e(TAG, "context is null ");
            return new ExceptionResult(200, "[getInfoSync api]page is null").toMap();
        }
        return getDeviceInfo(context);
    }

    /**
     * getFoldDisp
     *
     * @return getFoldDisp
     */
    @JSMethod(uiThread = false, promise = false)
    public String getFoldDisp() {
        // Returns the fold-display value as provided by DeviceInfo2.
        return DeviceInfo2.getFoldDisplay();
    }

    /**
     * isFoldable
     *
     * @return whether the device is foldable
     */
    @JSMethod(uiThread = false, promise = false)
    public boolean isFoldable() {
        // Each check may return null for unknown. The second check is consulted only when the
        // first is null, and null from both means not foldable.
        Boolean boolRet = SystemUtils.isHwFoldable();
        FastLogUtils.i(TAG, "hw isFoldable " + boolRet);
        if (boolRet == null) {
            boolRet = SystemUtils.isHihonorFoldable();
            FastLogUtils.i(TAG, "hihonor isFoldable " + boolRet);
        }
        if (boolRet == null) {
            return false;
        }
        return boolRet;
    }

    /**
     * getAllowTrackOAID
     *
     * @return getAllowTrackOAID
     */
    public boolean getAllowTrackOAID() {
        // Synchronous lookup. It returns the limit-ad-tracking flag from the advertising-id info
        // for this instance's context.
        Context context = mQASDKInstance.getContext();
        AdvertisingIdClient.Info info = DeviceInfoUtil.getOaid(context);
        return info.isLimitAdTrackingEnabled();
    }

    /**
     * getCpuInfo
     *
     * @param param
     * @param callback
     */
    @JSMethod()
    public void getCpuInfo(String param, final @Nullable JSCallback callback) {
        // Returns the whole text of /proc/cpuinfo under cpuInfo. Any read error fails with 200.
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader(CPU_INFO_FILE);
            br = new BufferedReader(fr);

            StringBuilder data = new StringBuilder();
            char[] bytes = new char[512];
            // Reads in 512-character chunks until read returns -1 at end of file.
            for (int len = br.read(bytes); len > 0; len = br.read(bytes)) {
                data.append(bytes, 0, len);
            }
            br.close();

            Map<String, Object> res = new LinkedHashMap<>();
            res.put(ID_TYPE_CPUINFO, data.toString());
            Result.Payload payload = Result.builder().success(res);
            callbackJs(callback, payload);
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("getCpuInfo failed.", 200));
        } finally {
            IOUtils.closeQuietly(br);
        }
    }

    @JSMethod(uiThread = false, promise = false)
    public void getDensityDpi(String param, JSCallback callback) {
        Result.Payload payload;
        // Context check
        if (isContextNull(mQASDKInstance)) {
            String errorMsg = "getDensityDpi inner error";
            FastLogUtils.eF(TAG, errorMsg);
            payload = Result.builder().fail(errorMsg, 200);
        } else {
            int densityDpi = DeviceInfoUtil.getDensityDpi(mQASDKInstance.getContext());
            JSONObject result = new JSONObject();
            result.put(ID_TYPE_DENSITY_DPI, densityDpi);

            payload = Result.builder().success(result);
        }
        callbackJs(callback, payload);
    }

    /**
     * Get supported CPU ABI list
     *
     **/
    @JSMethod(uiThread = false, promise = false)
    public void getSupportedAbis(String param, JSCallback callback) {
        Result.Payload payload;
        // Context check
        if (isContextNull(mQASDKInstance)) {
            String errorMsg = "getSupportedAbis inner error";
            FastLogUtils.eF(TAG, errorMsg);
            payload = Result.builder().fail(errorMsg, 200);
        } else {
            JSONArray abiList = new JSONArray();
            abiList.addAll(Arrays.asList(DeviceInfoUtil.getSupportedAbis()));
            JSONObject result = new JSONObject();
            result.put(ID_TYPE_SUPPORTED_ABIS, abiList);

            payload = Result.builder().success(result);
        }
        callbackJs(callback, payload);
    }

    // 总存储空间
    @JSMethod
    public void getTotalStorage(String param, @Nullable JSCallback callback) {

        // Reports the size in bytes of the data partition.
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = 0;
            long totalBlocks = 0;
            // The long-returning StatFs methods exist from API 18. The int versions are used
            // before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalBlocks = statFs.getBlockCountLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                totalBlocks = statFs.getBlockCount();
                blockSize = statFs.getBlockSize();
            }
            // Blocks times block size, e.g. 1000000 blocks of 4096 bytes gives 4096000000 bytes.
            long totalStorage = totalBlocks * blockSize;

            Map<String, Object> results = new LinkedHashMap<>();
            results.put(ID_TYPE_TOTALSTORAGE, totalStorage);
            callbackJs(callback, Result.builder().success(results));
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("getTotalStorage failed.", 200));
        }
    }

    // 存储剩余数
    @JSMethod
    public void getAvailableStorage(String param, @Nullable JSCallback callback) {
        // Same as getTotalStorage but with blocks available to the app, so the result may be lower
        // than the raw free space.
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = 0;
            long freeBlocks = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                freeBlocks = statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                freeBlocks = statFs.getAvailableBlocks();
                blockSize = statFs.getBlockSize();
            }
            long availableStorage = freeBlocks * blockSize;
            Map<String, Object> results = new LinkedHashMap<>();
            results.put(ID_TYPE_AVAILABLESTORAGE, availableStorage);
            callbackJs(callback, Result.builder().success(results));
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("getAvailableStorage failed.", 200));
        }
    }

    /**
     * getPlatform
     *
     * @return platform info
     */
    public Platform getPlatform() {
        // Builds a new Platform on each call, so versionCode is read fresh every time.
        return new Platform();
    }

    /**
     * get host app versionCode and versionName
     *
     * @param callback callback
     */
    @JSMethod
    public void host(@Nullable JSCallback callback) {
        // The context's own package name is queried, so this reports the hosting app's package,
        // versionCode and versionName. A failed lookup yields an empty object and code 203.
        FastLogUtils.d(TAG, "host()");
        QASDKInstance page = mQASDKInstance;
        Context context = (page == null ? null : page.getContext());
        if (context == null) {
            callbackJs(callback, Result.builder().fail("host: can not get context", 203));
        } else {
            JSONObject payload = getVersionParam(context.getPackageName());
            Result.Payload result;
            if (payload.isEmpty()) {
                result = Result.builder().fail("host: can not get context", 203);
            } else {
                result = Result.builder().success(payload);
            }
            callbackJs(callback, result);
        }
    }

    /**
     * toLocaleDateTimeString
     *
     * @return formatted date and time
     */
    @JSMethod(uiThread = false, promise = false)
    public String toLocaleDateTimeString(String param, JSCallback callback) {
        // Param is epoch milliseconds as a decimal string, e.g. "0" is the epoch start. The date
        // uses the default locale's medium date style, and the time follows the system 12/24-hour
        // setting. A non-numeric or empty param logs and returns null.
        String message;
        if (!TextUtils.isEmpty(param)) {
            // Preset so that if Long.parseLong throws, the log after the try reports a
            // number-format error.
            message = "[toLocaleDateTimeString]: NumberFormatError!";
            try {
                long time = Long.parseLong(param);
                final Date date = new Date(time);
                DateFormat dateFormat = DateFormat.getDateInstance();
                java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(mQASDKInstance.getContext());
                return dateFormat.format(date) + SEPARATOR + timeFormat.format(date);
            } catch (NumberFormatException e) {
            }
        } else {
            message = "[toLocaleDateTimeString]: param is empty!";
        }
        FastLogUtils.e(TAG, message);
        return null;
    }

    @JSMethod(uiThread = false, promise = false)
    public String toLocaleDateString(String param, JSCallback callback) {
        // Date-only variant with the same parsing rules and null result on bad input.
        String message;
        if (!TextUtils.isEmpty(param)) {
            message = "[toLocaleDateString]: NumberFormatError!";
            try {
                long time = Long.parseLong(param);
                final Date date = new Date(time);
                DateFormat dateFormat = DateFormat.getDateInstance();
                return dateFormat.format(date);
            } catch (NumberFormatException e) {
            }
        } else {
            message = "[toLocaleDateString]: param is empty!";
        }
        FastLogUtils.e(TAG, message);
        return null;
    }

    /**
     * toLocaleTimeString
     *
     * @return formatted time
     */
    @JSMethod(uiThread = false, promise = false)
    public String toLocaleTimeString(String param, JSCallback callback) {
        // Time-only variant with the same parsing rules; the format follows the context's
        // 12/24-hour setting.
        String message;
        if (!TextUtils.isEmpty(param)) {
            message = "[toLocaleTimeString]: NumberFormatError!";
            try {
                long time = Long.parseLong(param);
                final Date date = new Date(time);
                java.text.DateFormat timeFormat
                        = android.text.format.DateFormat.getTimeFormat(mQASDKInstance.getContext());
                return timeFormat.format(date);
            } catch (NumberFormatException e) {
            }
        } else {
            message = "[toLocaleTimeString]: param is empty!";
        }
        FastLogUtils.e(TAG, message);
        return null;
    }

    /**
     * Builds the map returned by getInfo and getInfoSync. Keys keep insertion order, and
     * emuiApiLevel and emuiVer are present only when non-empty.
     */
    protected Map<String, Object> getDeviceInfo(Context context) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("product", Build.PRODUCT);
        info.put("osType", "android");
        info.put("osVersionName", Build.VERSION.RELEASE);
        info.put("osVersionCode", Build.VERSION.SDK_INT);
        info.put("platformVersionName", GameCommonUtils.getVersionName());
        info.put("platformVersionCode", GameCommonUtils.getVersionCode());
        info.put("language", Locale.getDefault().getLanguage());
        info.put("region", Locale.getDefault().getCountry());
        int screenWidth = QAViewUtils.getDeviceScreenWidth(context);
        info.put("screenWidth", screenWidth);
        int screenHeight = QAViewUtils.getScreenHeight(context);
        info.put("screenHeight", screenHeight);
        // May be null if building the GMT string throws.
        info.put("timeZone", getTimeZone());
        String apiLevel = DeviceInfo2.getApiLevel();
        if (!TextUtils.isEmpty(apiLevel)) {
            info.put("emuiApiLevel", apiLevel);
        }

        String emuiVersion = getEmuiVer();
        if (!TextUtils.isEmpty(emuiVersion)) {
            info.put("emuiVer", emuiVersion);
        }

        info.put("vendorOsName", getVendorOsName());
        info.put("vendorOsVersion", getVendorOsVersion());

        float fontScale = getFontScale(context);
        info.put("fontScale", fontScale);
        info.put("characteristics", SystemUtils.getCharacteristics());

        int weexWidth = mQASDKInstance.getWeexWidth();
        int weexHeight = mQASDKInstance.getWeexHeight();
        // Window dimensions of 1 or less are treated as unset and replaced by the FastSDKInstance
        // view size. Other instance types keep the small values.
        if (weexWidth <= 1 || weexHeight <= 1) {
            if (mQASDKInstance instanceof FastSDKInstance) {
                weexWidth = ((FastSDKInstance) mQASDKInstance).getViewWidth();
                weexHeight = ((FastSDKInstance) mQASDKInstance).getViewHeight();
            }
        }

        info.put("windowWidth", weexWidth);
        info.put("windowHeight", weexHeight);
        info.put("cutout", QAViewUtils.getScreenCutOutZone(context));
        info.put("statusBarHeight", SystemUtils.getStatusBarHeight(context));
        info.put("pixelRatio", SystemUtils.getDensity(context));
        info.put("engineProvider", "huawei");
        info.put("screenDensity", QAViewUtils.getScreenDensity(context));
        int appSpecScreenWidth;
        // With a host app type set, the logical screen width starts from the instance's standard
        // width; otherwise it uses the physical screen width.
        if (HostUtil.isHostAppTypeSet()) {
            appSpecScreenWidth = QAViewUtils.getStandardWidth(mQASDKInstance);
        } else {
            appSpecScreenWidth = screenWidth;
        }

        // All four logical sizes are converted by the same width-based helper, heights included.
        info.put(SCREEN_LOGIC_WIDTH, QAViewUtils.getWebPxByWidth(mQASDKInstance, appSpecScreenWidth));
        info.put(SCREEN_LOGIC_HEIGHT, QAViewUtils.getWebPxByWidth(mQASDKInstance, screenHeight));
        info.put(WINDOW_LOGIC_WIDTH, QAViewUtils.getWebPxByWidth(mQASDKInstance, weexWidth));
        info.put(WINDOW_LOGIC_HEIGHT, QAViewUtils.getWebPxByWidth(mQASDKInstance, weexHeight));
        info.put("marketingName", getMarketingName());
        info.put("harmonyOSVer", getHarmonyOSVer());
        return info;
    }

    /**
     * Reads the marketing name from the ro.config.marketing_name system property by reflection. If
     * that is empty, it falls back to the global unified_device_name setting on API 17 and later,
     * and returns "" rather than null.
     */
    private String getMarketingName() {
        Method method = null;
        Class<?> c = null;
        Object result = null;
        String marketingName = null;
        try {
            c = Class.forName("android.os.SystemProperties");
            method = c.getMethod("get", String.class);
        } catch (ClassNotFoundException e) {
            FastLogUtils.e("can not find the class");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e("can not find the method");
        }

        // Reflection failures are only logged, and the method and class stay null so the lookup is
        // skipped.
        if (null != c && null != method) {
            try {
                result = method.invoke(c, "ro.config.marketing_name");
            } catch (IllegalAccessException e) {
                FastLogUtils.e("can not access");
            } catch (InvocationTargetException e) {
                FastLogUtils.e("can not invoke");
            }
        }

        if (result instanceof String) {
            marketingName = (String) result;
        }
        if (TextUtils.isEmpty(marketingName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            marketingName = Settings.Global.getString(mQASDKInstance.getContext().getContentResolver(), "unified_device_name");
        }
        if (marketingName == null) {
            marketingName = "";
        }

        return marketingName;
    }

    /**
     * Value object for the platform script property. versionCode is fixed when the object is
     * created.
     */
    private static class Platform {
        /**
         * The code of the platform's version.
         */
        public final int versionCode;

        public Platform() {
            this.versionCode = GameCommonUtils.getVersionCode();
        }
    }

    /**
     * Asynchronous lookup. A null info becomes failure code 200; otherwise only the id string is
     * returned, under oaid.
     */
    private void getAdvertisingIdAndCallback(Context context, @Nullable final JSCallback callback) {
        DeviceInfoUtil.getOaid(context, new DeviceInfoUtil.IAdvertisingIdGot() {
            @Override
            public void onGotAdvertisingId(AdvertisingIdClient.Info info) {
                Result.Payload payload;
                if (info != null) {
                    Map<String, Object> idInfo = new LinkedHashMap<>();
                    idInfo.put(ID_TYPE_FASTAAID, info.getId());
                    payload = Result.builder().success(idInfo);
                } else {
                    payload = Result.builder().fail("getOAID: inner error!", 200);
                }
                callbackJs(callback, payload);
            }
        });
    }

    /**
     * Wraps createGmtTimeZoneString and returns null on any exception.
     */
    public static String getTimeZone() {
        try {
            return createGmtTimeZoneString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns package, versionCode and versionName for the package, or an empty object. An unknown
     * package logs the default message, and a missing context returns empty without logging.
     */
    private JSONObject getVersionParam(String packageName) {
        String message = "Package app has not be installed";
        Context context = (mQASDKInstance == null ? null : mQASDKInstance.getContext());

        JSONObject jsonObject = new JSONObject();
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                if (packageInfo != null) {
                    jsonObject.put("package", packageInfo.packageName);
                    jsonObject.put("versionCode", packageInfo.versionCode);
                    jsonObject.put("versionName", packageInfo.versionName);
                }
            }
            // Success returns here, so the log below runs only after a caught exception.
            return jsonObject;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (RuntimeException e) {
            message = "RuntimeException." + e.getMessage();
        }
        FastLogUtils.e(TAG, message);
        return jsonObject;
    }

    /**
     * Replaces the whitelist provider for all instances and takes priority over the lazy proxy
     * lookup in isWhiteList.
     */
    public static void setWhiteListContext(IFastAppWhiteList whiteListContext) {
        iFastAppWhiteList = whiteListContext;
        FastLogUtils.iF(TAG, "setWhiteListContext end");
    }

    /**
     * Exact, case-sensitive match of the package name. Without a provider from either source the
     * result is false.
     */
    public static boolean isWhiteList(String platformPNKey) {
        if (iFastAppWhiteList == null) {
            iFastAppWhiteList = FastAppWhitelistProxy.getWhitelistUtil();
            if (iFastAppWhiteList == null) {
                FastLogUtils.wF(TAG, "FastAppWhiteList == null return false");
                return false;
            }
        }
        // A provider without its own key falls back to the built-in WHITE_LIST. Otherwise only the
        // provider's list is consulted, and the built-in names no longer apply.
        if (!iFastAppWhiteList.containsWhiteListKey()) {
            for (String hwQuickAppKey : WHITE_LIST) {
                if (hwQuickAppKey.equals(platformPNKey)) {
                    return true;
                }
            }
            return false;
        } else {
            List<String> hwQuickappList = iFastAppWhiteList.getHwQuickappList();
            for (int i = 0; i < hwQuickappList.size(); i++) {
                if (hwQuickappList.get(i).equals(platformPNKey)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns true, after logging which part was missing, when the instance or its context is
     * null.
     */
    private boolean isContextNull(QASDKInstance instance) {
        String message;
        if (instance == null) {
            message = "isContextNull| QASDKInstance is null";
        } else if (instance.getContext() == null) {
            message = "isContextNull| QASDKInstance.getContext() is null";
        } else {
            return false;
        }

        FastLogUtils.wF(TAG, message);
        return true;
    }

    // 获得BrandCust标记
    @JSMethod(uiThread = false, promise = false)
    public boolean getBrandCust() {
        // Boolean system property, false when unset.
        return SystemUtils.getBooleanProperty("hw_sc.product.useBrandCust", false);
    }
}
