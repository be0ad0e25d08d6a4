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
 * For each column, fetches the normal and clicked icons, caches their paths and reports the result
 * to the listener.
 */
public class GetTabIconTask implements DispatchBlock {
    private static final int IO_BUFFER_SIZE = 8192;
    private static final boolean TAB_ICON_DOWNLOAD_FAILED = false;
    private static final boolean TAB_ICON_DOWNLOAD_SUCCESS = true;
    public static final String TAG = "GetTabIconTask";
    /**
     * Keyed by column index; each value holds two flags, [0] for the normal icon and [1] for the
     * clicked one.
     */
    private LinkedHashMap<Integer, boolean[]> mFileIsRefreshedMap = new LinkedHashMap<>();
    private List<Column> mColumnList;
    private final OnTabIconGetListener mListener;
    private final int mServiceType;

    public GetTabIconTask(List<Column> list, int i, OnTabIconGetListener onTabIconGetListener) {
        // A null or empty list leaves mColumnList null, so run() clears the cache instead of
        // downloading. The copy keeps later changes to the caller's list out of the loop.
        if (!ListUtils.isEmpty(list)) {
            this.mColumnList = new ArrayList<>(list);
        }
        this.mServiceType = i;
        this.mListener = onTabIconGetListener;
    }

    private void closeIO(Response response, InputStream inputStream, OutputStream outputStream) {
        FileUtil.close(inputStream);
        FileUtil.close(outputStream);
        FileUtil.close(response);
    }

