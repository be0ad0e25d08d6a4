/*
 * Connects the ads SDK's app download manager to the native ad modules through a single shared
 * instance. The SDK manager is obtained once, on the first download-related call, using that
 * call's context, and a single listener is installed on it; each operation still hands its own
 * context to the SDK. Every progress or status event from the SDK is passed to all listeners held
 * in two maps keyed by module, so each module has at most one listener of each kind and must
 * filter events for its own ads. The download operations themselves go straight through to the
 * SDK.
 */
package com.huawei.fastapp.api.module.ad;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAppDownloadManager;

import java.util.HashMap;
import java.util.Map;

public class NativeAdDownloadManager {

    private static final String TAG = "NativeAdDownloadManager";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all modules
     * share these maps.
     */
    private static NativeAdDownloadManager nativeAdDownloadManager = new NativeAdDownloadManager();

    private NativeAppDownloadManager appDownloadManager;

    /**
     * A second put for the same module replaces its earlier listener rather than adding one.
     */
    private Map<NativeAdModule, StatusChangedListener> statusChangedListenerMap = new HashMap<>();

    private Map<NativeAdModule, DownloadProgressListener> downloadProgressListenerMap = new HashMap<>();

    public static NativeAdDownloadManager getInstance() {
        return nativeAdDownloadManager;
    }

    private void setAppDownloadListener(Context context) {
        // Only the first call fetches the SDK manager and installs the listener, so every
        // operation below can call this first. Listeners added before any such call receive no
        // events until one of those operations runs.
        if (appDownloadManager != null) {
            return;
        }
        appDownloadManager = NativeAppDownloadManager.getInstance(context);
        appDownloadManager.setAppDownloadListener(new NativeAppDownloadManager.AppDownloadListener() {
            @Override
            public void onAppOpen(String packageName, String uniqueId) {
                FastLogUtils.i(TAG, "onAppOpen packageName = " + packageName + "; uniqueId" + uniqueId);
            }

            @Override
            public void onDownloadProgress(int progress, String uniqueId) {
                // Each registered listener receives every ad's events, whichever module loaded the
                // ad.
                for (DownloadProgressListener downloadProgressListener : downloadProgressListenerMap.values()) {
                    downloadProgressListener.onDownloadProgress(progress, uniqueId);
                }
            }

            @Override
            public void onStatusChanged(String status, String uniqueId) {
                for (StatusChangedListener statusChangedListener : statusChangedListenerMap.values()) {
                    statusChangedListener.onStatusChanged(status, uniqueId);
                }
            }
        });
    }

    public void addDownloadProgressListener(NativeAdModule module, DownloadProgressListener downloadProgressListener) {
        downloadProgressListenerMap.put(module, downloadProgressListener);
    }

    public void addStatusChangedListener(NativeAdModule module, StatusChangedListener statusChangedListener) {
        statusChangedListenerMap.put(module, statusChangedListener);
    }

    /**
     * These operations pass the SDK's result back unchanged; null-context handling is left to the
     * callers.
     */
    public void cancelDownload(Context context, NativeAd nativeAd) {
        setAppDownloadListener(context);
        appDownloadManager.cancelDownload(context, nativeAd);
    }

    public String getAppStatus(Context context, NativeAd nativeAd) {
        setAppDownloadListener(context);
        return appDownloadManager.getAppStatus(context, nativeAd);
    }

    public int getDownloadProgress(Context context, NativeAd nativeAd) {
        setAppDownloadListener(context);
        return appDownloadManager.getDownloadProgress(context, nativeAd);
    }

    public void pauseDownload(Context context, NativeAd nativeAd) {
        setAppDownloadListener(context);
        appDownloadManager.pauseDownload(context, nativeAd);
    }

    public void removeDownloadProgressListener(NativeAdModule module) {
        downloadProgressListenerMap.remove(module);
    }

    public void removeStatusChangedListener(NativeAdModule module) {
        statusChangedListenerMap.remove(module);
    }

    public int resumeDownload(Context context, NativeAd nativeAd) {
        setAppDownloadListener(context);
        return appDownloadManager.resumeDownload(context, nativeAd);
    }

    public int startDownload(Context context, NativeAd nativeAd) {
        setAppDownloadListener(context);
        return appDownloadManager.startDownload(context, nativeAd);
    }

    public interface DownloadProgressListener {
        void onDownloadProgress(int progress, String uniqueId);
    }

    public interface StatusChangedListener {
        void onStatusChanged(String status, String uniqueId);
    }

}
