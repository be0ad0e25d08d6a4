/*
 * Downloads the normal and clicked tab icon images for each column of a list into a directory
 * chosen by service type, and records their paths in TabIconCacheManager. run() walks the columns
 * in order. For each one, downloadTabIcon builds a file path per icon with getImagePath, and
 * downloadImage either reuses an existing non-empty file or streams the URL into it through
 * downloadUrlToStream. Per-column results are kept in mFileIsRefreshedMap, keyed by column index
 * with a [normal, clicked] flag pair; run() resets and seeds this map, and it is the map handed to
 * OnTabIconGetListener. A column whose download returns false ends the run with a failure
 * callback.
 */
package com.huawei.appmarket.framework.startevents.control;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.http.OKHttpManager;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.tortetia.litegames.ListUtils;
import com.huawei.secure.android.common.util.SafeString;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs as a DispatchBlock. run() makes synchronous HTTP calls and writes files on whichever thread
 * executes it.
 */
public class GetTabIconTask implements DispatchBlock {
    private static final int IO_BUFFER_SIZE = 8192;
    private static final boolean TAB_ICON_DOWNLOAD_FAILED = false;
    private static final boolean TAB_ICON_DOWNLOAD_SUCCESS = true;
    public static final String TAG = "GetTabIconTask";
    /**
     * Holds the [normal, clicked] flags for each column index. downloadImage refuses to work on an
     * index that has no entry, or whose array is not two long, so run() must put the entry before
     * it calls downloadTabIcon.
     */
    private LinkedHashMap<Integer, boolean[]> mFileIsRefreshedMap = new LinkedHashMap<>();
    private List<Column> mColumnList;
    private final OnTabIconGetListener mListener;
    /**
     * Selects the cache directory, the stored icon count and the cache entries in
     * TabIconCacheManager.
     */
    private final int mServiceType;

    public GetTabIconTask(List<Column> columnList, int serviceType, OnTabIconGetListener listener) {
        // A null or empty columnList leaves mColumnList null, so run() clears the cache instead of
        // downloading. The copy keeps later changes to the caller's columnList out of the loop.
        if (!ListUtils.isEmpty(columnList)) {
            this.mColumnList = new ArrayList<>(columnList);
        }
        this.mServiceType = serviceType;
        this.mListener = listener;
    }

    /**
     * Closes the input, then the output, then the response. Callers pass null for any stream they
     * never opened.
     */
    private void closeIO(Response response, InputStream inputStream, OutputStream outputStream) {
        FileUtil.close(inputStream);
        FileUtil.close(outputStream);
        FileUtil.close(response);
    }

    /**
     * Returns true when the file at filePath already holds data, or when the whole URL body was
     * written to it, and then sets this icon type's flag. Every failure returns false and leaves
     * that flag as run() seeded it.
     */
    private boolean downloadImage(String filePath, String url, int index, String iconType) {
        boolean[] refreshFlags = this.mFileIsRefreshedMap.get(index);
        if (refreshFlags == null || 2 != refreshFlags.length) {
            HiAppLog.e(TAG, "downloadImage: fileIsRefreshed is null or length is error.");
            return false;
        }
        File file = new File(filePath);
        // An existing non-empty file counts as already downloaded, so the URL is not fetched
        // again. Because the path from getImagePath contains the URL hash, a changed URL gets a
        // new file.
        if (file.exists() && 0 != file.length()) {
            return setFileRefreshFlag(index, iconType, refreshFlags, TAB_ICON_DOWNLOAD_SUCCESS);
        }
        HiAppLog.i(TAG, "downloadImage: " + url);
        OutputStream outputStream = null;
        try {
            // Opening the FileOutputStream creates or truncates the file before any bytes arrive.
            outputStream = new FileOutputStream(file);
            if (downloadUrlToStream(url, outputStream)) {
                boolean fileRefreshFlag = setFileRefreshFlag(index, iconType, refreshFlags, TAB_ICON_DOWNLOAD_SUCCESS);
                FileUtil.close(outputStream);
                return fileRefreshFlag;
            }
            HiAppLog.w(TAG, "download tab icon image failed");
            // Removing the empty or partial file means the next run fetches it again, rather than
            // accepting it through the length check above.
            if (file.exists() && !file.delete()) {
                HiAppLog.w(TAG, "file delete error.");
            }
            FileUtil.close(outputStream);
            return false;
        } catch (FileNotFoundException e) {
            HiAppLog.e(TAG, "download tab icon image FileNotFoundException error:");
            FileUtil.close(outputStream);
            return false;
        } catch (Exception e) {
            HiAppLog.e(TAG, "download tab icon image Exception error:" + e.toString());
            FileUtil.close(outputStream);
            return false;
        } catch (Throwable th) {
            FileUtil.close(outputStream);
            throw th;
        }
    }

