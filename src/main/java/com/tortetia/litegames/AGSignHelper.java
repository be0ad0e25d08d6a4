/*
 * Turns a JSON sign string into an AgSignInfo, then turns that into a network startup request.
 * parseAgSign fills only the fields that are present and convert cleanly. It logs and skips bad
 * fields, so malformed input yields a partly or wholly default AgSignInfo rather than an
 * exception. createStartupRequest first builds a base request from device, account and run-mode
 * state. It then overrides package name, version and service type with whichever parsed values are
 * non-null.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.fastapp.app.ag.request.FastStartupRequest;
import com.huawei.fastapp.commons.RunModeUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;

public class AGSignHelper {

    /**
     * Each numeric field has its own try, so a bad value in one does not stop the later fields
     * being read. The outer catch covers input that cannot be parsed at all, and any fields
     * already set are kept. For example, {"type":"x","packageName":"a.b"} gives an info with
     * packageName "a.b" and no type.
     */
    public static AgSignInfo parseAgSign(String agSign) {
        AgSignInfo agSignInfo = new AgSignInfo();
        try {
            JSONObject jsonObject = JSON.parseObject(agSign);
            // A null parse result returns the default info before any field is read.
            if (jsonObject == null) {
                FastLogUtils.e("AGSignHelper", "jsonObject is null .");
                return agSignInfo;
            }
            Integer type = null;
            try {
                type = jsonObject.getInteger("type");
                if (type != null) {
                    agSignInfo.setType(type);
                }
            } catch (NumberFormatException | JSONException e) {
                FastLogUtils.e("AGSignHelper", "parse type exception .");
            }

            String packageName = jsonObject.getString("packageName");
            if (packageName != null) {
                agSignInfo.setPackageName(packageName);
            }

            String version = jsonObject.getString("version");
            if (version != null) {
                agSignInfo.setVersion(version);
            }

            Integer versionCode = null;
            try {
                versionCode = jsonObject.getInteger("versionCode");
                if (versionCode != null) {
                    agSignInfo.setVersionCode(versionCode);
                }
            } catch (NumberFormatException | JSONException e) {
                FastLogUtils.e("AGSignHelper", "parse versionCode exception .");
            }

            Integer serviceType = null;
            try {
                serviceType = jsonObject.getInteger("serviceType");
                if (serviceType != null) {
                    agSignInfo.setServiceType(serviceType);
                }
            } catch (NumberFormatException | JSONException e) {
                FastLogUtils.e("AGSignHelper", "parse serviceType exception .");
            }

        } catch (Exception e) {
            FastLogUtils.e("AGSignHelper", "parseParams agSign exception .");
        }
        return agSignInfo;
    }

    /**
     * The base request is network-only and uses the API level as the default service type. It is
     * not blocked by an unaccepted protocol, is marked as not a first launch, and takes its
     * account zone from the agreement country.
     */
    private static StartupRequest buildStartupRequest(Context ctx, String authorizationStr) {
        FastStartupRequest request = FastStartupRequest.newInstance();
        request.setAuthorization(authorizationStr);
        request.setRequestType(RequestBean.RequestType.REQUEST_NETWORK);
        request.setServiceType_(QuickAppManager.getApiLevel());
        request.setBlockIfProtocolNotAgreed(false);
        request.setIsFirstLaunch_(0);
        request.setAccountZone_(AgreementUtil.instance.getCountry());
        request.setLocale_(VersionInfoManager.getVersionInfo());
        // run mode 3 is used in trial mode and is sent without authorization
        int runMode = 2;
        if(RunModeUtils.isTrialMode(ctx)) {
            runMode = 3;
            request.setAuthorization(null);
        }
        request.setRunMode(runMode);
        return request;
    }

    /**
     * agSignInfo must be non-null; a null field in it keeps the base value from
     * buildStartupRequest.
     */
    public static StartupRequest createStartupRequest(Context ctx, String  authorizationStr, AgSignInfo agSignInfo) {
        StartupRequest request = buildStartupRequest(ctx, authorizationStr);
        if (agSignInfo.getPackageName() != null) {
            request.setPackageName_(agSignInfo.getPackageName());
        }
        if (agSignInfo.getVersion() != null) {
            request.setVersion_(agSignInfo.getVersion());
        }
        // Both version and versionCode write the same request field, so when both are parsed the
        // numeric one wins. For example, version "1.2" and versionCode 12 send "12".
        if (agSignInfo.getVersionCode() != null) {
            request.setVersion_(agSignInfo.getVersionCode() + "");
        }
        // This overrides the API level set as the default service type in buildStartupRequest.
        if (agSignInfo.getServiceType() != null) {
            request.setServiceType_(agSignInfo.getServiceType());
        }

        return request;
    }



}
