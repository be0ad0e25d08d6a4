/*
 * Streams one prefetched HTTP response into the shared PrefetchCache, keyed by the URL given to
 * startDownload. startDownload sets the URL and start time and marks the cache entry started. It
 * then downloads with the handler's prepared Request if there is one, or with the plain URL. As
 * SimpleDownload calls back, processResponse stores the status, content type and headers and
 * clears the byte buffer. The two processReceivedData methods pass body data to the cache, and
 * afterDownloadFinished marks the entry finished and notifies the handler. Start, response and end
 * timestamps go into the HbsFastAppProfile singleton.
 */
package com.huawei.hbs2.framework.prefetch;

import com.huawei.hbs2.framework.downloadinservice.DownloadStatusCallback;
import com.huawei.hbs2.framework.downloadinservice.Options;
import com.huawei.hbs2.framework.downloadinservice.SimpleDownload;
import com.huawei.hbs2.framework.helpers.HbsFastAppProfile;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.Trace;

import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

public class PrefetchDownload extends SimpleDownload {
    private DownloadStatusCallback handler;
    private PrefetchCache prefetchCache;
    private String url;
    /**
     * Wall-clock millis of the latest startDownload; afterDownloadFinished subtracts it to log how
     * long the fetch took.
     */
    private Long start = 0L;

    public PrefetchDownload(DownloadStatusCallback handler, PrefetchCache prefetchCache) {
        this.handler = handler;
        this.prefetchCache = prefetchCache;
    }

    @Override
    protected void afterDownloadFinished() {
        HbsFastAppProfile.getInstance().prefetchEnd = System.currentTimeMillis();
        // Logs the URL's hashCode rather than the URL itself.
        LogUtil.debug("Prefetch: " + "url second fetch time " + (HbsFastAppProfile.getInstance().prefetchEnd -
                start) + " url hash: " + url.hashCode());
        // Elapsed time since the service started, e.g. start 1000 and now 1450 logs "Prefetch-end:
        // 450".
        long prefetchEndTime = System.currentTimeMillis() - HbsFastAppProfile.getInstance().startHbsService;
        HbsFastAppProfile.getInstance().profileLog("Prefetch-end: " + prefetchEndTime);
        // The entry is marked finished before onFetchFinished, so a handler that reads the cache
        // there already sees it complete.
        prefetchCache.setDownloadFinished(url);
        if (null != handler) {
            handler.onFetchFinished();
        }
        super.afterDownloadFinished();
    }

    @Override
    protected int processReceivedData(byte[] data, int len) {
        LogUtil.debug("process-receive-data count: " + len);
        // The superclass handles the chunk first, then the same first len bytes of data are handed
        // to the cache under this URL.
        super.processReceivedData(data, len);
        prefetchCache.setStreamBuf(url, data, len);
        return 0;
    }

    @Override
    protected int processReceivedDataAsString(String data) {
        prefetchCache.setStreamAsString(url, data);
        return 0;
    }

    @Override
    protected void processResponse(Response response) {
        Trace.beginSection("Prefetch processResponse");
        HbsFastAppProfile.getInstance().prefetchResponse = System.currentTimeMillis();
        long prefetchResponseTime = System.currentTimeMillis() - HbsFastAppProfile.getInstance().startHbsService;
        HbsFastAppProfile.getInstance().profileLog("Prefetch-response :" + prefetchResponseTime);
        // The numeric code is stored as text, e.g. 200 becomes "200".
        prefetchCache.setStatusCode(url, response.code() + "");
        String contentType = response.header("Content-Type");
        if (contentType == null) {
            contentType = response.header("content-type");
        }
        if (contentType != null) {
            // Lower-casing with Locale.US lets a header such as "Application/JSON; charset=UTF-8"
            // match the contains checks. Types outside the four listed leave the cache type unset.
            contentType = contentType.toLowerCase(Locale.US);
            if (contentType.contains("application/json") || contentType.contains("text/json")) {
                prefetchCache.setType(url, Options.Type.json);
            } else if (contentType.contains("text/plain") || contentType.contains("text/html")) {
                prefetchCache.setType(url, Options.Type.text);
            } else {
                LogUtil.debug("processResponse contentType other");
            }
        }
        // Each header name is copied once; for a repeated header OkHttp's Headers.get returns only
        // its last value.
        for (String name : response.headers().names()) {
            prefetchCache.setHeader(url, name, response.headers().get(name));
        }
        // Cleared after the headers are stored, so body data received next starts from an empty
        // buffer.
        prefetchCache.resetStreamBuf(url);
        Trace.endSection();
    }

    @Override
    protected void resetCacheData() {
        // Clears both the byte stream and the string form for the current URL.
        prefetchCache.resetStreamBuf(url);
        prefetchCache.resetStreamAsString(url);
    }

    /**
     * The cache entry is created, or marked unfinished if it is still cached, and the handler
     * notified before any network call starts.
     */
    @Override
    public void startDownload(String url) {
        Trace.beginSection("Prefetch startDownload");
        prefetchCache.setStart(url);
        if (null != handler) {
            handler.onFetchStart();
        }
        HbsFastAppProfile.getInstance().prefetchStart = System.currentTimeMillis();
        start = System.currentTimeMillis();
        long prefetchStartTime = System.currentTimeMillis() - HbsFastAppProfile.getInstance().startHbsService;
        HbsFastAppProfile.getInstance().profileLog("Prefetch-start :" + prefetchStartTime);
        // Must be set before super.startDownload, because every later callback reads this field to
        // address the cache entry.
        this.url = url;
        Request request = null;
        if (null != handler) {
            // Precondition: a non-null handler must be a DownloadStatus, or this cast throws
            // ClassCastException before any download starts.
            request = ((DownloadStatus) handler).getRequest();
        }
        if (null != request) {
            super.startDownload(request);
        } else {
            super.startDownload(url);
        }
        Trace.endSection();
    }
}