    /**
     * Both icon URLs must be present. Both images are attempted, so the clicked one is fetched
     * even when the normal one failed. The cache entry for this index is written only when both
     * succeed, with the two paths and the column id.
     */
    private boolean downloadTabIcon(Column column, String rootPath, String normalType, String clickedType, int index) {
        if (column == null) {
            HiAppLog.e(TAG, "downloadTabIcon: the column is null");
            return TAB_ICON_DOWNLOAD_FAILED;
        } else if (TextUtils.isEmpty(column.getTabIcon()) || TextUtils.isEmpty(column.getTabIconClicked())) {
            HiAppLog.e(TAG, "downloadTabIcon: tabIcon=" + column.getTabIcon() + ", tabIconClicked=" + column.getTabIconClicked());
            return TAB_ICON_DOWNLOAD_FAILED;
        } else {
            String normalPath = getImagePath(column.getTabIcon(), normalType, rootPath);
            String clickedPath = getImagePath(column.getTabIconClicked(), clickedType, rootPath);
            boolean normalReady = downloadImage(normalPath, column.getTabIcon(), index, normalType);
            boolean clickedReady = downloadImage(clickedPath, column.getTabIconClicked(), index, clickedType);
            if (normalReady && clickedReady) {
                // An existing entry for this service type and index is reused, so any fields not
                // set below keep their values.
                TabIconCache tabIconCache = TabIconCacheManager.getTabIconCache(this.mServiceType, index);
                if (tabIconCache == null) {
                    tabIconCache = new TabIconCache();
                }
                tabIconCache.setNormalIconPath(normalPath);
                tabIconCache.setClickedIconPath(clickedPath);
                tabIconCache.setTabId(column.getId());
                TabIconCacheManager.cacheTabIcon(tabIconCache, index, this.mServiceType);
            }
            return (normalReady && clickedReady) ? TAB_ICON_DOWNLOAD_SUCCESS : TAB_ICON_DOWNLOAD_FAILED;
        }
    }

