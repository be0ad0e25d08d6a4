/*
 * As a Runnable, refreshes the on-device splash image cache from a list of server items. run()
 * first clears the cache if the list is empty or the language/region changed. It then loads the
 * stored entries into cacheById, keyed by item id. For each unexpired item it reuses or creates a
 * CacheEntry, marks it dirty with its list position, copies the server fields into its two beans,
 * and downloads any image whose file is missing or fails the hash check. Finally only the dirty
 * entries are written back, and the stored count is set to their number.
 */
package com.huawei.appgallery.splashscreen.impl.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.splashscreen.impl.server.StartImageInfo;
import com.huawei.appmarket.sdk.foundation.http.NetworkClientManager;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.FileIoUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.SplashImageFiles;
import com.tortetia.litegames.SplashReportUtil;
import com.tortetia.litegames.SplashScreenType;
import com.tortetia.litegames.StartImageCacheStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StartImageDownloadTask implements Runnable {
    private List<StartImageInfo> imageInfos;
    /**
     * Stored into every image bean that this task fills.
     */
    private int changeSmallWidth;
    /**
     * Keyed by FragmentCacheBean id, with insertion order deciding the order in which
     * saveCachedEntries writes. It is filled first from the store, then by cacheStartImage.
     */
    private LinkedHashMap<String, CacheEntry> cacheById = new LinkedHashMap<>();

    public StartImageDownloadTask(List<StartImageInfo> imageInfos, int changeSmallWidth) {
        this.imageInfos = imageInfos;
        this.changeSmallWidth = changeSmallWidth;
    }

    /**
     * Closes input, output, then the response; both finally blocks of downloadUrlToStream2 call
     * it.
     */
    private void closeStreams(Response responses, InputStream inputStream, OutputStream outputStream) {
        FileIoUtils.closeQuietly(inputStream);
        FileIoUtils.closeQuietly(outputStream);
        FileIoUtils.closeQuietly(responses);
    }

    /**
     * Does nothing unless path, hash and URL are all non-empty. An existing file with a matching
     * hash is kept and not fetched; a mismatching one is deleted and fetched again. Media type 2
     * is fetched only on Wi-Fi with no mobile link, other types on any network. Exceptions are
     * logged, not thrown.
     */
    private void checkAndDownloadImage(String imagePath, String sha256, String imageUrl, int mediaType) {
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(sha256) && !TextUtils.isEmpty(imageUrl)) {
            File file = new File(imagePath);
            if (file.exists()) {
                if (!sha256.equalsIgnoreCase(FileIoUtils.joinPath(imagePath, "SHA-256"))) {
                    SplashScreenType.SPLASH_SCREEN.i("GetStartImageTask", "Login Image SHA-256 check failed.");
                    if (!file.delete()) {
                        SplashScreenType.SPLASH_SCREEN.i("GetStartImageTask", "isExitsFile delete error.");
                    }
                } else {
                    SplashScreenType.SPLASH_SCREEN.i("GetStartImageTask", "Login Image SHA-256 check success.url:" + imageUrl);
                    return;
                }
            }

            if (2 != mediaType || isWifiOnly(AppContextHolder2.getContext())) {
                try {
                    boolean downSuccess = downloadUrlToStream2(imageUrl, imagePath);
                    SplashScreenType.SPLASH_SCREEN.i("GetStartImageTask", "download festival image:" + imageUrl + "，success? :" + downSuccess);
                    if (!downSuccess) {
                        // A failed or short download leaves no file behind, so the next run finds
                        // it missing and retries.
                        File downFile = new File(imagePath);
                        if (downFile.exists() && !downFile.delete()) {
                            SplashScreenType.SPLASH_SCREEN.i("GetStartImageTask", "file delete error.");
                            return;
                        }
                    }

                } catch (Exception e) {
                    SplashScreenType.SPLASH_SCREEN.e("GetStartImageTask", "download featival image Exception error:" + e.toString());
                    return;
                }

            } else {
                SplashScreenType.SPLASH_SCREEN.i("GetStartImageTask", "not wifi");
                return;
            }
        }
    }

    private void cacheStartImage(StartImageInfo info, CacheEntry entry, String baseDr) {
        ImageCacheBean imageCacheBean = fillImageBean(info, entry, baseDr);
        FragmentCacheBean fragmentCacheBean = fillFragmentBean(info, entry);
        imageCacheBean.setChangeSmallWidth(changeSmallWidth);
        entry.setImageBean(imageCacheBean);
        entry.setFragmentBean(fragmentCacheBean);
        cacheById.put(fragmentCacheBean.getId(), entry);

    }

    /**
     * Returns true only when the number of bytes copied to pathName equals the body's
     * Content-Length. For example, a 5000-byte length with the stream ending after 4096 bytes
     * gives false. Any exception is logged and yields false.
     */
    private boolean downloadUrlToStream2(String uri, String pathName) {
        Response<ResponseBody> response = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            if (TextUtils.isEmpty(uri)) {
                return false;
            }

            HttpClient httpclient = NetworkClientManager.getStoreHttpClient();
            Request.Builder builder = httpclient.newRequest().url(uri);
            // Identity encoding keeps the body uncompressed, so the copied byte count can be
            // compared with Content-Length.
            builder.addHeader("Accept-Encoding", "identity");

            response = httpclient.newSubmit(builder.build()).execute();
            int statusCodes = response.getCode();

            SplashScreenType.SPLASH_SCREEN.d("GetStartImageTask", "downloadUrlToStream status code:" + statusCodes);

            if (!response.isSuccessful()) {
                return false;
            }

            ResponseBody body = response.getBody();
            if (body == null) {
                return false;
            }

            final long contentLength = body.getContentLength();
            File cacheFile = new File(pathName);
            int len = 0;
            int readNum = 0;
            FileOutputStream fileOutputStream = null;

            try {
                fileOutputStream = new FileOutputStream(cacheFile);
                inputStream = new BufferedInputStream(body.getInputStream(), 8192);
                outputStream = new BufferedOutputStream(fileOutputStream, 8192);
                byte[] buffer = new byte[8192];

                while ((readNum = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, readNum);
                    len += readNum;
                }
            } catch (FileNotFoundException e) {
                SplashScreenType.SPLASH_SCREEN.e("GetStartImageTask", "download featival image FileNotFoundException error:");
            } finally {
                closeStreams(response, inputStream, outputStream);
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }

            return contentLength == len;
        } catch (Exception e) {
            SplashScreenType.SPLASH_SCREEN.w("GetStartImageTask", "downloadUrlToStream(String urlString,OutputStream outputStream) " + e.toString());
        } finally {
            closeStreams(response, inputStream, outputStream);
        }
        return false;
    }

    /**
     * Appends flag and the URL's last path segment to basePath with no separator added, so
     * basePath must end with one. For example, ".../b/pic.png" with "startImageVer" gives basePath
     * + "startImageVerpic.png". A URL without "/" is used whole, and an empty URL gives null,
     * which later skips the download.
     */
    private String buildImagePath(String url, String flag, String basePath) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String result = flag + SafeString.substring(url, url.lastIndexOf("/") + 1, url.length());
        return basePath + result;
    }

    /**
     * Writes into the entry's own bean, so a reused entry is updated in place.
     */
    private FragmentCacheBean fillFragmentBean(StartImageInfo info, CacheEntry entry) {
        FragmentCacheBean result = entry.getFragmentBean();
        result.setLinkUrl(info.getLinkUrl());
        result.setStopSec(info.getStopSec());
        result.setSkipStyle(info.getSkipStyle());
        result.setCountStyle(info.getCountStyle());
        result.setId(info.getId());
        result.setMediaType(info.getMediaType());
        result.setAppDetailId(info.getAppDetailId());
        result.setAppName(info.getAppName());
        result.setAdFlag(info.getAdFlag());
        result.setHotAreaDesc(info.getHotAreaDesc());
        result.setHotAreaOption(info.getHotAreaOption());
        if (info.getAdInfo() != null) {
            result.setServiceCode(info.getAdInfo().getServiceCode());
        }
        return result;
    }

    /**
     * Also downloads the images synchronously through checkAndDownloadImage. The second image is
     * built and fetched only when ActivityUtil.isNotTabletDevice() is false. Show-history fields
     * are left unchanged.
     */
    private ImageCacheBean fillImageBean(StartImageInfo info, CacheEntry entry, String baseDir) {
        ImageCacheBean result = entry.getImageBean();
        result.setStartTime(info.getStartTime());
        result.setEndTime(info.getEndTime());
        result.sethSha256(info.gethSha256());
        result.setSha256(info.getSha256());
        result.setUnitTime(info.getUnitTime());
        result.setUnitNum(info.getUnitNum());
        result.setMediaType(info.getMediaType());
        result.setRate(info.getRate());
        result.setFlashSource(info.getFlashSource());
        if (info.getAdInfo() != null) {
            result.setTaskId(info.getAdInfo().getTaskId());
        }
        String imagePath = buildImagePath(info.getUrl(), "startImageVer", baseDir);
        result.setImagePath(imagePath);

        checkAndDownloadImage(imagePath, info.getSha256(), info.getUrl(), info.getMediaType());
        if (!ActivityUtil.isNotTabletDevice()) {
            String hImagePath = buildImagePath(info.gethImgUrl(), "startImageHor", baseDir);
            result.sethImagePath(hImagePath);
            checkAndDownloadImage(hImagePath, info.gethSha256(), info.gethImgUrl(), info.getMediaType());
        }
        return result;
    }


    /**
     * True only with a Wi-Fi connection and no mobile connection.
     */
    private boolean isWifiOnly(Context context) {
        return NetworkUtil.isWifiConntection(context) && !NetworkUtil.isMobileConntection(context);
    }

    /**
     * 首先搜索现有缓存并通过ID将它们放入映射中
     */
    private void loadCachedEntries() {
        // Reads slots 0 to count-1. Null entries and entries without an id are skipped, and a
        // later slot with a repeated id replaces the earlier one.
        int startImageCount = StartImageCacheStore.getStartImageCount();
        for (int i = 0; i < startImageCount; i++) {
            CacheEntry cacheEntry = StartImageCacheStore.getCache(i);
            if (cacheEntry != null && cacheEntry.getFragmentBean().getId() != null) {
                cacheById.put(cacheEntry.getFragmentBean().getId(), cacheEntry);
            }
        }
    }

    /**
     * Writes each dirty entry back to its own index and sets the stored count to how many were
     * written. Loaded entries whose id is absent from the new server list stay clean and are not
     * written.
     */
    private void saveCachedEntries() {
        int count = 0;

        for (Map.Entry<String, CacheEntry> entry : cacheById.entrySet()) {
            CacheEntry cacheEntry = entry.getValue();
            if (cacheEntry != null && cacheEntry.isDirty()) {
                StartImageCacheStore.saveCache(cacheEntry, cacheEntry.getIndex());
                count++;
            }
        }

        StartImageCacheStore.setStartImageCount(count);
    }

    @Override
    public void run() {
        // A null or empty list clears all image files and reinitialises the store, removing every
        // cached item.
        if (imageInfos == null || imageInfos.isEmpty()) {
            SplashScreenType.SPLASH_SCREEN.i("GetStartImageTask", "GetStartImageTask imageInfos is empty.");
            SplashImageFiles.clearImageCache();
            StartImageCacheStore.initialize();
            return;
        }

        // A language or region change discards the cache before it is loaded, then records the new
        // setting.
        if (StartImageCacheStore.isLangRegionChanged()) {
            SplashImageFiles.clearImageCache();
            StartImageCacheStore.initialize();
            StartImageCacheStore.saveLangRegion();
        }
        String basePath = SplashImageFiles.getImageDir();
        // Without an image directory the task stops before touching the stored entries.
        if (basePath == null) {
            return;
        }
        int position = 0;

        loadCachedEntries();
        // This is a live view of the keys, so ids added by cacheStartImage during the loop also
        // match. A repeated id in imageInfos therefore reuses the entry just filled, which ends up
        // with the later position.
        Set<String> existingIds = cacheById.keySet();

        for (StartImageInfo info : imageInfos) {
            // Reported for every item, expired ones included.
            SplashReportUtil.reportStartImageInfo(info);
            try {
                // Items ending at or before now are not cached, so they are not saved.
                if (info.getEndTime() <= System.currentTimeMillis()) {
                    SplashScreenType.SPLASH_SCREEN.i("GetStartImageTask", "The event is over.");
                    continue;
                }
                CacheEntry cacheEntry = new CacheEntry();
                if (existingIds.contains(info.getId())) {
                    cacheEntry = cacheById.get(info.getId());
                }
                if (cacheEntry == null) {
                    cacheEntry = new CacheEntry();
                }
                cacheEntry.setDirty(true);
                // position advances for every item, expired and failing ones included, so the
                // index is the item's place in imageInfos. For example, with [expired, B, C], B
                // gets 1 and C gets 2.
                cacheEntry.setIndex(position);
                cacheStartImage(info, cacheEntry, basePath);
            } catch (Exception e) {
                SplashScreenType.SPLASH_SCREEN.w("GetStartImageTask", "downloadStartImage error : " + e.getMessage());
            }
            position++;
        }

        saveCachedEntries();
        SplashScreenType.SPLASH_SCREEN.i("GetStartImageTask", "Get Start Image Task, end!");
    }
}
