/*
 * Builds the common parameters for web requests. fillParams writes the client's service type,
 * package, version, device model and type, locale, time zone, session sign, channel number and
 * forum domain into the caller's map. It then adds content-restriction grade fields when the
 * restriction service reports a limit, and finishes with manufacturer, brand and device name.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.store.session.HcridSession;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwBuildEx;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public abstract class BaseWapParamCreator {
    /**
     * Adds gradeLevel and gradeType only when the call succeeds, returns non-empty JSON and
     * isLimited is true. A missing key makes JSONObject throw; that and any other exception is
     * logged, and the map keeps whatever was already put.
     */
    public void addContentRestrictionParams(Map<String, String> map) {
        InvokeResult consentResponse = ServiceCallRouter.getInstance().callUri("api://ContentRestrict/IContentRestrictionAgent/getContentAccessRestrictionInfo");
        if (null != consentResponse) {
            try {
                if (consentResponse.isSuccessful()) {
                    String json = consentResponse.toString();
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }

                    JSONObject info = new JSONObject(json);
                    boolean isLimited = info.getBoolean("isLimited");
                    if (isLimited) {
                        String gradeLevel = info.getString("gradeLevel");
                        String gradeType = info.getString("gradeType");
                        map.put("gradeLevel", gradeLevel);
                        map.put("gradeType", gradeType);
                    }
                }
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE.e("BaseWapParamCreator", "getContentAccessRestrictionInfo Exception", e);
            }
        }
    }

    /**
     * Returns "" when the PresetConfig module cannot be found.
     */
    private String getChannelNo2() {
        Module lookup = ComponentRepository.getRepository().lookup("PresetConfig");
        if (lookup != null) {
            return lookup.create(ChannelInfoProvider.class).getChannelNo();
        } else {
            AgWebViewSingleton.INSTANCE.e("BaseWapParamCreator", "can not found PresetConfig module");
            return "";
        }
    }

    private String getDomain() {
        return com.huawei.appgallery.agwebview.WebViewGlobalConfig.getForumDomain();
    }

    private String getLocale() {
        return VersionInfoManager.getVersionInfo();
    }

    private String getPackageName2() {
        return ApplicationWrapper.getInstance().getContext().getPackageName();
    }

    /**
     * Uses the service type of the activity reached from the context, and falls back to
     * HiSpaceConfig's code when no activity is found.
     */
    public String getServiceType(Context context) {
        int serviceType;
        Activity activity = ActivityUtil.findActivity(context);
        if (activity != null) {
            serviceType = AppFrameworkUtils.getServiceType(activity);
        } else {
            serviceType = HiSpaceConfig.getCode();
        }
        return String.valueOf(serviceType);
    }

    /**
     * Gives "" when there is no session instance.
     */
    public String getSign() {
        HcridSession sc = HcridSession.getInstance();
        return sc != null ? sc.getSign() : "";
    }

    private String getTerminalType() {
        return DeviceUtil.getModel();
    }

    private String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Any failure, including a missing package, yields "0".
     */
    private String getVersionCode() {
        String version;
        int versionCode = 0;
        try {
            Context context = ApplicationWrapper.getInstance().getContext();
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
            version = String.valueOf(versionCode);
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.e("BaseWapParamCreator", "getVersionCode error.", e);
            version = String.valueOf(0);
        }
        return version;
    }

    /**
     * Map.put replaces any value the caller already stored under these keys.
     */
    public void fillParams(Context context, Map<String, String> map) {
        map.put("serviceType", getServiceType(context));
        map.put("clientPackage", getPackageName2());
        map.put("thirdId", GlobalServiceFacade.getServiceName());
        map.put("terminalType", getTerminalType());
        map.put("clientVersionCode", getVersionCode());
        map.put("clientDeviceType", String.valueOf(getDeviceType()));
        map.put("locale", getLocale());
        map.put("timeZone", getTimeZoneId());
        map.put("sign", getSign());
        map.put("cno", getChannelNo2());
        map.put("domain", getDomain());
        addContentRestrictionParams(map);
        map.put("manufacturer", HwBuildEx.MANUFACTURER);
        map.put("brand", HwBuildEx.BRAND);
        map.put("clientVersionName", DeviceInfoUtil2.getDeviceName(context));
    }

    private int getDeviceType() {
        return LiteGameUtils.getDeviceType();
    }

}