    private boolean downloadImage(String str, String str2, int i, String str3) {
        boolean[] zArr = this.mFileIsRefreshedMap.get(i);
        // run() must seed a two-slot array for this index before any download.
        if (zArr == null || 2 != zArr.length) {
            HiAppLog.e(TAG, "downloadImage: fileIsRefreshed is null or length is error.");
            return false;
        }
        File file = new File(str);
        // An existing non-empty file is reused without a request. A zero-length file is fetched
        // again.
        if (file.exists() && 0 != file.length()) {
            return setFileRefreshFlag(i, str3, zArr, TAB_ICON_DOWNLOAD_SUCCESS);
        }
        HiAppLog.i(TAG, "downloadImage: " + str2);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            if (downloadUrlToStream(str2, outputStream)) {
                boolean fileRefreshFlag = setFileRefreshFlag(i, str3, zArr, TAB_ICON_DOWNLOAD_SUCCESS);
                FileUtil.close(outputStream);
                return fileRefreshFlag;
            }
            HiAppLog.w(TAG, "download tab icon image failed");
            // A failed download leaves no file behind, so the next run cannot take a partial file
            // for a good one.
            if (file.exists() && !file.delete()) {
                HiAppLog.w(TAG, "file delete error.");
            }
            FileUtil.close(outputStream);
            return false;
        } catch (FileNotFoundException e) {
            HiAppLog.e(TAG, "download tab icon image FileNotFoundException error:");
            FileUtil.close(outputStream);
            return false;
        } catch (Exception e2) {
            HiAppLog.e(TAG, "download tab icon image Exception error:" + e2.toString());
            FileUtil.close(outputStream);
            return false;
        } catch (Throwable th) {
            FileUtil.close(outputStream);
            throw th;
        }
    }

    private boolean downloadTabIcon(Column column, String str, String str2, String str3, int i) {
        if (column == null) {
            HiAppLog.e(TAG, "downloadTabIcon: the column is null");
            return TAB_ICON_DOWNLOAD_FAILED;
        } else if (TextUtils.isEmpty(column.getTabIcon()) || TextUtils.isEmpty(column.getTabIconClicked())) {
            HiAppLog.e(TAG, "downloadTabIcon: tabIcon=" + column.getTabIcon() + ", tabIconClicked=" + column.getTabIconClicked());
            return TAB_ICON_DOWNLOAD_FAILED;
        } else {
            String imagePath = getImagePath(column.getTabIcon(), str2, str);
            String imagePath2 = getImagePath(column.getTabIconClicked(), str3, str);
            boolean downloadImage = downloadImage(imagePath, column.getTabIcon(), i, str2);
            boolean downloadImage2 = downloadImage(imagePath2, column.getTabIconClicked(), i, str3);
            // The cache entry is replaced only when both images are present.
            if (downloadImage && downloadImage2) {
                TabIconCache tabIconCache = TabIconCacheManager.getTabIconCache(this.mServiceType, i);
                if (tabIconCache == null) {
                    tabIconCache = new TabIconCache();
                }
                tabIconCache.setNormalIconPath(imagePath);
                tabIconCache.setClickedIconPath(imagePath2);
                tabIconCache.setTabId(column.getId());
                TabIconCacheManager.cacheTabIcon(tabIconCache, i, this.mServiceType);
            }
            return (downloadImage && downloadImage2) ? TAB_ICON_DOWNLOAD_SUCCESS : TAB_ICON_DOWNLOAD_FAILED;
        }
    }

    private boolean downloadUrlToStream(String str, OutputStream outputStream) {
        Response response = null;
        Exception exception;
        try {
            // Asks for an uncompressed body so that contentLength matches the bytes counted below.
            response = OKHttpManager.getCommonHttpClient().newCall(new Request.Builder().url(str).addHeader("Accept-Encoding", "identity").build()).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                long contentLength = body.contentLength();
                // Only 0 is rejected here. An unknown length (-1) passes, but it can never equal
                // the byte count, so it fails later.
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
                        byte[] bArr = new byte[8192];
                        int i = 0;
                        while (true) {
                            int read = bufferedInputStream2.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            bufferedOutputStream.write(bArr, 0, read);
                            i += read;
                        }
                        // Closing flushes the buffered output before the length check.
                        closeIO(response, bufferedInputStream2, bufferedOutputStream);
                        // Example: a header of 2048 with 1500 bytes read gives false, and
                        // downloadImage then deletes the file.
                        boolean z = contentLength == ((long) i) ? TAB_ICON_DOWNLOAD_SUCCESS : TAB_ICON_DOWNLOAD_FAILED;
                        if (!z) {
                            HiAppLog.e(TAG, "downloadUrlToStream error, body.contentLength() != total.");
                        }
                        closeIO(response, null, null);
                        return z;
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

    private String getImagePath(String str, String str2, String str3) {
        // Example: ".../icons/home.png" with "tabIconNormal" gives str3 + "tabIconNormal" + the hex
        // hash of the whole URL + "home.png".
        // No separator is added after str3. URLs that end in the same file name still get their own
        // file.
        return str3 + (str2 + Integer.toHexString(str.hashCode())
                + SafeString.substring(str, str.lastIndexOf("/") + 1, str.length()));
    }

    /**
     * Always returns true. Only the two exact type strings set a flag; any other string just
     * re-puts the array.
     */
    private boolean setFileRefreshFlag(int i, String str, boolean[] zArr, boolean z) {
        if ("tabIconNormal".equals(str)) {
            zArr[0] = z;
        } else if ("tabIconClicked".equals(str)) {
            zArr[1] = z;
        }
        this.mFileIsRefreshedMap.put(i, zArr);
        return TAB_ICON_DOWNLOAD_SUCCESS;
    }

    public void run() {
        if (ListUtils.isEmpty(this.mColumnList)) {
            HiAppLog.i(TAG, "GetTabIconTask: tabIcon is empty.");
            // An empty list clears this service type's cached icons and never calls the listener.
            TabIconCacheManager.clearTabIcons(this.mServiceType);
            return;
        }
        String tabIcon = TabIconCacheManager.getTabIconDir(this.mServiceType);
        if (tabIcon == null) {
            // No root path means no download and no callback.
            HiAppLog.e(TAG, "GetTabIconTask: rootPath is null.");
            return;
        }
        // The count is the number of columns, saved before any download succeeds.
        TabIconCacheManager.saveTabIconCount(this.mColumnList.size(), this.mServiceType);
        this.mFileIsRefreshedMap.clear();
        boolean z = TAB_ICON_DOWNLOAD_FAILED;
        int i = 0;
        for (Column column : this.mColumnList) {
            try {
                // downloadImage rejects any index that has no two-slot array.
                this.mFileIsRefreshedMap.put(i, new boolean[2]);
                z = downloadTabIcon(column, tabIcon, "tabIconNormal", "tabIconClicked", i);
                if (!z) {
                    // The first failed column reports failure with the flags gathered so far;
                    // later columns are not tried.
                    this.mListener.onTabIconGet(TAB_ICON_DOWNLOAD_FAILED, this.mFileIsRefreshedMap);
                    return;
                }
            } catch (Exception e) {
                // After an exception, z keeps the previous column's value. A throw on the last
                // column can still report success, and a throw on a single column gives no
                // callback.
                HiAppLog.w(TAG, "downloadTabIcon error : " + e.getMessage());
            }
            i++;
        }
        if (z) {
            this.mListener.onTabIconGet(TAB_ICON_DOWNLOAD_SUCCESS, this.mFileIsRefreshedMap);
        }
    }
}
