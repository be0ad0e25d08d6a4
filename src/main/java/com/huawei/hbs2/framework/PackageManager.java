/*
 * Starts the download of a fast app package unless a local cache already holds it, then starts an
 * optional prefetch of a separate URL. startPackage needs the HbsFastAppProfile, DownloadManager
 * and PrefetchManager singletons, and checks the first two for null. One trace section brackets
 * the whole run. cleanDownloadTasks only asks the DownloadManager singleton to stop its download
 * thread.
 */
package com.huawei.hbs2.framework;

import android.content.Context;

import com.huawei.hbs2.framework.downloadinservice.DownloadManager;
import com.huawei.hbs2.framework.downloadinservice.DownloadParams;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.StreamDownloadInfo;
import com.huawei.hbs2.framework.helpers.HbsFastAppProfile;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.Trace;
import com.huawei.hbs2.framework.prefetch.DownloadStatus;
import com.huawei.hbs2.framework.prefetch.PrefetchManager;

/**
 * package manager for all download.
 */
public class PackageManager {
    /**
     * clean the download task.
     */
    void cleanDownloadTasks() {
        // When the DownloadManager singleton is absent the call does nothing.
        if (DownloadManager.getInstance() != null) {
            DownloadManager.getInstance().terminateDownloadThread();
        }
    }

    /**
     * start the package.
     *
     * @param context: host context
     * @param url: package url
     * @param packageName: rpk package name
     * @param activityId: package activity id
     * @param certificate: package certificate
     * @param callerProcess: caller process
     * @param streamDownloadInfo: stream download info
     */
    void startPackage(Context context, String url, String prefetchUrl,
        String packageName, String activityId, String hash,
        boolean needCheckHash, String cacheKey, String certificate, String callerProcess,
        boolean needUpdateOpenRpk, StreamDownloadInfo streamDownloadInfo) {
        // This return and the context check below both happen before Trace.beginSection, so no
        // trace section is left open on these paths.
        if (HbsFastAppProfile.getInstance() == null
            || DownloadManager.getInstance() == null) {
            LogUtil.error("startPackage: instance is null");
            return;
        }
        if (context == null) {
            LogUtil.error("startPackage: context is null");
            return;
        }

        Trace.beginSection("startPackage packageName:" + packageName);
        HbsFastAppProfile.getInstance().log("startPackage packageName:" + packageName);
        // The status is bound to the prefetch cache and the package URL, tagged with the package
        // name, and handed to startRpkDownload below.
        DownloadStatus downloadStatus = new DownloadStatus(PrefetchManager.getInstance().getPrefetchCache(), url);
        downloadStatus.updateId(packageName);
        // The cache check takes both cacheKey and certificate. On a hit nothing is downloaded and
        // the hash settings go unused.
        if (DownloadManager.isPackageHavingLocalCache(cacheKey, certificate)) {
            LogUtil.warn(packageName + " has localCache, no need to download");

        } else {
            DownloadParams params = new DownloadParams();
            params.activityId = activityId;
            params.certificate = certificate;
            params.context = context;
            params.hash = hash;
            params.needCheckHash = needCheckHash;
            params.streamDownloadInfo = streamDownloadInfo;
            params.packageName = packageName;
            params.url = url;
            params.setCallerProcess(callerProcess);
            params.needUpdateOpenRpk = needUpdateOpenRpk;
            LogUtil.warn("need to download rpk");
            DownloadManager.getInstance().startRpkDownload(params, downloadStatus);
        }
        // The prefetch runs whether or not the package was cached, and a null or empty prefetchUrl
        // skips it. Its status is tagged with activityId rather than the package name.
        if (prefetchUrl != null && !prefetchUrl.isEmpty()) {
            DownloadStatus prefetchDownloadStatus =
                new DownloadStatus(PrefetchManager.getInstance().getPrefetchCache(), prefetchUrl);
            prefetchDownloadStatus.updateId(activityId);
            DownloadManager.getInstance().startPrefetch3rdResource(prefetchUrl, prefetchDownloadStatus);
        }

        Trace.endSection();
    }
}
