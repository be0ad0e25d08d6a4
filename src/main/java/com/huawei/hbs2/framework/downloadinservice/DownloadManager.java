/*
 * Runs package downloads and prefetches on a shared pool of worker threads held by a lazily
 * created singleton. startRpkDownload first detects how a package should be fetched, then
 * dispatches to a multi-threaded stream download, a normal remote download or a local copy. If
 * detection fails, it retries once against a direct IP URL built from the whitelist download
 * config. startPrefetch3rdResource runs a prefetch download on the same pool. execute and
 * shutdownExecutorServices share the pool field under the instance lock, and after
 * terminateDownloadThread the next execute creates a fresh pool.
 */
package com.huawei.hbs2.framework.downloadinservice;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.hbs2.framework.downloadinservice.detect.DetectCallback;
import com.huawei.hbs2.framework.downloadinservice.detect.DetectedRpkType;
import com.huawei.hbs2.framework.downloadinservice.detect.RpkTypeDetectTask;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.MultiThreadStreamDownload;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.prefetch.PrefetchDownload;
import com.huawei.hbs2.framework.prefetch.PrefetchManager;
import com.huawei.fastapp.api.utils.WhitelistUtilProxy;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/**
 * DownloadManager类
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    // 线程数量
    private static final int THREAD_NUMBER = 6;
    /**
     * Milliseconds allowed for each of the two termination waits in shutdownExecutorServices, so a
     * shutdown can block for up to twice this value.
     */
    private static final long EXECUTOR_SHUTDOWN_TIMEOUT = 50;
    // Used for singleton mode
    private static volatile DownloadManager downloadManagerInstance;
    /**
     * Lock for the double-checked creation in getInstance. The volatile instance field lets
     * threads that skip the lock see a fully built object.
     */
    private static final Object DOWNLOAD_MNG_LOCKER = new Object();
    /**
     * Created on the first execute and set back to null by shutdownExecutorServices; it is only
     * touched inside synchronized methods.
     */
    private ExecutorService downloadExecutorService = null;

    private DownloadManager() {
    }

    /**
     * Creates the pool of THREAD_NUMBER threads on demand, so a call with a null runnable still
     * creates the pool without queuing anything.
     */
    private synchronized void execute(@Nullable Runnable runnable) {
        if (downloadExecutorService == null) {
            downloadExecutorService = Executors.newFixedThreadPool(THREAD_NUMBER);
        }
        if (runnable != null) {
            downloadExecutorService.execute(runnable);
        }
    }

    final String getDirectIpUrl(String url) {
        FastLogUtils.iF(TAG, "getDirectIpUrl");
        IFastAppWhiteList mFastAppWhiteList = WhitelistUtilProxy.getWhitelistUtil();
        if (mFastAppWhiteList != null) {
            String directDownloadConfig = mFastAppWhiteList.getCustomKeyDownloadConfig();
            if (TextUtils.isEmpty(directDownloadConfig)) {
                FastLogUtils.iF(TAG, "get directDownloadConfig fail");
                return "";
            }
            String directIP = "";
            String directHost = "";
            JSONObject mJSONObject = JSON.parseObject(directDownloadConfig);
            if (mJSONObject != null) {
                directIP = mJSONObject.getString("directIP");
                directHost = mJSONObject.getString("directHost");
            }
            if (TextUtils.isEmpty(directIP) || TextUtils.isEmpty(directHost)) {
                FastLogUtils.iF(TAG, "getDirectIpUrl fail");
                return "";
            } else {
                try {
                    URI uriOld = new URI(url);
                    URI uriNew = new URI(
                            "https",
                            null,
                            directIP,
                            443,
                            null,
                            null,
                            null);
                    FastLogUtils.iF(TAG, "getDirectIpUrl success");
                    return uriNew.toString() + uriOld.getRawPath()
                            + (uriOld.getRawQuery() == null ? "" : "?" + uriOld.getRawQuery())
                            + (uriOld.getRawFragment() == null ? "" : "#" + uriOld.getRawFragment());
                } catch (URISyntaxException e) {
                    FastLogUtils.eF(TAG, "getDirectIpUrl URISyntaxException");
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * get DownloadManager instance
     *
     * @return DownloadManager instance
     */
    public static DownloadManager getInstance() {
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both saw null from creating two instances.
        if (downloadManagerInstance == null) {
            synchronized (DOWNLOAD_MNG_LOCKER) {
                if (downloadManagerInstance == null) {
                    downloadManagerInstance = new DownloadManager();
                }
            }
        }
        return downloadManagerInstance;
    }

    /**
     * Reports true only when cache names an existing directory with at least one entry. cert is
     * checked for emptiness but is not otherwise read.
     */
    public static boolean isPackageHavingLocalCache(final String cache, final String cert) {
        if (TextUtils.isEmpty(cache) || TextUtils.isEmpty(cert)) {
            LogUtil.warn("cache or cert is null");
            return false;
        }
        boolean haveCache = false;
        File cacheFile = new File(cache);
        if (cacheFile.exists() && cacheFile.isDirectory()) {
            String[] cacheList = cacheFile.list();
            if (cacheList != null && cacheList.length > 0) {
                haveCache = true;
            }
        }
        return haveCache;
    }


    /**
     * shutdown executorservices
     */
    private synchronized void shutdownExecutorServices() {
        if (downloadExecutorService == null) {
            return;
        }
        downloadExecutorService.shutdown();
        try {
            // Waits briefly for running tasks, then interrupts them with shutdownNow and waits
            // once more, logging if they still run. An interrupt during either wait also forces
            // shutdownNow.
            if (!downloadExecutorService.awaitTermination(
                    EXECUTOR_SHUTDOWN_TIMEOUT, TimeUnit.MILLISECONDS)) {
                downloadExecutorService.shutdownNow();
                if (!downloadExecutorService.awaitTermination(
                        EXECUTOR_SHUTDOWN_TIMEOUT, TimeUnit.MILLISECONDS)) {
                    LogUtil.warn("DownLoadManager ExecutorService did not terminate");
                }
            }
        } catch (InterruptedException e) {
            downloadExecutorService.shutdownNow();
            LogUtil.warn("shutdownExecutorServices: InterruptedException:");
        }
        // Clearing the field lets a later execute build a new pool instead of submitting to a
        // terminated one, which would reject the task.
        downloadExecutorService = null;
    }

    /**
     * Returns the directHost entry of the same config that getDirectIpUrl reads. The result is
     * empty when the whitelist or the config is missing, and can be null when the JSON lacks the
     * key.
     */
    public String getDirectHost() {
        IFastAppWhiteList mFastAppWhiteList = WhitelistUtilProxy.getWhitelistUtil();
        if (mFastAppWhiteList != null) {
            String directDownloadConfig = mFastAppWhiteList.getCustomKeyDownloadConfig();
            if (TextUtils.isEmpty(directDownloadConfig)) {
                FastLogUtils.iF(TAG, "getDirectHost directDownloadConfig fail");
                return "";
            }
            String directHost = "";
            JSONObject mJSONObject = JSON.parseObject(directDownloadConfig);
            if (mJSONObject != null) {
                directHost = mJSONObject.getString("directHost");
            }
            FastLogUtils.iF(TAG, "getDirectHost");
            return directHost;
        }
        return "";
    }

    /**
     * 启动预取下载
     *
     * @param url url
     * @param callbackHandler callbackHandler
     */
    public void startPrefetch3rdResource(String url, DownloadStatusCallback callbackHandler) {
        // These are copied into finals so the anonymous Runnable can read them. The prefetch then
        // runs on a pool thread using the cache held by PrefetchManager.
        final String tempUrl = url;
        final DownloadStatusCallback cb = callbackHandler;
        execute(new Runnable() {
            @Override
            public void run() {
                new PrefetchDownload(cb, PrefetchManager.getInstance().getPrefetchCache())
                        .startDownload(tempUrl);
            }
        });
    }

    /**
     * start download rpk
     *
     * @param params          params
     * @param downloadStatusCallback ipc response
     */
    @SuppressWarnings("all")
    public void startRpkDownload(@NonNull DownloadParams params, DownloadStatusCallback downloadStatusCallback) {
        final DownloadParams params1 = params;
        final DownloadStatusCallback callback = downloadStatusCallback;
        // A one-element array, so the Runnable can write the start offset and the nested callbacks
        // can read it. It stays 0 when there is no stream info or no path.
        final int[] startSize = {0};
        execute(new Runnable() {
            @Override
            public void run() {
                if (params1.streamDownloadInfo != null
                        && params1.streamDownloadInfo.getStreamInfo() != null
                        && !TextUtils.isEmpty(params1.streamDownloadInfo.getPath())) {
                    // Element 1 of the length info for the stored path becomes the start size
                    // passed to both detections.
                    startSize[0] = params1.streamDownloadInfo
                            .getStreamInfo().getLengthInfo(params1.streamDownloadInfo.getPath())[1];
                }
                // The first detection runs on the original URL with the flag true; the fallback
                // below passes false.
                new RpkTypeDetectTask().detect(params1.url, startSize[0], true, new DetectCallback() {
                    @Override
                    public void onDetected(
                            DetectedRpkType detectedRpkType, Response response, byte[] certificates) {
                        FastLogUtils.iF(TAG, "download type is " + detectedRpkType);
                        boolean isRemoteRpk = RpkTypeDetectTask.isRemoteRpk(params1.url);
                        // Detection counts as failed when a remote package produced no response or
                        // its type is UNKNOWN; only then is the direct IP route tried.
                        if ((isRemoteRpk && response == null)
                                || DetectedRpkType.UNKNOWN.equals(detectedRpkType)) {
                            FastLogUtils.iF(TAG, "fail detect rpk type");
                            String directIpUrl = getDirectIpUrl(params1.url);
                            if (TextUtils.isEmpty(directIpUrl)) {
                                FastLogUtils.iF(TAG, "directIpUrl null ");
                                // Without a direct IP URL the caller gets return code 6 with no
                                // file path, and nothing else runs.
                                callback.onGetFastAppResponse(
                                        params1.activityId, 6, null);
                                return;
                            }
                            // params1.url is overwritten before the second detection, so
                            // isRemoteRpk and the download below use the direct IP URL. The
                            // caller's DownloadParams object keeps this change.
                            params1.url = directIpUrl;
                            new RpkTypeDetectTask().detect(directIpUrl, startSize[0], false, new DetectCallback() {
                                @Override
                                public void onDetected(
                                        DetectedRpkType detectedRpkType,
                                        Response response,
                                        byte[] certificates) {
                                    FastLogUtils.iF(TAG, "download type is " + detectedRpkType);
                                    boolean isRemoteRpk = RpkTypeDetectTask.isRemoteRpk(params1.url);
                                    if ((isRemoteRpk && response == null)
                                            || DetectedRpkType.UNKNOWN.equals(detectedRpkType)) {
                                        FastLogUtils.eF(TAG, "directIpUrl fail detect rpk type ");
                                        callback.onGetFastAppResponse(
                                                params1.activityId, 6, null);
                                        return;
                                    }
                                    FastLogUtils.iF(TAG, "directIpUrl download begin ");
                                    if (DetectedRpkType.STREAM.equals(detectedRpkType)) {
                                        // The extra false argument is the only difference from the
                                        // stream download started on the first path.
                                        new MultiThreadStreamDownload(params1, callback, response, certificates, false)
                                                .startDownload(params1.url);
                                    } else if (DetectedRpkType.NORMAL.equals(detectedRpkType) && isRemoteRpk) {
                                        NormalDownloadUsingFastAppStack.startDownload(
                                                params1, response, certificates, callback);
                                    } else if (DetectedRpkType.NORMAL.equals(detectedRpkType) && !isRemoteRpk) {
                                        NormalDownloadUsingFastAppStack.startLocalDownload(params1, callback);
                                    } else {
                                        LogUtil.debug("DetectedRpkType UNKNOWN");
                                    }
                                }
                            });
                            // Returning here keeps the outer callback from also starting a
                            // download from the failed detection result.
                            return;
                        }
                        FastLogUtils.iF(TAG, "normal download begin ");
                        // STREAM goes to the multi-threaded stream download. NORMAL on a remote
                        // URL reuses the detection response and certificates, and NORMAL on a
                        // local URL goes through startLocalDownload.
                        if (DetectedRpkType.STREAM.equals(detectedRpkType)) {
                            new MultiThreadStreamDownload(params1, callback, response, certificates)
                                    .startDownload(params1.url);
                        } else if (DetectedRpkType.NORMAL.equals(detectedRpkType) && isRemoteRpk) {
                            NormalDownloadUsingFastAppStack.startDownload(
                                    params1, response, certificates, callback);
                        } else if (DetectedRpkType.NORMAL.equals(detectedRpkType) && !isRemoteRpk) {
                            NormalDownloadUsingFastAppStack.startLocalDownload(params1, callback);
                        } else {
                            LogUtil.debug("DetectedRpkType UNKNOWN");
                        }
                    }
                });
            }
        });
    }

    /**
     * 终止下载
     * shutdown all download thread
     */
    public void terminateDownloadThread() {
        // The caller is blocked during the shutdown waits; downloads started later recreate the
        // pool.
        shutdownExecutorServices();
    }
}
