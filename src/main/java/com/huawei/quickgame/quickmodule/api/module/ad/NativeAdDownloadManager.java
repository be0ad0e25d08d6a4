/*
 * Process-wide singleton that wraps the ads SDK's NativeAppDownloadManager and fans its download
 * events out to native ad modules. The SDK manager and its single listener are created on the
 * first getAppStatus or getDownloadProgress call, using that call's context, and later calls reuse
 * them. Each module registers at most one status listener and one progress listener, keyed by the
 * module, and each SDK status or progress event goes to all registered listeners of that kind.
 * Registering alone does not create the SDK manager, so events flow only after one of the two
 * queries has run.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAppDownloadManager;

import java.util.HashMap;
import java.util.Map;

public class NativeAdDownloadManager {
    private static final String TAG = "NativeAdDownloadManager";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static NativeAdDownloadManager nativeAdDownloadManager = new NativeAdDownloadManager();

    private NativeAppDownloadManager appDownloadManager;

    /**
     * One entry per module; adding again for the same module replaces its listener.
     */
    private Map<NativeAdModule, StatusChangedListener> statusChangedListenerMap = new HashMap<>();

    private Map<NativeAdModule, DownloadProgressListener> downloadProgressListenerMap = new HashMap<>();


    /**
     * Provide external access interface to the Downloader manager
     *
     * @return the singleton download manager instance
     */
    public static NativeAdDownloadManager getInstance() {
        return nativeAdDownloadManager;
    }

    public interface StatusChangedListener {
        void onStatusChanged(String packageName, String status);
    }

    public interface DownloadProgressListener {
        void onDownloadProgress(int progress, String uniqueId);
    }

    /**
     * Makes sure the SDK manager and listener exist before querying, so the first call here also
     * starts event delivery.
     */
    public String getAppStatus(Context context, NativeAd ad) {
        setAppDownloadListener(context);
        return appDownloadManager.getAppStatus(context, ad);
    }

    public int getDownloadProgress(Context context, NativeAd ad) {
        setAppDownloadListener(context);
        return appDownloadManager.getDownloadProgress(context, ad);
    }

    private void setAppDownloadListener(Context context) {
        // Returning early keeps a single SDK listener; contexts passed to later calls are not used
        // to rebuild it.
        if (appDownloadManager != null) {
            return;
        }
        appDownloadManager = NativeAppDownloadManager.getInstance(context);

        NativeAppDownloadManager.AppDownloadListener appDownloadListener
            = new NativeAppDownloadManager.AppDownloadListener() {

            // when App status changed: For example, download, install, and uninstall
            @Override
            public void onStatusChanged(String packageName, String appStatus) {
                for (StatusChangedListener statusChangedListener : statusChangedListenerMap.values()) {
                    statusChangedListener.onStatusChanged(packageName, appStatus);
                }
            }

            // when App download progress changed
            @Override
            public void onDownloadProgress(int status, String unique) {
                // The first argument is passed on to each listener as the progress value.
                for (DownloadProgressListener downloadProgressListener : downloadProgressListenerMap.values()) {
                    downloadProgressListener.onDownloadProgress(status, unique);
                }
            }

            // when user cancel downloading
            @Override
            public void onUserCancel(String packageName, String unique) {
                // Cancel and open events are only logged and reach no module.
                FastLogUtils.i(TAG, "onUserCancel packageName = " + packageName + "; uniqueId" + unique);
            }

            // open an app
            @Override
            public void onAppOpen(String packageName, String unique) {
                FastLogUtils.i(TAG, "onAppOpen packageName = " + packageName + "; uniqueId" + unique);
            }
        };
        appDownloadManager.setAppDownloadListener(appDownloadListener);
    }

    public void addStatusChangedListener(NativeAdModule module, StatusChangedListener listener) {
        statusChangedListenerMap.put(module, listener);
    }

    public void removeStatusChangedListener(NativeAdModule module) {
        statusChangedListenerMap.remove(module);
    }

    public void addDownloadProgressListener(NativeAdModule module,
        DownloadProgressListener listener) {
        downloadProgressListenerMap.put(module, listener);
    }

    public void removeDownloadProgressListener(NativeAdModule module) {
        downloadProgressListenerMap.remove(module);
    }
}
