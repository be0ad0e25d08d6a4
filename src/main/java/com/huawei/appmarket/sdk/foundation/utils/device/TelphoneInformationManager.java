/*
 * Builds the phone's language tag from the locale values cached by DeviceUtil and lazily loads
 * this app's version code, version name and shortened version name from its own PackageInfo. The
 * three version getters share one synchronized loader guarded by the init flag: the first
 * successful lookup fills all three fields and is never repeated, while a failed lookup leaves the
 * defaults in place and is tried again on the next call.
 */
package com.huawei.appmarket.sdk.foundation.utils.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.pm.PackageKit;
import com.huawei.secure.android.common.util.SafeString;

/**
 * 
 *  <br>
 *      功能描述: 获取手机信息  <br>
 */
public final class TelphoneInformationManager {
    
    private static final String TAG = "TelphoneInformationManager";
    
    /**
     * initialized <br>
     */
    private static boolean init = false;
    
    /**
     * versionCode <br>
     */
    private static int versionCode = 1;
    
    /**
     * versionName <br>
     */
    private static String versionName = "";

    /**
     *  versionNameTopThree <br>
     */
    private static String versionNameTopThree = "";
    
    /**
     * Private so the class is used only through its static methods.
     */
    private TelphoneInformationManager() {
        
    }
    
    /**
     * <br>
     *  功能描述: Assemble the languages  <br>
     *  功能详细描述:  <br>
     *  注意: 由于包含字符“_”，确保此方法不能用于接口字段<br>
     * @param lang 语言，如zh
     * @param script 语言脚本，如Hans
     * @param country 国家，如CN
     * @return String 组装后的语言，如zh_Hans_CN
     */
    public static String assembleLang(
            String lang,String script,String country) {
        // An empty language or country returns lang as given; otherwise the parts are joined with
        // '_', e.g. ("zh","Hans","CN") gives "zh_Hans_CN" and ("en","","US") gives "en_US".
        if (TextUtils.isEmpty(lang) || TextUtils.isEmpty(country)) {
            return lang;
        }
        if (!TextUtils.isEmpty(script)) {
            lang = lang + "_" + script + "_" + country;
        } else {
            lang = lang + "_" + country;
        }
        return lang;
    }
    
    /**
     * 取得电话语言
     * 
     * @return form String = language+"_"+script+"_"+country
     */
    public static String getTelephoneLanguage() {
        return assembleLang(DeviceUtil.getLang(), DeviceUtil.getScript(), DeviceUtil.getCountry());
    }
    
    /**
     * 从系统获取固件版本
     * 
     * @return 系统版本号
     */
    public static String getTelphoneFirmVersionFromSys() {
        return Build.VERSION.RELEASE.trim();
    }
    
    private static String getTop3Name(String client) {
        if(TextUtils.isEmpty(client)) {
            return "";
        }

        int sumPoint = 3;
        int countPoint = 0;
        int i = 0;
        for (; i < client.length(); i++) {
            if (countPoint >= sumPoint) {
                break;
            }
            char ch = client.charAt(i);
            if ('.' == ch) {
                countPoint++;
            }
        }
        if (sumPoint == countPoint && i > 0) {
            return SafeString.substring(client, 0, i - 1);
        }
        return client;
    }
    
    /**
     * <br> 功能描述: getVersionCode <br> 功能详细描述:
     * 
     * @return int 版本号
     */
    public static int getVersionCodeFromSys(Context context) {
        initClientVersion(context);
        return versionCode;
    }
    
    /**
     * <br> 功能描述: getVersionName <br> 功能详细描述:
     * 
     * @return String 版本名称
     */
    public static String getVersionNameFromSys(Context context) {
        initClientVersion(context);
        return versionName;
    }
    
    /**
     * <br> 功能描述: getVersionNameTopThree <br> 功能详细描述:
     * 
     * @return String 版本名称:前三位
     */
    public static String getVersionNameTopThree(Context context) {
        initClientVersion(context);
        return versionNameTopThree;
    }
    
    /**
     * 从系统获取客户端版本号
     * 
     * @param context
     */
    private synchronized static void initClientVersion(Context context) {
        // Every getter calls this; after the first success it returns at once, and synchronization
        // keeps concurrent first calls from loading twice.
        if (init) {
            return;
        }
        PackageInfo info = PackageKit.getPackageInfo(context.getPackageName(), context, 0);
        if (info != null) {
            versionCode = info.versionCode;
            versionName = info.versionName;
            versionNameTopThree = getTop3Name(versionName);
            init = true;
        } else {
            HiAppLog.e(TAG, "can not find PackageInfo");
        }
    }
}
