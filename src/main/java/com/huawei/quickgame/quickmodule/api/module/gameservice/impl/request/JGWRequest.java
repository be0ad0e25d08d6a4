/*
 * Gathers the common form fields sent with each JGW call and keeps an endpoint address for each
 * service country. createRequestData writes caller, game, device, locale, account and country
 * fields into a map the caller owns. The three account getters read the current no-HMS login and
 * fall back to an empty string. setAddrUrl and getAddrUrl share a static map keyed by the service
 * country read at call time, so an address must be set under the same country it is later read
 * for.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request;

import android.os.Build;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login.GameAccountNoHmsManager;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login.UserInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.JointServiceSp;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.JosBuildEx;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.JosDeviceIdEx;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.LocaleUtil;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.appgallery.base.os.HwSystemProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * JGW request entity
 *
 */
public class JGWRequest {
    /**
     * client package name
     */
    public static final String GAME_PACKAGE_NAME = "com.huawei.gamebox";

    /**
     * error result
     */
    public static final int CODE_PARSE_RESPONSE_ERROR = -2;

    /**
     * error exception
     */
    public static final int CODE_EXCEPTION = -1;

    private static final String TAG = "JGWRequest";

    private static final int CALLER_TYPE = 1;

    /**
     * Endpoint address per service country; it is static, so every caller shares one map.
     */
    private static final Map<String, String> addrUrlMap = new HashMap<>();


    /**
     * createRequestData
     *
     * @param cpInfo cpInfo
     * @param data map
     */
    public static void createRequestData(CpClientInfo cpInfo, final Map<String, String> data) {
        // Entries are put into the caller's map, so a key already present is overwritten and other
        // keys are left as they are.
        data.put("callerType", String.valueOf(CALLER_TYPE));
        data.put("callerVersionCode",
                String.valueOf(DeviceInfoUtil.getVersionCodeFromSys(ApplicationWrapper.getInstance().getContext())));
        data.put("cpId", cpInfo.getCpId());
        data.put("gamePackage", cpInfo.getClientPackage());
        data.put("appId", cpInfo.getAppId());
        // clientPackage is always the fixed constant, while gamePackage above carries the game's
        // own package from cpInfo.
        data.put("clientPackage", GAME_PACKAGE_NAME);
        data.put("phoneType", Build.MODEL);
        // An empty string is passed as the default, here and for magicUIVersion and deliverRegion.
        data.put("emuiVersion", HwSystemProperties.get("ro.build.version.emui", ""));
        data.put("magicUIVersion", HwSystemProperties.get("ro.build.version.magic", ""));
        data.put("androidVersion", Build.VERSION.RELEASE);
        data.put("romVersion", Build.DISPLAY);
        // The channel id comes from a cache keyed by the app id.
        data.put("channelId", JointServiceSp.getCacheDisChannelId(cpInfo.getAppId()));
        data.put("locale", LocaleUtil.getLocale(ApplicationWrapper.getInstance().getContext()));
        data.put("deliverRegion", HwSystemProperties.get("ro.product.locale.region", ""));
        // Empty when no user is logged in; see getAccessToken.
        data.put("accessToken", getAccessToken());

        // The permission check is passed as a lambda tied to this app id, so it runs only if
        // getUniqueId calls it.
        JosDeviceIdEx josDeviceIdEx = new JosDeviceIdEx();
        JosDeviceIdEx.JosUniqueId josUniqueId = josDeviceIdEx
                .getUniqueId(() -> josDeviceIdEx.isAllowGetUniqueId(cpInfo.getAppId()));
        data.put("deviceId", josUniqueId.getDeviceId());
        data.put("deviceIdType", String.valueOf(josUniqueId.getDeviceIdType()));
        data.put("timeZone", TimeZone.getDefault().getID());
        data.put("serviceType", String.valueOf(JosBuildEx.getServiceType()));
        data.put("brand", JosBuildEx.getBrand());
        data.put("manufacturer", JosBuildEx.getManufacturer());
        data.put("odm", JosBuildEx.getODMType());
        // The same service country is the key used by getAddrUrl and setAddrUrl.
        data.put("countryCode", AgreementStateManager.getInstance().getServiceCountry());
    }

    /**
     * getAccessToken
     *
     * @return accessToken
     */
    public static String getAccessToken() {
        // Returns the token only when a no-HMS login exists and has user info; otherwise the empty
        // string at the end.
        if (GameAccountNoHmsManager.getLoginNoHMS() != null) {
            final UserInfo userInfo = GameAccountNoHmsManager.getLoginNoHMS().getUserInfo();
            if (userInfo != null) {
                return userInfo.getAccessToken();
            }
        }
        return "";
    }

    /**
     * getAddrUrl
     *
     * @return url
     */
    public static String getAddrUrl() {
        // Returns null when setAddrUrl has not been called under the current country; an address
        // set under one country is not found after the country changes.
        String countryCode = AgreementStateManager.getInstance().getServiceCountry();
        String url = addrUrlMap.get(countryCode);
        FastLogUtils.iF(TAG, "JGW getAddrUrl url:" + url + " countryCode:" + countryCode);
        return url;
    }

    /**
     * getNickName
     *
     * @return nickName
     */
    public static String getNickName() {
        // Same fallback as getAccessToken: the empty string when there is no login or no user
        // info.
        if (GameAccountNoHmsManager.getLoginNoHMS() != null) {
            final UserInfo userInfo = GameAccountNoHmsManager.getLoginNoHMS().getUserInfo();
            if (userInfo != null) {
                return userInfo.getNickName();
            }
        }
        return "";
    }

    /**
     * getUid
     *
     * @return uid
     */
    public static String getUid() {
        // The uid feeds the sign-in memo key built by SignActionUtils.
        if (GameAccountNoHmsManager.getLoginNoHMS() != null) {
            final UserInfo userInfo = GameAccountNoHmsManager.getLoginNoHMS().getUserInfo();
            if (userInfo != null) {
                return userInfo.getUid();
            }
        }
        return "";
    }

    /**
     * setAddrUrl
     *
     * @param addrUrl url
     */
    public static void setAddrUrl(String addrUrl) {
        String countryCode = AgreementStateManager.getInstance().getServiceCountry();
        FastLogUtils.iF(TAG, "JGW setAddrUrl url:" + addrUrl + " countryCode:" + countryCode);
        // A later call for the same country replaces the earlier address.
        addrUrlMap.put(countryCode, addrUrl);
    }
}
