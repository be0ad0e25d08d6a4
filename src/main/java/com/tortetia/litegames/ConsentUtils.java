/*
 * Static helpers for consent signing that share no state. One helper repairs the first character
 * of a sign record. Another appends the app version to an agreement version. Others report the app
 * version, the device type from the DeviceKit component and the default locale as a language
 * string. The last turns a JsonBean into JSON, giving "" on null or on failure.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.devicekit.api.IDevice;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;

import java.util.Locale;

public class ConsentUtils {

    /**
     * 纠正签署记录字符串。当签署记录中没有签署结果时，用当前的签署结果替换首字符
     *
     * @param signResult 当前的签署结果
     * @param record     待修正的签署记录
     */
    public static String correctSignRecord(boolean signResult, String record) {
        // A null or empty record comes back unchanged, which also keeps deleteCharAt(0) below from
        // running on an empty string.
        if (TextUtils.isEmpty(record)) {
            return record;
        }
        String expressedAsResultOfTrue = String.valueOf(1);
        String expressedAsResultOfFalse = String.valueOf(0);
        // 如果存在签署结果，不进行修正
        if (record.contains(expressedAsResultOfTrue) || record.contains(expressedAsResultOfFalse)) {
            return record;
        }
        ConsentLog.LOG.i("ConsentManagerImpl", "enter correctSignRecord process:" + "correctSignRecord");
        // The length stays the same because the first character is overwritten. For example,
        // record "x|v2" with signResult true becomes "1|v2".
        StringBuilder subContent = new StringBuilder(record);
        subContent.deleteCharAt(0);
        subContent.insert(0, (signResult ? expressedAsResultOfTrue : expressedAsResultOfFalse));
        String correctSignRecord = subContent.toString();
        ConsentLog.LOG.i("ConsentManagerImpl", " correct subContent Result is : " + correctSignRecord);
        return correctSignRecord;
    }

    public static String appendAppVersion(String agreementVersion, Context context) {
        if (!TextUtils.isEmpty(agreementVersion) && context != null) {
            String appVersion = VersionInfoManager.getVersionName(context);
            if (!TextUtils.isEmpty(appVersion) && appVersion.contains("_")) {
                // Only the text before the first underscore is kept, so "12.1.0_beta" becomes
                // "12.1.0".
                appVersion = appVersion.substring(0, appVersion.indexOf("_"));
            }
            // For example, agreement " 3.0 " with app version "12.1.0" gives "3.0 12.1.0". With an
            // empty agreement or a null context, the input is returned as is.
            agreementVersion = agreementVersion.trim() + " " + appVersion;
        }

        return agreementVersion;
    }

    public static String getAppVersion() {
        return VersionInfoManager.getVersionName(ApplicationWrapper.getInstance().getContext());
    }

    public static int getDeviceType(Context context) {
        // Each call looks up the DeviceKit module and creates a new IDevice, with no caching
        // between calls.
        return ComponentRepository.getRepository().lookup("DeviceKit").create(IDevice.class).getDeviceType(context);
    }

    /**
     * Language of the device for the sign information, as language_country, for example "zh_CN";
     * just the language when the locale has no country.
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    public static String toJsonString(JsonBean jsonBean) {
        if (jsonBean == null) {
            return "";
        }

        // An IllegalAccessException from toJson is logged and falls through to the empty-string
        // return, so callers never get null here.
        try {
            return jsonBean.toJson();
        } catch (IllegalAccessException e) {
            ConsentLog.LOG.e("ConsentManagerImpl", "ConsentManager IllegalAccessException");
        }
        return "";
    }
}
