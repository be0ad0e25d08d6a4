/*
 * Collects client, device, locale and session values into a string map of request parameters for
 * web pages. addOriginalParams is the entry point: it fills the caller's map in place with eleven
 * fixed keys named in ParamKey. Each value is read fresh from device settings, package info or
 * process-wide singletons, and grade keys follow when grade data is usable. PostWapParamCreator
 * calls it and adds its own keys on top. Existing values under the same keys are overwritten.
 */
package com.huawei.appgallery.agwebview.api.param;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.WebViewGlobalConfig;
import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appgallery.foundation.store.session.HcridSession;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.device.TelphoneInformationManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppRestrictionsManager;
import com.tortetia.litegames.ConfigHelper;
import com.tortetia.litegames.DeviceSession;
import com.tortetia.litegames.LiteGameUtils;
import com.tortetia.litegames.ActivityUtil;

import java.util.Map;
import java.util.TimeZone;

public abstract class BaseWapParamCreator {
    private static final String TAG = "BaseWapParamCreator";

    /**
     * Names of the keys written by addOriginalParams and addGradeParams.
     */
    public interface ParamKey {
        public static final String CLENT_DEVICE_TYPE = "clientDeviceType";
        public static final String CLIENT_PACKAGE = "clientPackage";
        public static final String CLIENT_VERSION_CODE = "clientVersionCode";
        public static final String CNO = "cno";
        public static final String DOMAIN = "domain";
        public static final String GRADE_LEVEL = "gradeLevel";
        public static final String GRADE_TYPE = "gradeType";
        public static final String LOCALE = "locale";
        public static final String SERVICE_TYPE = "serviceType";
        public static final String SIGN = "sign";
        public static final String TERMINAL_TYPE = "terminalType";
        public static final String THIRD_ID = "thirdId";
        public static final String TIME_ZONE = "timeZone";
    }

    /**
     * Written as a decimal string under clientDeviceType.
     */
    private int getClientType() {
        return LiteGameUtils.getDeviceType();
    }

    private String getLocale() {
        return TelphoneInformationManager.getTelephoneLanguage();
    }

    private String getCNO() {
        return ConfigHelper.getInstance().getCnoConfig();
    }

    private String getPackageName() {
        return ApplicationWrapper.getInstance().getContext().getPackageName();
    }

    private String getTerminalType() {
        return Build.MODEL;
    }

    /**
     * ID of the JVM default time zone, for example "Europe/Paris".
     */
    private String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Reads the installed package's versionCode. Any failure is logged and yields "0" instead of
     * an exception.
     */
    private String getVersionCode() {
        int versionCode = 0;
        try {
            Context context = ApplicationWrapper.getInstance().getContext();
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
        } catch (Exception e) {
            AGWebViewLog.LOG.e(TAG, "getVersionCode error.", e);
        }
        return String.valueOf(versionCode);
    }

    private String getDomain() {
        return WebViewGlobalConfig.getForumDomain();
    }

    /**
     * Returns "" when no device session instance exists, so the thirdId key is still written.
     */
    private String getThirdId() {
        DeviceSession deviceSession = DeviceSession.getInstance();
        if (deviceSession != null) {
            return deviceSession.getThirdId();
        }
        return "";
    }

    /**
     * Adds gradeLevel and gradeType only when a grade exists and its info splits on '|' into
     * exactly three parts; the first part is ignored. For "x|12|AGE" it writes gradeLevel "12" and
     * gradeType "AGE". Because split drops trailing empty parts, "x|12|" yields two parts and
     * nothing is added. In every other case the map is left unchanged.
     */
    public void addGradeParams(Map<String, String> params) {
        AppRestrictionsManager absGradeManager = AppRestrictionsManager.getInstance();
        if (absGradeManager != null && absGradeManager.hasGrade()) {
            String gradeInfo = absGradeManager.getGradeInfo();
            if (!StringUtils.isBlank(gradeInfo) && gradeInfo.split("\\|").length == 3) {
                try {
                    String gradeLevel = gradeInfo.split("\\|")[1];
                    String gradeType = gradeInfo.split("\\|")[2];
                    params.put(ParamKey.GRADE_LEVEL, gradeLevel);
                    params.put(ParamKey.GRADE_TYPE, gradeType);
                } catch (Exception e) {
                    AGWebViewLog.LOG.e(TAG, "getGradeLevel Exception", e);
                }
            }
        }
    }

    /**
     * The keys are written in this order, but the map's own iteration order decides how they are
     * serialized later.
     */
    public void addOriginalParams(Context context, Map<String, String> params) {
        params.put(ParamKey.SERVICE_TYPE, getServiceType(context));
        params.put(ParamKey.CLIENT_PACKAGE, getPackageName());
        params.put(ParamKey.THIRD_ID, getThirdId());
        params.put(ParamKey.TERMINAL_TYPE, getTerminalType());
        params.put(ParamKey.CLIENT_VERSION_CODE, getVersionCode());
        params.put(ParamKey.CLENT_DEVICE_TYPE, String.valueOf(getClientType()));
        params.put(ParamKey.LOCALE, getLocale());
        params.put(ParamKey.TIME_ZONE, getTimeZone());
        params.put(ParamKey.SIGN, getSign());
        params.put(ParamKey.CNO, getCNO());
        params.put(ParamKey.DOMAIN, getDomain());
        addGradeParams(params);
    }

    /**
     * Uses the service type of the Activity found from the context, and the store's default
     * service type when no Activity is found.
     */
    public String getServiceType(Context context) {
        Activity activity = ActivityUtil.findActivity(context);
        return String.valueOf(activity != null ? AppFrameworkUtils.getServiceType(activity) : AppStoreType.getDefaultServiceType());
    }

    /**
     * Returns "" when no session instance exists.
     */
    public String getSign() {
        HcridSession session = HcridSession.getInstance();
        if (session != null) {
            return session.getSign();
        }
        return "";
    }
}
