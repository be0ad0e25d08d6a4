/*
 * Process-wide holder for the auto-download flag, plus a thin layer that turns a NativeAdImpl into
 * pause, resume, cancel or start IPC requests for AgdManager. NativeInitImpl's media-params
 * callback writes the flag, and NativeAdImpl.triggerClick reads it to decide whether a click also
 * starts a download. Each request carries the ad's package name and a media package, and the ad's
 * slot id is passed alongside. Every call except cancel also passes the "native" tag.
 */
package com.huawei.appgallery.agd.nativead.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.base.api.AgdManager;
import com.huawei.appgallery.agd.core.impl.AgdAdManager;
import com.huawei.appmarket.service.externalservice.distribution.download.request.CancelTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdAppDownloadManager {
    /**
     * Raw server value. It starts at 0, so auto-download stays off until the media-params query
     * succeeds.
     */
    private int autoDownload;

    private static NativeAdAppDownloadManager instance;

    /**
     * Lazy creation is synchronized on the class, so concurrent first callers share one instance.
     */
    public synchronized static NativeAdAppDownloadManager getInstance() {
        if (instance == null) {
            instance = new NativeAdAppDownloadManager();
        }
        return instance;
    }

    public void setAutoDownload(int autoDownload) {
        NativeAdLogger.instance.d("NativeAdAppDownloadManager", "setNativeAdAutoDownload :" + autoDownload);
        this.autoDownload = autoDownload;
    }

    public boolean isAutoDownload() {
        NativeAdLogger.instance.d("NativeAdAppDownloadManager", "isNativeAdAutoDownload :" + autoDownload);
        // Only exactly 1 enables auto-download. For example, 0, 2 or -1 all return false.
        return autoDownload == 1 ? true : false;
    }

    public void pauseDownload(Activity activity, @NonNull NativeAdImpl nativeAdInfo) {
        PauseTaskIPCRequest iPCRequest = new PauseTaskIPCRequest();
        iPCRequest.setPackageName(nativeAdInfo.getPackageName());
        // Pause, resume and cancel take the media package from the AgdAdManager config, whereas
        // startDownload receives it from its caller.
        iPCRequest.setMediaPkg(AgdAdManager.getConfig().getMediaPkgName());
        AgdManager.pauseTask(activity, iPCRequest, nativeAdInfo.getSlotId(), "native");
    }

    public void resumeDownload(Activity activity, @NonNull NativeAdImpl nativeAdInfo,
            String jsonData) {
        ResumeTaskIPCRequest iPCRequest = new ResumeTaskIPCRequest();
        iPCRequest.setPackageName(nativeAdInfo.getPackageName());
        iPCRequest.setSupportFunction(1);
        iPCRequest.setMediaPkg(AgdAdManager.getConfig().getMediaPkgName());
        AgdManager.resumeTask(activity, iPCRequest, nativeAdInfo.getSlotId(), "native");
    }

    public void cancelDownload(Activity activity, @NonNull NativeAdImpl nativeAdInfo) {
        CancelTaskIPCRequest iPCRequest = new CancelTaskIPCRequest();
        iPCRequest.setPackageName(nativeAdInfo.getPackageName());
        iPCRequest.setMediaPkg(AgdAdManager.getConfig().getMediaPkgName());
        // Unlike pause and resume, cancel passes no "native" source tag to AgdManager.
        AgdManager.cancelTask(activity, iPCRequest, nativeAdInfo.getSlotId());
    }

    /**
     * Builds a start request from the ad's package name and download params, the caller's media
     * package, and a JSON payload holding the media signature.
     */
    public void startDownload(@NonNull Activity activity, String mediaPkg, String mediaPkgSign,
            @NonNull NativeAdImpl nativeAdInfo) {
        StartDownloadV2IPCRequest iPCRequest = new StartDownloadV2IPCRequest();
        iPCRequest.setPackageName(nativeAdInfo.getPackageName());
        iPCRequest.setMediaPkg(mediaPkg);
        iPCRequest.setSupportFunction(1);
        iPCRequest.setInstallType("0110");
        iPCRequest.setDownloadFlag(1);
        iPCRequest.setDownloadParams(nativeAdInfo.getDownloadParams());
        // A null mediaPkgSign leaves the key out, because org.json's put with a null value removes
        // the key. The payload is then "{}", and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mediaPkgSign", mediaPkgSign);
        } catch (JSONException e) {
            NativeAdLogger.instance.e("NativeAdAppDownloadManager",
                    "input json data failed! JSONException");
        }
        iPCRequest.setJsonData(jsonObject.toString());
        AgdManager.startDownloadTaskV2(activity, iPCRequest, nativeAdInfo.getSlotId(),
                "native");
    }
}
