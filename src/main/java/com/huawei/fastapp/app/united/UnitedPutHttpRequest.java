/*
 * Asks the store backend for an app's detail and ad info by detailId and turns the reply into a
 * UnitedPutResponseBean. requestAppDetail builds a flat string map of device, engine, locale and
 * country parameters plus the detailId and sign. It hands that map to the inherited executeAsync
 * along with the caller's callback. The parseResponse override reads the raw response, and each of
 * its paths ends in notifySuccess or notifyFail. Statistics reporting is overridden with an empty
 * body.
 */
package com.huawei.fastapp.app.united;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.http.store.AbstractStore10HttpRequest;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.app.utils.RpkUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.PackageUtils;
import com.tortetia.litegames.ConfigManager;
import com.huawei.fastapp.app.united.bean.UnitedPutResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * httpRequest
 */
public class UnitedPutHttpRequest extends AbstractStore10HttpRequest<UnitedPutResponseBean> {
    /**
     * Keeps the constructor argument for the installed-package check in parseResponse; the
     * parameter builder reads the inherited context field instead.
     */
    private Context appContext;

    public UnitedPutHttpRequest(Context context) {
        super(context);
        this.appContext = context;
    }

    /**
     * Returns false and sends nothing only when detailId is null. Otherwise true means the request
     * was handed to executeAsync, not that it succeeded.
     */
    public boolean requestAppDetail(String detailId, String sign, BaseHttpRequest.RequestCallback<UnitedPutResponseBean> callback) {
        if (detailId == null) {
            return false;
        }
        FastLogUtils.i("UnitedPutHttpRequest", "request---------");
        executeAsync(buildRequestParams(detailId, sign), callback);
        return true;
    }

    /**
     * 拼装请求参数
     */
    private Map<String, String> buildRequestParams(String detailId, String sign) {
        Map<String, String> requestBody = new HashMap<>(11);
        // Every value is a string: numbers are turned into text by concatenation or
        // String.valueOf, so a device id type of 2 is sent as "2".
        requestBody.put("deviceId", DeviceInfoUtil.getUDIDValue(context));
        requestBody.put("deviceIdRealType", DeviceInfoUtil.getDeviceIdRealType(context) + "");
        // The value comes from getMethodName, so overriding that method also changes this
        // parameter.
        requestBody.put("method", getMethodName());
        requestBody.put("phoneType", DeviceUtils.getModel());
        requestBody.put("androidVer", DeviceUtils.getOsVersion());
        requestBody.put("emuiVer", DeviceUtils.getEmuiVersion());
        requestBody.put("engineVer", PackageUtils.getInstalledVersionCode(context, context.getPackageName()) + "");
        requestBody.put("detailId", detailId);
        requestBody.put("serviceType", QuickAppManager.getApiLevel() + "");
        requestBody.put("supportRpkType", String.valueOf(RpkUtils.getSupportedRpkType(context)));
        requestBody.put("version", DeviceInfoUtil2.getDeviceSerial(context));
        requestBody.put("clientPackage", context.getPackageName());
        // sign is stored as given, and the map accepts a null value.
        requestBody.put("sign", sign);

        requestBody.put("serviceCountry", AgreementUtil.instance.getCountry());
        requestBody.put("locale", DeviceUtils.getLocale(context));
        if (ConfigManager.getInstance().getDelegate() != null) {
            // a registered delegate adds no parameter here
            ConfigManager.getInstance().getDelegate();
        }
        // Logs only the key set, not the values.
        FastLogUtils.i("UnitedPutHttpRequest", "request---------2" + requestBody.keySet());
        return requestBody;
    }

    /**
     * 请求方法
     */
    @Override
    protected String getMethodName() {
        return "client.getAppDetailAndAdInfo";
    }

