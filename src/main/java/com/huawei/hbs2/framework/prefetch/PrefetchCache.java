/*
 * Holds per-URL response data (bytes, decoded string, headers, status, type and a finished flag)
 * in a concurrent map. Only setStart and setStreamAsString create an entry. The other setters do
 * nothing for an unknown URL, so setStart must come before setHeader, setStreamBuf, setStatusCode
 * or setType. Getters on an unknown URL return defaults: an empty map, "404", "", an empty array,
 * 0, Options.Type.invalid or false. URL analysis and the prefetch URL lookup go to a separate
 * PrefetchManager, which initPrefetch creates.
 */
package com.huawei.hbs2.framework.prefetch;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hbs2.framework.downloadinservice.Options;
import com.huawei.hbs2.framework.helpers.LogUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrefetchCache {

    /**
     * Static, so it is shared by every instance. It makes the check-then-create step atomic, so
     * two concurrent setStart calls for one URL get the same entry.
     */
    private static final Object CACHE_LOCKER = new Object();

    /**
     * Fully qualified to tell it apart from the PrefetchManager in this package.
     */
    private com.huawei.hbs2.framework.downloadinservice.PrefetchManager prefetchManager;

    private Map<String, CachedResponseData> cache;

    private DownloadProgress downloadProgressListener;

    public PrefetchCache() {
        cache = new ConcurrentHashMap<String, CachedResponseData>();
    }

    /**
     * An entry removed between containsKey and get gives null, which callers treat as absent.
     */
    private CachedResponseData getCachedData(String url) {
        if (cache.containsKey(url)) {
            return cache.get(url);
        }
        return null;
    }

    private CachedResponseData getOrPutCacheIfAbsent(String url) {
        synchronized (CACHE_LOCKER) {
            CachedResponseData cachedData = getCachedData(url);
            if (cachedData == null) {
                LogUtil.info("Prefetch: network cache create success");
                cachedData = new CachedResponseData();
                cachedData.headers = new HashMap<>();
                cachedData.buf = new ByteArrayOutputStream();
                cache.put(url, cachedData);
            }
            return cachedData;
        }
    }

    /**
     * Starts a new thread on every call and returns at once. The thread does nothing until
     * initPrefetch has set the manager, and an uncaught throwable is only logged.
     */
    public void analyzeUrl(final String packageName, final String url) {
        Thread analyzeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (prefetchManager != null) {
                    prefetchManager.analyzeUrl(packageName, url);
                }
            }
        });
        analyzeThread.setName("analyzeThread");
        analyzeThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                LogUtil.error(
                        "analyzeUrl analyzeThread UncaughtExceptionHandler throwable:"
                                + throwable.getMessage());
            }
        });
        analyzeThread.start();
    }

    public void clean() {
        if (prefetchManager != null) {
            prefetchManager.closeDatabase();
        }
    }

    public Map<String, String> getHeaders(String url) {
        CachedResponseData cachedData = getCachedData(url);
        if (cachedData != null) {
            return cachedData.headers;
        }
        return new HashMap<>();
    }

    /**
     * Requires initPrefetch to have run first, because the manager is used here without a null
     * check.
     */
    public String getPrefetchUrl(String packageName) {
        return prefetchManager.getPrefetchUrl(packageName);
    }

    public String getStatusCode(String url) {
        CachedResponseData cachedData = getCachedData(url);
        if (cachedData != null) {
            return cachedData.statusCode;
        }
        return "404";
    }

    public String getStreamAsString(String url) {
        CachedResponseData cachedData = getCachedData(url);
        return cachedData != null ? cachedData.content : "";
    }

    /**
     * Returns a fresh copy of the bytes on each call.
     */
    public byte[] getStreamBuf(String url) {
        CachedResponseData cachedData = getCachedData(url);
        return cachedData != null ? cachedData.buf.toByteArray() : new byte[0];
    }

    public int getStringBufCount(String url) {
        CachedResponseData cachedData = getCachedData(url);
        return cachedData != null ? cachedData.buf.size() : 0;
    }

    public Options.Type getType(String url) {
        CachedResponseData cachedData = getCachedData(url);
        if (cachedData != null) {
            return cachedData.type;
        }
        return Options.Type.invalid;
    }

    /**
     * Starts an analysis thread even for an empty URL. The result reflects only the current cache,
     * not the analysis.
     */
    public boolean hasStoreCache(String packageName, String url) {
        analyzeUrl(packageName, url);
        return !TextUtils.isEmpty(url) && cache.containsKey(url);
    }

    public void initPrefetch(Context context) {
        LogUtil.info("Prefetch: init");
        // The manager is created once and keeps the first context; reset runs on every call.
        if (prefetchManager == null) {
            prefetchManager = new com.huawei.hbs2.framework.downloadinservice.PrefetchManager(
                    context);
        }
        prefetchManager.reset();
    }

    public boolean isDownloadFinished(String url) {
        CachedResponseData cachedData = getCachedData(url);
        return cachedData != null ? cachedData.isFinished.get() : false;
    }

    public void removeCachedData(String key) {
        if (!TextUtils.isEmpty(key) && cache.containsKey(key)) {
            cache.remove(key);
        }
    }

    public void resetStreamAsString(String url) {
        CachedResponseData cachedData = getCachedData(url);
        if (cachedData != null) {
            cachedData.content = "";
        }
    }

    public void resetStreamBuf(String url) {
        CachedResponseData cachedData = getCachedData(url);
        if (cachedData != null) {
            cachedData.buf.reset();
        }
    }

    /**
     * The listener is notified even when no entry exists for the URL.
     */
    public void setDownloadFinished(String url) {
        CachedResponseData cachedData = getCachedData(url);
        if (cachedData != null) {
            cachedData.isFinished.set(true);
        }
        if(downloadProgressListener != null) {
            downloadProgressListener.onFinished(url);
        }
    }

    public void setHeader(String url, String key, String value) {
        CachedResponseData cachedData = getCachedData(url);
        if (cachedData != null) {
            cachedData.headers.put(key, value);
        }
    }

    public void setListener(DownloadProgress listener) {
        downloadProgressListener = listener;
    }

    /**
     * A new start for a URL whose entry is still cached marks that entry unfinished again.
     */
    public void setStart(String url) {
        // Creates the entry if absent, so the setters that follow can write to it.
        getOrPutCacheIfAbsent(url).isFinished.set(false);
    }

    public void setStatusCode(String url, String statusCode) {
        CachedResponseData cachedData = getCachedData(url);
        if (cachedData != null) {
            cachedData.statusCode = statusCode;
        }
    }

    public void setStreamAsString(String url, String content) {
        getOrPutCacheIfAbsent(url).content = content;
    }

    public void setStreamBuf(String url, byte[] content, int count) {
        setStreamBuf(url, content, count, false);
    }

    public void setType(String url, Options.Type type) {
        CachedResponseData cachedData = getCachedData(url);
        if (cachedData != null) {
            cachedData.type = type;
        }
    }

    /**
     * With reset, the buffer is replaced by the new bytes; without it, they are appended. A buffer
     * of 10 bytes plus count 5 becomes 15, or 5 with reset. The bytes are taken from offset 0 of
     * content.
     */
    public void setStreamBuf(String url, byte[] content, int count, boolean reset) {
        CachedResponseData cachedData = getCachedData(url);
        if(cachedData != null) {
            if(reset) {
                cachedData.buf.reset();
            }
            cachedData.buf.write(content, 0, count);
        }
    }

    public interface DownloadProgress {
        void onFinished(String url);
    }

    /**
     * Only the finished flag is atomic; the other fields are plain references written without a
     * lock.
     */
    private static class CachedResponseData {

        public ByteArrayOutputStream buf;

        public Map<String, String> headers;

        public AtomicBoolean isFinished = new AtomicBoolean(false);

        public String statusCode;

        public String content;

        public Options.Type type;

        CachedResponseData() {
        }
    }

}