    /**
     * Fetches url synchronously and copies the body into outputStream. Returns true only when the
     * response is successful, the declared length is not zero, and the number of bytes copied
     * equals that length.
     */
    private boolean downloadUrlToStream(String url, OutputStream outputStream) {
        Response response = null;
        Exception exception;
        try {
            // Accept-Encoding identity asks for an uncompressed body, so the declared content
            // length can match the bytes read. OkHttp reports -1 for a body with no known length,
            // and since total is never -1, such a body counts as failed.
            response = OKHttpManager.getCommonHttpClient().newCall(new Request.Builder().url(url).addHeader("Accept-Encoding", "identity").build()).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                long contentLength = body.contentLength();
                if (0 == contentLength) {
                    HiAppLog.e(TAG, "downloadUrlToStream error, body.contentLength() is 0.");
                    closeIO(response, null, null);
                    return TAB_ICON_DOWNLOAD_FAILED;
                }
                BufferedOutputStream bufferedOutputStream;
                BufferedInputStream bufferedInputStream = null;
                try {
                    BufferedInputStream bufferedInputStream2 = new BufferedInputStream(body.byteStream(), 8192);
                    try {
                        bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
                    } catch (Throwable th3) {
                        bufferedOutputStream = null;
                        bufferedInputStream = bufferedInputStream2;
                        closeIO(response, bufferedInputStream, bufferedOutputStream);
                        throw th3;
                    }
                    try {
                        byte[] buffer = new byte[8192];
                        int total = 0;
                        while (true) {
                            // Example: a 20000-byte body could arrive as reads of 8192, 8192 and
                            // 3616 bytes and then -1. total ends at 20000 and is compared with
                            // contentLength.
                            int read = bufferedInputStream2.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            bufferedOutputStream.write(buffer, 0, read);
                            total += read;
                        }
                        // Closing the buffered output stream flushes it and also closes the
                        // caller's FileOutputStream beneath it, before the length is compared.
                        closeIO(response, bufferedInputStream2, bufferedOutputStream);
                        boolean isComplete = contentLength == ((long) total) ? TAB_ICON_DOWNLOAD_SUCCESS : TAB_ICON_DOWNLOAD_FAILED;
                        if (!isComplete) {
                            HiAppLog.e(TAG, "downloadUrlToStream error, body.contentLength() != total.");
                        }
                        closeIO(response, null, null);
                        return isComplete;
                    } catch (Throwable th4) {
                        bufferedInputStream = bufferedInputStream2;
                        closeIO(response, bufferedInputStream, bufferedOutputStream);
                        throw th4;
                    }
                } catch (Throwable th5) {
                    bufferedOutputStream = null;
                    closeIO(response, bufferedInputStream, bufferedOutputStream);
                    throw th5;
                }
            }
            HiAppLog.e(TAG, "downloadUrlToStream error, responseCode: " + response.code());
            closeIO(response, null, null);
            return TAB_ICON_DOWNLOAD_FAILED;
        } catch (Exception e) {
            exception = e;
            try {
                HiAppLog.w(TAG, "downloadUrlToStream error: " + exception.toString());
                closeIO(response, null, null);
                return TAB_ICON_DOWNLOAD_FAILED;
            } catch (Throwable th6) {
                closeIO(response, null, null);
                throw th6;
            }
        }
    }

    private String getImagePath(String url, String iconType, String rootPath) {
        // Example: ".../icons/home.png" with "tabIconNormal" gives rootPath + "tabIconNormal" + the hex
        // hash of the whole URL + "home.png".
        // No separator is added after rootPath. URLs that end in the same file name still get their own
        // file.
        return rootPath + (iconType + Integer.toHexString(url.hashCode())
                + SafeString.substring(url, url.lastIndexOf("/") + 1, url.length()));
    }

    /**
     * Sets slot 0 for the normal type and slot 1 for the clicked type; any other type changes no
     * slot. The put stores the same array back under index. It always returns true, and
     * downloadImage passes that value on.
     */
    private boolean setFileRefreshFlag(int index, String iconType, boolean[] refreshFlags, boolean isDownloaded) {
        if ("tabIconNormal".equals(iconType)) {
            refreshFlags[0] = isDownloaded;
        } else if ("tabIconClicked".equals(iconType)) {
            refreshFlags[1] = isDownloaded;
        }
        this.mFileIsRefreshedMap.put(index, refreshFlags);
        return TAB_ICON_DOWNLOAD_SUCCESS;
    }

    public void run() {
        if (ListUtils.isEmpty(this.mColumnList)) {
            HiAppLog.i(TAG, "GetTabIconTask: tabIcon is empty.");
            TabIconCacheManager.clearTabIcons(this.mServiceType);
            return;
        }
        // Without a cache directory, the run ends with no callback and no change to the cache.
        String rootPath = TabIconCacheManager.getTabIconDir(this.mServiceType);
        if (rootPath == null) {
            HiAppLog.e(TAG, "GetTabIconTask: rootPath is null.");
            return;
        }
        // The count is stored before any download, so it reflects the new column list even when a
        // later column fails.
        TabIconCacheManager.saveTabIconCount(this.mColumnList.size(), this.mServiceType);
        // Flags from an earlier run of this task are dropped, so the listener sees only indexes
        // reached in this run.
        this.mFileIsRefreshedMap.clear();
        boolean isSuccess = TAB_ICON_DOWNLOAD_FAILED;
        int index = 0;
        for (Column column : this.mColumnList) {
            try {
                // Each column gets a fresh [false, false] pair before its download, as
                // downloadImage requires.
                this.mFileIsRefreshedMap.put(index, new boolean[2]);
                isSuccess = downloadTabIcon(column, rootPath, "tabIconNormal", "tabIconClicked", index);
                if (!isSuccess) {
                    // The listener gets flags up to and including the failing index. Later columns
                    // are not attempted, and their cache entries are left as they were.
                    this.mListener.onTabIconGet(TAB_ICON_DOWNLOAD_FAILED, this.mFileIsRefreshedMap);
                    return;
                }
            } catch (Exception e) {
                // After an exception, isSuccess keeps the previous column's value. A throw on the last
                // column can still report success, and a throw on a single column gives no
                // callback.
                HiAppLog.w(TAG, "downloadTabIcon error : " + e.getMessage());
            }
            index++;
        }
        if (isSuccess) {
            // The same map instance is passed on success, with one entry per column, indexed from
            // 0.
            this.mListener.onTabIconGet(TAB_ICON_DOWNLOAD_SUCCESS, this.mFileIsRefreshedMap);
        }
    }
}