    @Override
    protected void parseResponse(Response<ResponseBody> response) {
        // The HTTP status is captured first so that every failure below can report it alongside a
        // business code.
        int respCode = response.getCode();
        try {
            String body = readBody(response.getBody());
            JSONObject resultObj = JSON.parseObject(body);
            // A body that parses to nothing is reported as a failure with code -1.
            if (resultObj == null) {
                FastLogUtils.eF("UnitedPutHttpRequest", "parseBody resultObj null");
                notifyFail(respCode, -1, "" + "parseBody resultObj null");
                return;
            }
            // getIntValue gives 0 for a missing key, so a reply without rtnCode is handled like a
            // success. Any other value, say 1, is passed on together with resultDesc as the
            // failure.
            int rtnCode = resultObj.getIntValue("rtnCode");
            if (rtnCode != 0) {
                String resultDesc = resultObj.getString("resultDesc");
                FastLogUtils.wF("UnitedPutHttpRequest", "parseBody resultDesc " + resultDesc);
                notifyFail(respCode, rtnCode, resultDesc);
                return;
            }

            // All detail fields come from the nested appDetailInfo object, and a missing string
            // field leaves null in the bean rather than failing.
            JSONObject responseJson = resultObj.getJSONObject("appDetailInfo");
            UnitedPutResponseBean appBean = new UnitedPutResponseBean();
            if (responseJson != null) {

                appBean.setName(responseJson.getString("name"));
                appBean.setDescription(responseJson.getString("description"));
                appBean.setDeveloper(responseJson.getString("developer"));
                appBean.setDeveloperId(responseJson.getString("developerId"));
                appBean.setReleaseDate(responseJson.getString("releaseDate"));
                appBean.setSha256(responseJson.getString("sha256"));
                appBean.setId(responseJson.getString("id"));
                appBean.setSize(responseJson.getString("size"));
                appBean.setSizeDesc(responseJson.getString("sizeDesc"));
                appBean.setIcoUri(responseJson.getString("icoUri"));
                appBean.setCopyright(responseJson.getString("copyright"));
                appBean.setHashCode(responseJson.getString("hashCode"));
                appBean.setPackageName(responseJson.getString("package"));

                // Each image entry is converted with String.valueOf, so a number becomes its text
                // and a null entry becomes "null". A missing array gives an empty list, never
                // null.
                JSONArray imagesArray = responseJson.getJSONArray("images");
                List<String> imagesList = new ArrayList<String>();
                if (imagesArray != null) {
                    for (int i = 0; i < imagesArray.size(); i++) {
                        String imagesValue = String.valueOf(imagesArray.get(i));
                        imagesList.add(imagesValue);
                    }
                }
                appBean.setImages(imagesList);

                JSONArray labelArray = responseJson.getJSONArray("label");
                List<String> labelList = new ArrayList<String>();
                if (labelArray != null) {
                    for (int i = 0; i < labelArray.size(); i++) {
                        String labelValue = String.valueOf(labelArray.get(i));
                        labelList.add(labelValue);
                    }
                }
                appBean.setLabel(labelList);

                appBean.setKindName(responseJson.getString("kindName"));
                appBean.setImageTag(responseJson.getString("imageTag"));

                // Missing numeric fields default to 0 through getIntValue, so an absent minAge
                // sets 0.
                appBean.setIsGame(responseJson.getIntValue("isGame"));
                appBean.setMinAge(responseJson.getIntValue("minAge"));
                appBean.setCtype(responseJson.getIntValue("ctype"));
                appBean.setNonAdaptType(responseJson.getIntValue("nonAdaptType"));
                appBean.setNonAdaptIcon(responseJson.getString("nonAdaptIcon"));
                appBean.setNonAdaptDesc(responseJson.getString("nonAdaptDesc"));
                appBean.setDetailId(responseJson.getString("detailId"));
                appBean.setAllianceAppId(responseJson.getString("allianceAppId"));
                appBean.setVersionCode(responseJson.getString("versionCode"));
                appBean.setVersionName(responseJson.getString("versionName"));
                appBean.setFullSize(responseJson.getIntValue("fullSize"));

                // Marks that detail info was parsed; only this branch sets it.
                appBean.setHasAppDetailInfo(true);
                // install means the returned package is installed on this device.
                appBean.setInstall(PackageUtils.isPackageInstalled(appContext, responseJson.getString("package")));

                // adInfo is read from the top level, not from appDetailInfo. When it is absent,
                // showType is left unset and success is still reported.
                JSONObject adInfo = resultObj.getJSONObject("adInfo");
                if (adInfo != null) {
                    int showType = adInfo.getIntValue("showType");
                    appBean.setShowType(showType);
                } else {
                    FastLogUtils.wF("UnitedPutHttpRequest", "parseBody showType is null");
                }
                // Reached only when appDetailInfo exists, whether or not adInfo was found.
                notifySuccess(appBean);
            } else {
                FastLogUtils.eF("UnitedPutHttpRequest", "parseBody appDetailInfo in null ");
                notifyFail(respCode, -1, "parseBody appDetailInfo in null");
            }
        } catch (Exception e) {
            FastLogUtils.eF("UnitedPutHttpRequest", "parseBody Exception ");
            notifyFail(respCode, -1, e.getMessage());
        }
    }

    /**
     * 上报
     */
    @Override
    protected void reportStatistics(int statusCode, int rtnCode, String errorDesc, long startTime) {
    }
}
