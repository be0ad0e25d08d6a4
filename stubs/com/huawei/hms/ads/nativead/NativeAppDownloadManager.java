// Stand-in for the ads SDK's NativeAppDownloadManager: downloads the apps that native ads
// advertise. No ad is ever loaded here, so there is never an app to download: every call answers
// that the ad's app is not available (status "NOT_AVAILABLE", progress 0, result -1).
package com.huawei.hms.ads.nativead;

import android.content.Context;

public final class NativeAppDownloadManager {
    /** Status of an ad app that cannot be downloaded. */
    public static final String STATUS_NOT_AVAILABLE = "NOT_AVAILABLE";
    /** Result of a download call that could not start. */
    public static final int RESULT_FAILED = -1;

    private static NativeAppDownloadManager instance;

    private AppDownloadListener listener;

    /** Told how the download of an ad's app goes. */
    public interface AppDownloadListener {
        void onStatusChanged(String status, String uniqueId);

        void onDownloadProgress(int progress, String uniqueId);

        /** Told that the downloaded app was opened; most listeners need not know. */
        default void onAppOpen(String packageName, String uniqueId) {
        }

        /** Told that the user cancelled the download; most listeners need not know. */
        default void onUserCancel(String packageName, String uniqueId) {
        }
    }

    private NativeAppDownloadManager() {
    }

    public static synchronized NativeAppDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAppDownloadManager();
        }
        return instance;
    }

    public void setAppDownloadListener(AppDownloadListener listener) {
        this.listener = listener;
    }

    private int refuse(NativeAd ad) {
        if (listener != null && ad != null) {
            listener.onStatusChanged(STATUS_NOT_AVAILABLE, ad.getUniqueId());
        }
        return RESULT_FAILED;
    }

    public int startDownload(Context context, NativeAd ad) {
        return refuse(ad);
    }

    public int resumeDownload(Context context, NativeAd ad) {
        return refuse(ad);
    }

    public void pauseDownload(Context context, NativeAd ad) {
        refuse(ad);
    }

    public void cancelDownload(Context context, NativeAd ad) {
        refuse(ad);
    }

    public String getAppStatus(Context context, NativeAd ad) {
        return STATUS_NOT_AVAILABLE;
    }

    public int getDownloadProgress(Context context, NativeAd ad) {
        return 0;
    }
}
