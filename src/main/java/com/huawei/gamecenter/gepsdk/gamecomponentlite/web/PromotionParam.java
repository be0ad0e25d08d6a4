/*
 * Parses one promotion JSON string and keeps only its downloadParam. On malformed input the error
 * is logged and getDownloadParam returns null; a missing key gives an empty string.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.web;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广参数，从JSON中解析下载参数
 */
public class PromotionParam {
    private String downloadParam;

    public PromotionParam(String promotionParams) {
        try {
            JSONObject jsonObject = new JSONObject(promotionParams);
            jsonObject.optInt("type");
            downloadParam = jsonObject.optString("downloadParam");
        } catch (JSONException e) {
            GEPLog.e("PromotionParam", "PromotionParam init error, JSONException");
        }
    }

    public String getDownloadParam() {
        return downloadParam;
    }
}
