package com.tortetia.litegames;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the captcha extras that WelfareCenterCaptchaHelper puts into the captcha activity's intent.
 */
public final class CaptchaParamHelper {

    private static final String TAG = "CaptchaParamHelper";

    private CaptchaParamHelper() {
    }

    /**
     * One script address for each configured one, carrying the app's name as the appName query
     * parameter. Empty addresses stay empty, so the result keeps the length and order of jsUrls.
     */
    public static String[] buildJsUrl(String[] jsUrls, String appName) {
        String[] result = new String[jsUrls.length];
        for (int i = 0; i < jsUrls.length; i++) {
            String url = jsUrls[i];
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appName)) {
                result[i] = url;
            } else {
                result[i] = Uri.parse(url).buildUpon().appendQueryParameter("appName", appName).build().toString();
            }
        }
        return result;
    }

    /**
     * Parses the JSON of WelfareCenterCaptchaHelper.buildCaptchaParams into the bean that
     * HwCaptchaBaseActivity reads: captchaBusId as downloadUrl, captchaSceneId as md5, captchaAppId as
     * iconUrl, captchaType as packageName, challenge as versionName, hcg as title and hct as fileSize.
     * The challenge also goes into sha256, the id under which the captcha is reported. Returns null
     * when the JSON cannot be read.
     */
    @Nullable
    public static PackageInfoBean parseCaptchaBean(String captchaValue) {
        try {
            JSONObject json = new JSONObject(captchaValue);
            PackageInfoBean bean = new PackageInfoBean();
            bean.setDownloadUrl(json.optString("captchaBusId"));
            bean.setMd5(json.optString("captchaSceneId"));
            bean.setIconUrl(json.optString("captchaAppId"));
            bean.setPackageName(json.optString("captchaType"));
            bean.setVersionName(json.optString("challenge"));
            bean.setTitle(json.optString("hcg"));
            bean.setFileSize(json.optLong("hct"));
            bean.setSha256(json.optString("challenge"));
            return bean;
        } catch (JSONException e) {
            CaptchaKit.INSTANCE.e(TAG, "parse captcha param failed");
            return null;
        }
    }
}
