/*
 * Requests app info for an rpk package from the store endpoint under the method "rpk.appInfo" and
 * turns the JSON reply into a ShareInfoResponseBean. requestShareInfo builds a parameter map from
 * device, engine, session, country and locale data, plus the authorization set through
 * setAuthorization, and passes it to the base class's executeAsync. parseResponse then reads the
 * body and reports through notifySuccess or notifyFail. An rtnCode of 0 with an rpkInfo object
 * gives a filled bean, 1 gives an empty bean with state 1, and any other code or exception is a
 * failure. setAuthorization must be called before requestShareInfo, because buildParams reads the
 * field when it builds the map.
 */
package com.huawei.fastapp.app.share.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.http.store.AbstractStore10HttpRequest;
import com.huawei.fastapp.app.utils.RpkUtils;
import com.huawei.qgplayablebusiness.api.bean.rpkinfo.SubpackageInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickgame.bireport.api.DfxHelper;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.ConfigManager;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.tortetia.litegames.GameServiceFacade;
import com.tortetia.litegames.PackageUtils;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareInfoHttpRequest extends AbstractStore10HttpRequest<ShareInfoResponseBean> {
    private static final String TAG = "ShareInfoHttpRequest";

    /**
     * Defaults to an empty string, which is sent as the authorization parameter when
     * setAuthorization was never called.
     */
    private String authorization = "";

    public ShareInfoHttpRequest(Context context) {
        super(context);
    }

    /**
     * set request authorization
     * 
     * @param authorization
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    @Override
    protected String getMethodName() {
        return "rpk.appInfo";
    }

    private Map<String, String> buildParams(String rpkName) {
        Map<String, String> params = new HashMap<>(11);
        params.put("deviceId", DfxHelper.getUniqueIdValue(context));
        // Numeric values are sent as strings by concatenating them with "".
        params.put("deviceIdRealType", DfxHelper.getUniqueIdType(context) + "");
        params.put("method", "rpk.appInfo");
        params.put("phoneType", DeviceUtils.getModel());
        params.put("androidVer", DeviceUtils.getOsVersion());
        params.put("emuiVer", DeviceUtils.getEmuiVersion());
        // Sends the installed version code of the host application's own package.
        params.put("engineVer", PackageUtils.getInstalledVersionCode(context, context.getPackageName()) + "");
        params.put("pkgName", rpkName);
        params.put("serviceType", GameServiceFacade.getMinVersion() + "");

        // support RPK type
        params.put("supportRpkType", String.valueOf(RpkUtils.getSupportedRpkType(context)));

        params.put("version", DeviceUtils.getVersionName(context));
        params.put("clientPackage", context.getPackageName());
        params.put("authorization", authorization);

        String signStr = GameServiceFacade.getSessionId();
        // The sign parameter is added only when a non-empty session id exists, so requests made
        // without a session omit it entirely.
        if (!TextUtils.isEmpty(signStr)) {
            // 登录态
            params.put("sign", signStr);
        }

        // 设置国家码
        params.put("serviceCountry", AgreementUtil.instance.getCountry());

        // 设置locale
        params.put("locale", DeviceUtils.getLocale(context));
        if (ConfigManager.getInstance().getCurrentConfig() != null) {
            ConfigManager.getInstance().getCurrentConfig();
        }

        // 运行模式（正式模式or试玩）
        if (GameServiceFacade.isTrialMode(context)) {
            params.put("runMode", "3");

        } else {
            params.put("runMode", "2");

        }

        return params;
    }

    @Override
    protected void reportStatistics(int code, int status, String message, long resCon) {
        // Delegates unchanged to the base class.
        super.reportStatistics(code, status, message, resCon);
    }

    @Override
    protected void parseResponse(Response<ResponseBody> response) {
        try {
            String body = readBody(response.getBody());
            JSONObject resultObj = JSON.parseObject(body);
            // A null parse result fails the request with status -1 and the HTTP code.
            if (resultObj == null) {
                FastLogUtils.e(TAG, "parseBody resultObj null");
                notifyFail(response.getCode(), -1, "parseBody resultObj null");
                return;
            }
            // fastjson's getIntValue returns 0 for a missing key, so a body without rtnCode takes
            // the success branch.
            int status = resultObj.getIntValue("rtnCode");
            if (status == 0) {
                JSONObject rpkInfo = resultObj.getJSONObject("rpkInfo");
                ShareInfoResponseBean result = new ShareInfoResponseBean();
                // A success code without an rpkInfo object is reported as a failure with status
                // -1.
                if (rpkInfo != null) {
                    result.setAppId(rpkInfo.getString("appId"));
                    result.setPkgName(rpkInfo.getString("pkgName"));
                    result.setVersionCode(rpkInfo.getString("versionCode"));
                    result.setVersionName(rpkInfo.getString("versionName"));
                    result.setAppName(rpkInfo.getString("appName"));
                    result.setSha256(rpkInfo.getString("sha256"));
                    result.setTagName(rpkInfo.getString("tagName"));
                    FastLogUtils.iF(TAG, "rpkInfo tagName: " + result.getTagName() + ", pkgName: "
                        + result.getPkgName());
                    result.setEnsize(rpkInfo.getString("ensize"));
                    result.setUrl(rpkInfo.getString("url"));
                    result.setIcon(rpkInfo.getString("icon"));
                    result.setAppIntro(rpkInfo.getString("appIntro"));
                    result.setDeveloper(rpkInfo.getString("developer"));
                    // Screenshot entries are converted with String.valueOf; a missing array yields
                    // an empty list rather than null.
                    JSONArray array = rpkInfo.getJSONArray("screenShots");
                    List<String> screenShotList = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            screenShotList.add(String.valueOf(array.get(i)));
                        }
                    }
                    result.setScreenShots(screenShotList);
                    result.setOneSentence(rpkInfo.getString("oneSentence"));
                    result.setRpkType(rpkInfo.getIntValue("rpkType"));
                    byte[] snapShotData = rpkInfo.getBytes("snapShot");
                    String snapShotBase64 = null;
                    // Empty or missing snapshot bytes leave snapShot null; otherwise ISO-8859-1
                    // maps each byte to exactly one char.
                    if (snapShotData != null && snapShotData.length != 0) {
                        snapShotBase64 = new String(snapShotData, "ISO-8859-1");
                    }
                    result.setSnapShot(snapShotBase64);

                    // metaData arrives as a JSON string that is parsed a second time; when it is
                    // empty or unparseable, streamInfo and the subpackages are skipped.
                    String metaDataStr = rpkInfo.getString("metaData");
                    if (!TextUtils.isEmpty(metaDataStr)) {
                        JSONObject metaData = JSON.parseObject(metaDataStr);
                        if (metaData != null) {
                            result.setStreamInfo(metaData.getString("streamInfo"));
                            parseSubpackages(result, metaData);
                        }
                    }
                    result.setmDetailType(rpkInfo.getIntValue("detailType"));
                    result.setmShowDetailUrl(rpkInfo.getString("showDetailUrl"));

                    result.setmExemptionType(rpkInfo.getIntValue("exemptionType"));
                    result.setNonAdaptType(rpkInfo.getIntValue("nonAdaptType"));
                    result.setNonAdaptIcon(rpkInfo.getString("nonAdaptIcon"));
                    result.setNonAdaptDesc(rpkInfo.getString("nonAdaptDesc"));

                    // isGame and leagueAppId are set only when their keys are present, so the
                    // bean's own defaults stay otherwise; the other fields take fastjson's null or
                    // 0 defaults.
                    if (rpkInfo.containsKey("isGame")) {
                        result.setIsGame(rpkInfo.getIntValue("isGame"));
                    }

                    if (rpkInfo.containsKey("leagueAppId")) {
                        result.setLeagueAppId(rpkInfo.getString("leagueAppId"));
                    }

                    notifySuccess(result);

                } else {
                    FastLogUtils.e(TAG, "parseBody rpkInfo in null ");
                    notifyFail(response.getCode(), -1, "parseBody rpkInfo in null");
                }
            } else if (status == 1) {
                // rtnCode 1 counts as success but returns a bean with only state set to 1 and no
                // app data.
                ShareInfoResponseBean result = new ShareInfoResponseBean();
                result.setState(1);
                notifySuccess(result);

            } else {
                String resultDesc = resultObj.getString("resultDesc");
                FastLogUtils.w(TAG, "parseBody resultDesc " + resultDesc);
                // Other codes fail with rtnCode as the status and the server's resultDesc as the
                // message.
                notifyFail(response.getCode(), status, resultDesc);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "parseBody Exception ");
            // Any exception during parsing fails the request with status -1 and the exception's
            // message.
            notifyFail(response.getCode(), -1, e.getMessage());
        }
    }

    /**
     * get ShareInfo
     *
     * @param rpkName
     * @param listener
     * @return
     */
    public boolean requestShareInfo(String rpkName,
                                     BaseHttpRequest.RequestCallback<ShareInfoResponseBean> listener) {
        boolean result = false;
        // A null name returns false and sends nothing; an empty name is still sent.
        if (rpkName == null) {
            return result;
        }
        executeAsync(buildParams(rpkName), listener);
        // true only means the request was queued; its outcome arrives later through the listener.
        result = true;
        return result;
    }

    private void parseSubpackages(ShareInfoResponseBean response, JSONObject metaData) {
        // An absent subpackages key leaves the bean's subpackage list untouched.
        if (!metaData.containsKey("subpackages")) {
            return;
        }
        JSONArray jsonArray = metaData.getJSONArray("subpackages");
        for (int i = 0; i < jsonArray.size(); i++) {
            // Get Json object
            JSONObject subpackageJson = (JSONObject) jsonArray.get(i);
            // Each entry is parsed with the parent package name, which must already be set on the
            // bean, so parseSubpackages runs after setPkgName in parseResponse.
            SubpackageInfo subpackageInfo = SubpackageInfo.parse(response.getPkgName(), subpackageJson);
            // Entries that fail to parse are skipped and the loop continues with the next one.
            if (subpackageInfo == null) {
                FastLogUtils.e(TAG, "parse subpackage info failed for info is empty.");
                continue;
            }
            // The parent package name is set again after parsing, so every stored subpackage
            // carries it.
            subpackageInfo.setPackageName(response.getPkgName());
            response.subpackageInfoList.add(subpackageInfo);
        }
    }
}
