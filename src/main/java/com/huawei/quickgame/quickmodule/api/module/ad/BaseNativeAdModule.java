/*
 * No-op implementations of the native ad API for modules without native ads: status and progress
 * queries return an empty string or zero, listener and download calls do nothing, and the download
 * button calls return 200.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.bridge.JSCallback;

public class BaseNativeAdModule extends AbstractAdvertisement {

    public void cancelDownload(JSONObject result) {
    }

    @Override
    public void destroy() {
    }

    /**
     * An empty string stands for no known app status.
     */
    public String getAppStatus(JSONObject result) {
        return "";
    }

    public int getDownloadProgress(JSONObject result) {
        return 0;
    }

    @Override
    public void load(JSCallback callback) {
        super.load(callback);
    }

    public void offDownloadProgress(JSCallback callback) {
    }

    public void offStatusChanged(JSCallback callback) {
    }

    public void onDownloadProgress(JSCallback callback) {
    }

    public void onStatusChanged(JSCallback callback) {
    }

    public void pauseDownload(JSONObject result) {
    }

    @Override
    public void reportAdClick(JSONObject result) {
    }

    @Override
    public void reportAdShow(JSONObject result) {
    }

    /**
     * Download controls start nothing and report 0.
     */
    public int resumeDownload(JSONObject result) {
        return 0;
    }

    public int startDownload(JSONObject result) {
        return 0;
    }

    /**
     * A module without native ads has no ad to show a button for: 200, ad not found.
     */
    public int showDownloadButtonNativeAd(JSONObject downloadButtonStyle, String uniqueId) {
        return 200;
    }

    /**
     * Mirrors showDownloadButtonNativeAd and returns the same 200.
     */
    public int hideDownloadButtonNativeAd(String uniqueId) {
        return 200;
    }

}
