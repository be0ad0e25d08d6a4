/*
 * Wraps agreement queries and updates: the signing-entity checks read a numeric code from
 * ProtocolModel's manager, overall acceptance comes from ProtocolComponent, and per-user or
 * per-device signing state is written through the same manager. A separate setup-wizard path keeps
 * its own record in FlagSharedPref, storing the country on signing and null otherwise. Reads on
 * that path compare the stored value with the current home country, and return false outright on
 * devices whose locale properties contain CN.
 */
package com.huawei.appgallery.foundation.agreement;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.IAgreementReportTaskCallback;
import com.huawei.appgallery.basement.utils.NonNullUtils;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolModel;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.PropertyUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.HomeCountryUtils;
import com.huawei.appmarket.support.storage.FlagSharedPref;

/**
 * 合约相关接口类
 *
 */
public class Agreement {
    /** 首次开机向导基础服务事件通知的国家或地区 */
    public static final String OOBE_BASE_SERVICE_STATEMENT_SIGNED_COUNTRY = "oobe_base_service_statement_signed_country";

    private static final String TAG = "Agreement";

    /**
     * 是否为大陆中心
     * 
     * @return 签署实体为大陆中心时返回true
     */
    public static boolean isChina() {
        // Each is* check fetches the entity afresh, so a value outside 1, 2 and 3 makes all three
        // return false.
        int center = getSigningEntity();
        return center == 1;
    }

    /**
     * 是否为二级代理中心
     * 
     * @return 签署实体为二级代理中心时返回true
     */
    public static boolean isSecondCenter() {
        int aspiegel = getSigningEntity();
        return aspiegel == 2;
    }

    /**
     * 是否为AspiegelSe中心
     * 
     * @return 签署实体为AspiegelSe中心时返回true
     */
    public static boolean isAspiegel() {
        int aspiegel = getSigningEntity();
        return aspiegel == 3;
    }

    /**
     * 检查是否是大陆中心
     *
     * @return 是大陆中心为true，否则为false
     */
    private static boolean isChinaRegion() {
        // The locale property is checked first, then the region property; either one containing CN
        // anywhere, as in zh-CN, counts as mainland, and blank values fall through to false.
        String locale = PropertyUtil.getSystemProperty("ro.product.locale");
        if (!StringUtils.isBlank(locale) && locale.contains("CN")) {
            return true;
        }

        locale = PropertyUtil.getSystemProperty("ro.product.locale.region");
        if (!StringUtils.isBlank(locale) && locale.contains("CN")) {
            return true;
        }

        return false;
    }

    /**
     * 获取合约签属实体
     * 
     * @return 1:大陆中心, 2:二级代理中心, 3:AspiegelSe中心
     */
    public static int getSigningEntity() {
        return ProtocolModel.getManager().getSigningEntity();
    }

    /**
     * 终端协议是否已经签署
     *
     * @return 已签返回true，未签返回false
     */
    public static boolean isSigned() {
        return ProtocolComponent.getComponent().isAgreeProtocol();
    }

    /**
     * 判断某个用户某个国家或地区的终端协议是否已经签署<br>
     * <b>非中国站点</b>
     * 
     * @param userId 华为HwID
     * @param country 国家或地区码
     * @return true:已签署, false:尚未签署
     */
    public static boolean isSigned(@Nullable String userId, @Nullable String country) {
        // A user id that differs, ignoring case, from the current session's returns false before
        // any stored state is read.
        if (!NonNullUtils.toNonNull(userId).equalsIgnoreCase(UserSession.getInstance().getUserId())) {
            HiAppLog.i(TAG, "userId not equal.");
            return false;
        }

        // The country must also match the home country code ignoring case; e.g. "de" against home
        // "DE" passes, while "FR" fails.
        if (!NonNullUtils.toNonNull(country).equalsIgnoreCase(HomeCountryUtils.getHomeCountryCode())) {
            HiAppLog.i(TAG, "country not equal.");
            return false;
        }
        // The manager's per-user flag is consulted only after both guards pass.
        return ProtocolModel.getManager().isSignedForUser();
    }

    /**
     * 判断当前国家或地区的终端协议是否已经签署，用于在开机向导中判断
     * 
     * @return true:已签署, false:尚未签署
     */
    public static boolean isSignedForDeviceByOOBE() {
        // Mainland-region devices count as unsigned on this path, whatever is stored.
        if (isChinaRegion()) {
            return false;
        }
        // The null default means a never-written key compares unequal and gives false, unless the
        // home country code is also null.
        String country = FlagSharedPref.getInstance().getString(OOBE_BASE_SERVICE_STATEMENT_SIGNED_COUNTRY, null);
        return TextUtils.equals(HomeCountryUtils.getHomeCountryCode(), country);
    }

    /**
     * 记录某个国家或地区的终端协议签署状态
     * 
     * @param country 国家或地区码
     * @param signed true:已签署, false:尚未签署
     */
    public static void setSignedForDevice(String country, boolean signed) {
        // Unlike the OOBE variant, this device state goes to the protocol manager rather than
        // FlagSharedPref.
        ProtocolModel.getManager().setSignedForDevice(country, signed);
    }

    /**
     * 记录某个国家或地区的终端协议签署状态，用于在开机向导中记录
     * 
     * @param country 国家或地区码
     * @param signed true:已签署, false:尚未签署
     */
    public static void setSignedForDeviceByOOBE(String country, boolean signed) {
        // Unsigning stores null instead of the country, so a later isSignedForDeviceByOOBE reports
        // unsigned for any non-null home country.
        country = signed ? country : null;
        FlagSharedPref.getInstance().putString(OOBE_BASE_SERVICE_STATEMENT_SIGNED_COUNTRY, country);
    }

    /**
     * Writes the per-user state that isSigned(userId, country) later reads through
     * isSignedForUser.
     */
    public static void setSignedForUser(String country, boolean signed) {
        ProtocolModel.getManager().setSignedForUser(country, signed);
    }

    /**
     * 上报签名结果
     * 
     * @param needReport 是否需要上报
     * @param reportTaskCallback 上报任务完成时的回调
     */
    public static void reportSignResult(boolean needReport, @Nullable IAgreementReportTaskCallback reportTaskCallback) {
        // The flag and the nullable callback go straight to the manager; this class does no
        // reporting itself.
        ProtocolModel.getManager().reportSignResult(needReport, reportTaskCallback);
    }
}
