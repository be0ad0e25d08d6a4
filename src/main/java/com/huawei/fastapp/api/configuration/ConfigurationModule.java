/*
 * Exposes device configuration to quick-app JavaScript: locale, theme, screen orientation, fold
 * state, layout direction, date formatting and a card display level, each as a JS method on this
 * module. Methods read the shared mQASDKInstance, and those taking a callback answer through
 * callbackJs with a Result payload. isCardEnvironment picks a different getLocale shape for cards,
 * and setLocale and setScreenOrientation refuse cards. A successful setLocale stores the locale
 * through the held I18nProvider, pushes the full locale to the bridge for the package, then fires
 * an onConfigurationChanged event of type "locale" on the root component through the main-thread
 * executor.
 */
package com.huawei.fastapp.api.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastBridgeManager;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.PageConfig;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.tortetia.litegames.ExecutorManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * quickapp configuration module 国际化模块
 */
public class ConfigurationModule extends QAModule {
    private static final String TAG = "ConfigurationModule";

    /**
     * Returned by getFoldableState when neither fold-state lookup yields a value.
     */
    private static final int FOLD_STATE_UNKNOWN = 0;

    /**
     * One provider per module instance; setLocale writes through it, getLocale reads from it, and
     * getI18nProvider hands out this same object.
     */
    private I18nProvider i18nProvider = new I18nProvider();

