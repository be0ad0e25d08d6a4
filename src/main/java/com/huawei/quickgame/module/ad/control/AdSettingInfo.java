/*
 * Fetches the ad settings from the server on the IO executor and saves the raw response in
 * AdSettingSp under "ad_setting_sp_key", where AdBlockManager reads it. A static flag records that
 * a fetch was started.
 */
package com.huawei.quickgame.module.ad.control;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.ad.ges.AdSettingRequest;
import com.tortetia.litegames.ExecutorManager;

/**
 * 下载广告配置类
 *
 */
public class AdSettingInfo {
    private static final String TAG = "AdSettingInfo";
    private static boolean hasRequestedAdSetting = false;

    /**
     * 请求广告配置信息
     *
     * @param context 上下文
     */
    public static void requestAdSetting(Context context) {
        // A null context stops the call before the flag is set, so hasRequestedAdSetting stays
        // false.
        if (context == null) {
            FastLogUtils.w(TAG, "requestAdSetting - context is null");
            return;
        }

        ExecutorManager.ioExecutor().execute(() -> {
            // The flag is set when the task starts and stays true even if the request fails, so it
            // means "attempted", not "received".
            setHasRequestedAdSetting(true);
            BaseHttpRequest.RequestCallback<String> requestCallback = new BaseHttpRequest.RequestCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    FastLogUtils.w(TAG, "receive ad settings is: " + response);
                    AdSettingSp adSettingSp = new AdSettingSp(context);
                    // The response is stored unparsed; AdBlockManager parses it and falls back to
                    // defaults if it is not valid JSON.
                    adSettingSp.putString("ad_setting_sp_key", response);
                }

                @Override
                public void onFail(int failType, String failReason) {
                    FastLogUtils.w(TAG, "responseBean onFail: " + failType + ",reason = " + failReason);
                }

                @Override
                public void onHttpError(int responseCode, @Nullable final Throwable throwable) {
                    FastLogUtils.w(TAG, "responseBean onHttpError: " + responseCode);
                }
            };
            AdSettingRequest adSettingRequest = new AdSettingRequest(context);
            adSettingRequest.request(requestCallback);
            // This logs after handing off the request, not after a response arrives.
            FastLogUtils.i(TAG, "request server ad setting end");
        });
    }

    /**
     * 是否请求过广告配置
     *
     * @return true 请求过，false 未请求
     */
    public static boolean hasRequestedAdSetting() {
        return hasRequestedAdSetting;
    }

    private static void setHasRequestedAdSetting(boolean hasRequestedAdSetting) {
        AdSettingInfo.hasRequestedAdSetting = hasRequestedAdSetting;
    }
}
