/*
 * Asks the GES service method client.gs.queryMiniGameGridAds for the grid ads of one game package
 * and ad slot. request() fills a parameter map, then runs three steps in a fixed order: fetch an
 * authorization token, fetch the OAID asynchronously, and build a ClientInfo describing device,
 * system, locale and region. Only after that does it call async(). The map is a local shared by
 * the nested callbacks, which add "authorization" and "clientInfo" before sending.
 * parseResponseBody turns the JSON reply into GridAdsResponse and reports failures with
 * CODE_PARSE_RESPONSE_ERROR or CODE_EXCEPTION.
 */
package com.huawei.quickgame.module.ad.gridads.request;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickgame.api.AppInfoProvider;
import com.huawei.quickgame.api.HttpRequestHandler;
import com.huawei.quickgame.api.QuickGameLoader;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.ges.AbstractGesHttpRequest;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.ad.gridads.bean.ClientInfo;
import com.huawei.quickgame.module.ad.gridads.response.GridAdsResponse;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.tortetia.litegames.AgreementUtil;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;
import com.tortetia.litegames.EmuiVersionUtil;
import com.tortetia.litegames.GameConfig;
import com.tortetia.litegames.SystemPropertyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class GridAdsRequest extends AbstractGesHttpRequest<GridAdsResponse> {
    /**
     * Used twice: as the "method" request parameter and as the getMethod() result.
     */
    private static final String METHOD = "client.gs.queryMiniGameGridAds";

    private static final String TAG = "GridAdsRequest";

    // 游戏包名参数
    public static final String PARAM_GAME_PACKAGE_NAME = "gamePackageName";

    // 广告位ID参数
    public static final String PARAM_DEV_ADS_SLOT_ID = "devAdsSlotId";

    // 解析Response body错误码，body json转换GridAdsResponse报错
    public static final int CODE_PARSE_RESPONSE_ERROR = -2;

    // 解析Response body错误码，解析body抛出其他异常
    public static final int CODE_EXCEPTION = -1;

    public GridAdsRequest(Context context) {
        super(context);
    }

    /**
     * 构建请求参数clientInfo的值：设备、系统、语言区域等信息
     */
    @NonNull
    private ClientInfo getClientInfo() {
        // Always returns a non-null object; callers can set OAID fields on it even when the
        // application is unavailable.
        ClientInfo clientInfo = new ClientInfo();
        Application application = QuickGameSdk.getInstance().getApplication();
        // Without the SDK application every field except what request() adds later stays at its
        // default.
        if (application == null) {
            return clientInfo;
        }
        // 获取设备类型：平板为5，其他为4
        String characteristics = SystemUtils.getCharacteristics();
        // Comparing from the literal side makes a null result safe: "tablet" gives 5, anything
        // else including null gives 4.
        int type = "tablet".equals(characteristics) ? 5 : 4;
        clientInfo.setType(type);
        // 获取UA
        clientInfo.setUseragent(getUserAgent(mContext));
        // 获取模式
        String os = "android";
        // Becomes "android,harmony" only when the system property parses to true.
        if (isHarmonyAndroidFramework()) {
            os = "android,harmony";
        }
        clientInfo.setOs(os);
        // 获取系统版本
        clientInfo.setVersion(Build.VERSION.RELEASE);
        // 获取厂商（大写）
        String manufacturer = Build.MANUFACTURER;
        // Uppercasing with Locale.ENGLISH keeps the result independent of the device language; a
        // null or empty value becomes "".
        manufacturer = TextUtils.isEmpty(manufacturer) ? "" : manufacturer.toUpperCase(Locale.ENGLISH);
        clientInfo.setMaker(manufacturer);
        // 获取model（大写）
        String model = Build.MODEL;
        model = TextUtils.isEmpty(model) ? "" : model.toUpperCase(Locale.ENGLISH);
        clientInfo.setModel(model);
        // 获取设备宽
        int screenWidth = QAViewUtils.getDeviceScreenWidth(application);
        clientInfo.setWidth(screenWidth);
        // 获取设备高
        int screenHeight = QAViewUtils.getScreenHeight(application);
        clientInfo.setHeight(screenHeight);
        // 语言/区域信息
        Locale locale = Locale.getDefault();
        clientInfo.setLanguage(locale.getLanguage());
        clientInfo.setScript(locale.getScript());
        clientInfo.setRoLocaleCountry(locale.getCountry());
        // roLocale receives the language code, the same value as language, not a full locale tag.
        clientInfo.setRoLocale(locale.getLanguage());
        // 用户所在国家/地区代码
        clientInfo.setLocaleCountry(locale.getCountry());
        clientInfo.setBuildVersion(DeviceUtil.getBuildVersion());
        clientInfo.setDpi(DeviceInfoUtil.getDensityDpi(application));
        clientInfo.setPxratio(SystemUtils.getDensity(application));
        AppInfoProvider appInfoProvider = QuickGameSdk.getInstance().getAppInfoProvider();
        if (appInfoProvider != null) {
            // The udid field is filled with the provider's getVersionName result; it stays unset
            // when no provider is registered.
            clientInfo.setUdid(appInfoProvider.getVersionName(application));
        }
        // emui版本号
        String emuiVer = getEmuiVer();
        clientInfo.setEmuiVer(emuiVer);
        // One reading feeds both the EMUI and MagicUI version fields; it is null if the read
        // threw.
        clientInfo.setMagicUIVer(emuiVer);
        // 注册区域
        String country = AgreementUtil.instance.getCountry();
        clientInfo.setVendorCountry(country);
        clientInfo.setBelongCountry(country);
        // 设备时间，英文格式
        clientInfo.setClientTime(getEnUtcTime(System.currentTimeMillis()));
        // 厂商信息，读取系统属性
        clientInfo.setVendor(SystemPropertyUtil.getSystemProperty("ro.hw.vendor"));
        // 品牌，android提供的标准接口
        clientInfo.setBrand(Build.BRAND);

        return clientInfo;
    }

    private String getEmuiVer() {
        String emuiVer;
        try {
            // Any exception from the version reader is turned into a null version rather than
            // aborting ClientInfo construction.
            emuiVer = EmuiVersionUtil.getInstance().readRawEmuiVersion();
        } catch (Exception e) {
            emuiVer = null;
        }
        return emuiVer;
    }

    /**
     * 将时间戳转换成英文样式时间，格式为yyyy-MM-dd HH:mm:ss.SSSZ
     */
    private String getEnUtcTime(long currentTimeMillis) {
        Date date = new Date(currentTimeMillis);
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat utcSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.ENGLISH);
        return utcSdf.format(date);
    }

    private String getUserAgent(Context context) {
        String userAgent = null;
        try {
            // Tries the WebView default first and falls back to the http.agent system property
            // when that is empty; any Throwable is swallowed and the method returns whatever
            // userAgent held, possibly null.
            userAgent = WebSettings.getDefaultUserAgent(context);
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = System.getProperty("http.agent");
            }
        } catch (Throwable e) {
            // ignore
        }
        return userAgent;
    }

    private boolean isHarmonyAndroidFramework() {
        // Missing or empty property means false; otherwise Boolean.parseBoolean accepts only
        // "true" in any case, so "TRUE" gives true and "1" gives false.
        String property = SystemPropertyUtil.getSystemProperty("hw_sc.build.os.enable");
        if (TextUtils.isEmpty(property)) {
            return false;
        }
        try {
            return Boolean.parseBoolean(property);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected String getMethod() {
        return METHOD;
    }

    @Override
    protected void parseResponseBody(Response<ResponseBody> response) {
        try {
            String result = string(response.getBody());
            FastLogUtils.iF(TAG, "method: " + METHOD + ", response: " + result);

            // fastjson returns null for some inputs instead of throwing, which is why both the
            // null branch and the catch are needed.
            GridAdsResponse gridAdsResponse = JSON.parseObject(result, GridAdsResponse.class);
            if (gridAdsResponse == null) {
                FastLogUtils.eF(TAG, "parse response to Object is null.");
                // Null parse result maps to -2; exceptions from reading or parsing the body map to
                // -1 below.
                onFail(response.getCode(), CODE_PARSE_RESPONSE_ERROR, TAG + " parse response to Object is null.");
                return;
            }
            onSuccess(gridAdsResponse);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "parse response exception.");
            onFail(response.getCode(), CODE_EXCEPTION, TAG + e.getMessage());
        }
    }

    /**
     * 请求获取Grid广告位
     *
     * @param packageName 游戏包名
     * @param slotId      广告位id
     * @param callback    请求结果回调
     */
    public void request(String packageName, String slotId,
            BaseHttpRequest.RequestCallback<GridAdsResponse> callback) {
        FastLogUtils.iF(TAG, "request() gamePackageName: " + packageName + ", devAdsSlotId: " + slotId);
        // Method-specific keys are put after the common ones, so they replace any same-named
        // entries.
        final Map<String, String> params = getCommonRequestParam();
        params.put("method", METHOD);
        // A new id for every request() call, sent to the server as a parameter.
        params.put("requestId", UUID.randomUUID().toString());
        params.put(PARAM_GAME_PACKAGE_NAME, packageName);
        params.put(PARAM_DEV_ADS_SLOT_ID, slotId);

        GameConfig gameConfig = QuickGameLoader.getInstance().getLaunchConfig();
        // On this and the next early return the callback is never invoked, so callers get no
        // result at all.
        if (gameConfig == null) {
            FastLogUtils.eF(TAG, "request() QuickGameConfig is null.");
            return;
        }
        HttpRequestHandler httpRequestHandler = gameConfig.getUpdateHandler();
        if (httpRequestHandler == null) {
            FastLogUtils.eF(TAG, "request() gesParams is null.");
            return;
        }
        // Authorization comes first; the OAID lookup and the actual request happen only inside its
        // onSuccess.
        httpRequestHandler.sendRequestWithoutContext(new BaseHttpRequest.AuthorizationCallback<String>() {
            @Override
            public void onFail(int code, String reason) {
                FastLogUtils.eF(TAG, "request() getAuthorization onFail reason: " + reason);
                if (callback != null) {
                    // The callback gets CODE_EXCEPTION here with no HTTP status, because no
                    // request was sent.
                    callback.onFail(CODE_EXCEPTION, TAG + " getAuthorization onFail: " + reason);
                }
            }

            @Override
            public void onSuccess(String authorization) {
                FastLogUtils.iF(TAG, "request() getAuthorization onSuccess.");
                // The final params map captured from request() is mutated inside the callbacks
                // before async() reads it.
                params.put("authorization", authorization);

                // ClientInfo is built inside the OAID callback, so device data such as client time
                // reflects the moment of sending.
                DeviceInfoUtil.getOaid(mContext, id -> {
                    ClientInfo clientInfo = getClientInfo();

                    if (id != null) {
                        clientInfo.setOaid(id.getId());
                        // The flag is inverted: limit-ad-tracking on gives "0", off gives "1";
                        // both OAID fields stay unset when id is null.
                        clientInfo.setIsTrackingEnabled(id.isLimitAdTrackingEnabled() ? "0" : "1");
                    }
                    // The parameter value is whatever ClientInfo.toString() produces.
                    params.put("clientInfo", clientInfo.toString());
                    async(params, callback);
                });
            }
        });
    }
}