    /**
     * Null-checked invoke, so every JS method can report its result even when the caller passed no
     * callback.
     */
    private static void callbackJs(JSCallback callback, Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * 获取国际化相关信息
     * @return 国际化地区信息
     */
    @JSMethod(promise = false, uiThread = false)
    public JSONObject getLocale() {
        // 卡片与快应用中getLocale返回格式不同
        if (isCardEnvironment()) {
            // Card shape: built from Locale.getDefault() plus the provider's language region, not
            // from getLocaleData as in the quick-app branch.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language", Locale.getDefault().getLanguage());
            jsonObject.put("countryOrRegion", Locale.getDefault().getCountry());
            jsonObject.put("languageRegion", I18nProvider.getLanguageRegion());
            return jsonObject;
        }
        return i18nProvider.getLocaleData();
    }

    @JSMethod(promise = false, uiThread = false)
    public void setLocale(JSONObject params, JSCallback callback) {
        // 卡片不支持setLocale方法
        if (isCardEnvironment()) {
            callbackJs(callback, Result.builder().fail("Card does not support setLocale method."));
            return;
        }

        Result.Payload payload;
        // The package name keys the bridge update below; a null, blank or whitespace-only name
        // ends the call before params are even checked.
        String packageName = i18nProvider.getDefaultPackageName();
        if (packageName == null || packageName.trim().equals("")) {
            payload = Result.builder().fail("Package name is empty.");
            callbackJs(callback, payload);
            return;
        }

        if (params == null) {
            payload = Result.builder().fail("Locale data is empty.");
        } else {
            JSONObject originalLocale = i18nProvider.getLocaleData();
            String language = params.getString("language");
            String countryOrRegion = params.getString("countryOrRegion");
            // A missing language or country becomes the empty string both locally and in params,
            // so the equals check below never meets null and the saved data always carries both
            // keys.
            if (TextUtils.isEmpty(language)) {
                language = "";
                params.put("language", "");
            }
            if (TextUtils.isEmpty(countryOrRegion)) {
                countryOrRegion = "";
                params.put("countryOrRegion", "");
            }
            // Proceeds when either field differs; e.g. stored "zh"/"CN" and params {language:"zh"}
            // give country "" versus "CN", so the locale is saved rather than rejected as
            // unchanged.
            if (language.equals(originalLocale.getString("language"))
                    && countryOrRegion.equals(originalLocale.getString("countryOrRegion"))) {
                payload = Result.builder().fail("Locale has not changed.");
            } else {
                // The data is saved before buildFullLocaleJson is called, and the bridge receives
                // the result before the page is notified.
                i18nProvider.saveLocaleData(params);
                JSONObject fullInfo = i18nProvider.buildFullLocaleJson();
                FastBridgeManager.getInstance().updateLocale(mQASDKInstance.getInstanceId(), packageName, fullInfo);
                JSONObject json = new JSONObject();
                json.put("type", "locale");
                // The event payload is {params: {type: "locale"}}, which tells listeners on the
                // root component that the locale was the configuration that changed.
                Map<String, JSONObject> eventParams = new HashMap<>(1);
                eventParams.put("params", json);
                onConfigurationChanged(mQASDKInstance.getRootComponent(), mQASDKInstance.getInstanceId(), eventParams);
                payload = Result.builder().success("Set locale success.");
            }
        }
        callbackJs(callback, payload);
    }

    /**
     * 获取主题模式
     *
     * @return 主题模式。0表示白天模式，1表示黑夜模式，-1获取失败
     */
    @JSMethod(promise = false, uiThread = false)
    public int getThemeMode() {
        Context context = mQASDKInstance.getContext();
        if (context == null) {
            FastLogUtils.print2Ide(Log.ERROR, "getThemeMode context is null ");
            return -1;
        }
        boolean isDark = SystemUtils.isDarkTheme(context);
        FastLogUtils.print2Ide(Log.INFO, "getThemeMode isDark:" + isDark);
        return isDark ? 1 : 0;
    }

    /**
     * 获取屏幕方向
     * @return 屏幕方向
     */
    @JSMethod(promise = false, uiThread = false)
    public String getScreenOrientation() {
        // A null instance gives 0, which, like any value other than portrait or landscape, maps to
        // "undefined".
        int screenOrientation = mQASDKInstance != null
                ? ScreenUtils.getOrientation(mQASDKInstance.getContext()) : 0;
        return getOrientation(screenOrientation);
    }

    /**
     * 设置屏幕方向
     *
     * @param params 屏幕方向 "auto"，"portrait"，"landscape"
     */
    @JSMethod(promise = false, uiThread = false)
    public void setScreenOrientation(String params, JSCallback callback) {
        // 卡片不支持setScreenOrientation方法
        if (isCardEnvironment()) {
            // Failure codes in this method: 200 for cards and unexpected errors, 202 for bad or
            // missing params, 203 for a missing instance or activity.
            callbackJs(
                    callback,
                    Result.builder()
                            .fail("Card does not support setScreenOrientation method.", 200));
            return;
        }
        Result.Payload payload;
        if (TextUtils.isEmpty(params)) {
            payload = Result.builder().fail("params list is empty.", 202);
            callbackJs(callback, payload);
            return;
        }
        if (mQASDKInstance == null) {
            payload = Result.builder().fail("request is failed for no instance.", 203);
            callbackJs(callback, payload);
            return;
        }
        // 获取界面Context
        Context context = mQASDKInstance.getUIContext();
        if (!(context instanceof Activity)) {
            payload = Result.builder().fail("request is failed for no activity.", 203);
            callbackJs(callback, payload);
            return;
        }
        Activity activity = (Activity) context;
        try {
            // params is a JSON string such as {"orientation":"landscape"}; text that is not JSON
            // throws and ends in 200 "unknown", while a missing or unknown value ends in 202.
            JSONObject jsonObject = JSON.parseObject(params);
            String orientation = jsonObject.getString("orientation");
            if ("landscape".equals(orientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                payload = Result.builder().success("success");
            } else if ("auto".equals(orientation)) {
                // "auto" maps to UNSPECIFIED, leaving the orientation choice to the system.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                payload = Result.builder().success("success");
            } else if ("portrait".equals(orientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                payload = Result.builder().success("success");
            } else {
                payload = Result.builder().fail("error orientation", 202);
            }
            callbackJs(callback, payload);
        } catch (Exception e) {
            callbackJs(callback, Result.builder().fail("unknown", 200));
        }
    }

    /**
     * 获取设备折叠屏状态
     *
     * @return 折叠屏状态，0表示状态未知
     */
    @JSMethod(promise = false, uiThread = false)
    public int getFoldableState() {
        // The second lookup runs only when the first returns null; a non-null result from the
        // first is returned as is, and both null give FOLD_STATE_UNKNOWN.
        Integer foldState = SystemUtils.getHwFoldableState();
        FastLogUtils.i(TAG, "hw foldableState " + foldState);
        if (foldState == null){
            foldState = SystemUtils.getHihonorFoldableState();
            FastLogUtils.i(TAG, "hihonor foldableState " + foldState);
        }
        if (foldState == null){
            foldState = FOLD_STATE_UNKNOWN;
        }
        return foldState;
    }

    /**
     * 格式化日期。
     *
     * @param params   格式化配置。
     * @param callback 回调。
     */
    @JSMethod
    public void formatDateAndTime(String params, JSCallback callback) {
        FastLogUtils.d(TAG, "formatDateAndTime");
        Result.Payload payload;
        if (TextUtils.isEmpty(params)) {
            payload = Result.builder().fail("formatDateAndTime: param is null",
                    202);
            callbackJs(callback, payload);
            return;
        }
        Context context = mQASDKInstance == null ? null : mQASDKInstance.getContext();
        if (context == null) {
            payload = Result.builder().fail("formatDateAndTime: can not getContext",
                    203);
            callbackJs(callback, payload);
            return;
        }
        try {
            // Expects {"timeStamp": epoch millis, "flag": int}; flag is passed straight to
            // DateUtils.formatDateTime as its format flags, e.g. 1 (FORMAT_SHOW_TIME) gives the
            // time only.
            JSONObject jsonObject = JSON.parseObject(params);
            Long timeStamp = jsonObject.getLong("timeStamp");
            Integer flag = jsonObject.getInteger("flag");
            // Either key missing fails with 202 before any formatting is attempted.
            if (timeStamp == null || flag == null) {
                payload = Result.builder().fail("formatDateAndTime: has empty param",
                        202);
                callbackJs(callback, payload);
                return;
            }
            String dateStr = DateUtils.formatDateTime(context, timeStamp, flag);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("dateStr", dateStr);
            payload = Result.builder().success(data);
            callbackJs(callback, payload);
        } catch (JSONException | NumberFormatException e) {
            callbackJs(callback, Result.builder().fail("formatDateAndTime: invalid args", 200));
        }
    }

    /**
     * 使用指定的format格式化日期时间字符串
     *
     * @param params   格式化配置。
     * @param callback 回调。
     */
    @JSMethod
    public void simpleFormatDate(String params, JSCallback callback) {
        FastLogUtils.d(TAG, "simpleFormatDate");
        Result.Payload payload;
        if (TextUtils.isEmpty(params)) {
            payload = Result.builder().fail("simpleFormatDate: param is null",
                    202);
            callbackJs(callback, payload);
            return;
        }
        Context context = mQASDKInstance == null ? null : mQASDKInstance.getContext();
        if (context == null) {
            payload = Result.builder().fail("simpleFormatDate: can not getContext",
                    203);
            callbackJs(callback, payload);
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            Long timeStamp = jsonObject.getLong("timeStamp");
            String formatStr = jsonObject.getString("format");
            if (timeStamp == null || TextUtils.isEmpty(formatStr)) {
                payload = Result.builder().fail("formatDateAndTime: has empty param",
                        202);
                callbackJs(callback, payload);
                return;
            }
            // format is a skeleton, not a literal pattern: getBestDateTimePattern reorders fields
            // and adds separators for the default locale, so "yMd" may become "M/d/y" in a US
            // English locale.
            String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), formatStr);
            // The single-argument constructor uses the default locale, matching the locale the
            // pattern was built for.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so
            // the Long is formatted directly.
            String dateStr = format.format(timeStamp);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("dateStr", dateStr);
            payload = Result.builder().success(data);
            callbackJs(callback, payload);
        } catch (JSONException | IllegalArgumentException e) {
            callbackJs(callback, Result.builder().fail("formatDateAndTime: invalid args", 200));
        }
    }

    /**
     * 获取卡片增强显示模式
     *
     * @return 显示模式，获取失败时为0
     */
    @JSMethod(promise = false, uiThread = false)
    public int getEnhancedDisplayMode() {
        // Each failure path sets msg, which is logged once at the end before returning 0; only a
        // FastSDKInstance with a card config returns its cache level.
        String msg;
        if (mQASDKInstance == null) {
            msg = "mQASDKInstance is null!";
        } else if (mQASDKInstance.getContext() == null) {
            msg = "context is null ";
        } else {
            PageConfig pageConfig = null;
            if (mQASDKInstance instanceof FastSDKInstance) {
               pageConfig = ((FastSDKInstance) mQASDKInstance).getCardConfig();
            }
            if (pageConfig != null) {
                return pageConfig.getCacheLevel();
            } else {
                msg = "displayInfo is null ";
            }
        }
        FastLogUtils.e(TAG, msg);
        return 0;
    }

    /**
     * Static, so callers can raise the event for any component and instance id. A null component
     * or id drops the event silently; otherwise firing is posted to the main-thread executor
     * instead of running on the calling thread.
     */
    public static void onConfigurationChanged(QAComponent component, String instanceId, Map params) {
        if (component == null || instanceId == null) {
            return;
        }
        ExecutorManager.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                QABridgeManager.getInstance()
                    .fireEventOnNode(instanceId, component.getRef(), null, "onConfigurationChanged", params, null);
            }
        });
    }

    /**
     * Maps Configuration orientation constants to the strings getScreenOrientation returns; any
     * other value becomes "undefined".
     */
    private String getOrientation(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                return "portrait";
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                return "landscape";
            }
            default: {
                return "undefined";
            }
        }
    }

    /**
     * 布局方向
     * @return 布局方向
     */
    @JSMethod(promise = false, uiThread = false)
    public String getLayoutDirection() {
        // Any missing link from instance to configuration yields null rather than a default
        // direction.
        if (mQASDKInstance == null) {
            return null;
        }
        Context context = mQASDKInstance.getContext();
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return null;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return null;
        }
        // Only RTL reports "rtl"; every other layout direction reports "ltr".
        return View.LAYOUT_DIRECTION_RTL == configuration.getLayoutDirection() ? "rtl" : "ltr";
    }

    /**
     * 是否为卡片环境
     *
     * @return 是否为卡片环境
     */
    private boolean isCardEnvironment() {
        // getCardCreate returns an Object, so only a value equal to Boolean.TRUE marks a card;
        // null, false or a non-Boolean value means quick-app mode, as does any instance that is
        // not a FastSDKInstance.
        if (mQASDKInstance instanceof FastSDKInstance) {
            Object iscard = ((FastSDKInstance) mQASDKInstance).getCardCreate();
            if (Boolean.TRUE.equals(iscard))
                return true;
        }
        return false;
    }

    /**
     * Returns the module's own provider instance, the same one setLocale and getLocale use.
     */
    public I18nProvider getI18nProvider() {
        return i18nProvider;
    }
}
