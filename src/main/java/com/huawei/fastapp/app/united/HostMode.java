/*
 * Obtains one native ad from the AGD SDK and hands it to a UnitedCallBack as a UnitedAdInfo.
 * obtainUnitPutResults checks its inputs, builds a request whose context intent is a JSON object
 * naming the hosting fast app's package, and registers a load listener. It then initializes the
 * SDK and loads the ad only after initialization succeeds. An empty package name stops the request
 * before any SDK call, and load or init failures are logged without calling the callback.
 */
package com.huawei.fastapp.app.united;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.huawei.appgallery.agd.core.api.AgdAdApi;
import com.huawei.appgallery.agd.core.api.AgdAdConfig;
import com.huawei.appgallery.agd.core.api.Image;
import com.huawei.appgallery.agd.core.api.InitCallback;
import com.huawei.appgallery.agd.nativead.api.INativeAd;
import com.huawei.appgallery.agd.nativead.api.NativeAdCreator;
import com.huawei.appgallery.agd.nativead.api.NativeAdLoadListener;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickgame.bireport.api.BiReportApi;

public class HostMode implements UnitedPutSource {
    private static final String TAG = "HostMode";
    /**
     * Must be non-null for obtainUnitPutResults to do anything; it is also passed to SDK init and
     * to error reporting.
     */
    private Context context;

    public HostMode(Context context) {
        this.context = context;
    }

    @Override
    public void obtainUnitPutResults(UnitedCallBack unitedCallBack) {
        if (context == null) {
            FastLogUtils.wF(TAG, " maybe obtainUnitPutResults params context is null");
            return;
        }
        if (unitedCallBack == null) {
            FastLogUtils.wF(TAG, "obtainUnitPutResults unitedCallBack is null");
            return;
        }
        final UnitedAdInfo unitedAdInfo = new UnitedAdInfo();
        NativeAdCreator.Builder builder = new NativeAdCreator.Builder(context, "YOUR_AD_SLOT_ID");
        // createJsonParams is evaluated anew here, again for the builder and again for the log,
        // each time rereading the package name.
        if (TextUtils.isEmpty(createJsonParams())) {
            FastLogUtils.wF(TAG, "getChannelPackageName  is null");
            return;
        }
        builder.setContextIntent(createJsonParams());
        FastLogUtils.iF(TAG, "setContextIntent: " + createJsonParams());
        builder.setNativeAdListener(new NativeAdLoadListener() {
            @Override
            public void onNativeAdLoaded(INativeAd ad) {
                unitedAdInfo.setApkName(ad.getAdAppName());
                unitedAdInfo.setPackageName(ad.getPackageName());
                unitedAdInfo.setDescription(ad.getDescription());

                unitedAdInfo.setIconUrl(parseIconUrl(ad));
                unitedAdInfo.setDownLoadParams(ad.getDownloadParams());
                unitedAdInfo.setDetailId(getDetailId(ad.getDownloadParams()));
                unitedAdInfo.setHasAppDetailInfo(true);
                unitedAdInfo.setMediaName(HostUtil.getHostPackageName());
                // A missing card show flag is mapped to 0.
                unitedAdInfo.setShowType(ad.getAdCardShowFlag() == null ? 0 : ad.getAdCardShowFlag());
                // Delivers the UnitedAdInfo object that was created before the listener was
                // registered.
                unitedCallBack.onResult(unitedAdInfo);
                FastLogUtils.iF(TAG, "AdCardShowFlag: " + ad.getAdCardShowFlag());
            }

            @Override
            public void onAdFailed(int errorCode) {
                NativeAdLoadListener.super.onAdFailed(errorCode);
                FastLogUtils.wF(TAG, "onAdFailed errorCode: " + errorCode);
            }
        });
        AgdAdConfig config = new AgdAdConfig.Builder().build();
        AgdAdApi.init(context, config, new InitCallback() {
            @Override
            public void onInitSuccess() {
                FastLogUtils.iF(TAG, "onInitSuccess: ");
                // The creator is built here rather than earlier so that loading starts only after
                // the SDK reports ready. The builder is captured from the enclosing method.
                NativeAdCreator nativeAdCreator = builder.build();
                nativeAdCreator.loadAd();
            }

            @Override
            public void onInitFail(int errorCode, String msg) {
                FastLogUtils.wF(TAG, "onInitFail code: " + errorCode + "msg:" + msg);
                // The error code is sent as its decimal text, so code 3 becomes "3".
                BiReportApi.getInstance().reportError(context, getChannelPackageName(),
                    "", TAG, errorCode + "", "");
            }
        });

    }

    /**
     * For package com.example.game this gives {"fastApp":"com.example.game"}. With no package name
     * it returns an empty string, which obtainUnitPutResults treats as a reason to stop.
     */
    private String createJsonParams() {
        String packageName = getChannelPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            JsonObject json = new JsonObject();
            json.addProperty("fastApp", packageName);
            return json.toString();
        }
        FastLogUtils.wF(TAG, "createJsonParams packageName is null");
        return "";
    }

    // 获取下载参数detailId
    private String getDetailId(String downloadParams) {
        if (TextUtils.isEmpty(downloadParams)) {
            FastLogUtils.wF(TAG, "downloadParams is null");
            return "";
        }
        // Parses downloadParams as a JSON object and returns its detailId value. For
        // {"detailId":"42"} the result is "42", and a missing key gives null from fastjson's
        // getString.
        JSONObject resultObj = JSON.parseObject(downloadParams);
        if (resultObj == null) {
            FastLogUtils.eF(TAG, "getDetailID resultObj null");
            return "";
        }
        return resultObj.getString("detailId");
    }

    private String getChannelPackageName() {
        if (context == null) {
            FastLogUtils.wF(TAG, "getChannelPackageName context is null");
            return "";
        }
        // The package comes from the loader activity's loaderInfo; any other kind of context
        // yields an empty name.
        if (context instanceof BaseLoaderActivity) {
            BaseLoaderActivity loaderActivity = (BaseLoaderActivity) context;
            return loaderActivity.loaderInfo.getPackageName();
        } else {
            FastLogUtils.wF(TAG, "getChannelPackageName context is not instanceof BaseLoaderActivity");
        }
        return "";
    }

    private String parseIconUrl(INativeAd iNativeAd) {
        // Returns the icon's URI as text, or an empty string when either the image or its URI is
        // null.
        Image image = iNativeAd.getIcon();
        if (image == null) {
            FastLogUtils.wF(TAG, "parseUrl image is null");
            return "";
        }
        Uri uri = image.getUri();
        if (uri == null) {
            FastLogUtils.wF(TAG, "parseUrl uri is null");
            return "";
        }
        return uri.toString();
    }

}
