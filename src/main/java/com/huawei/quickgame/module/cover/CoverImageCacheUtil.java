/*
 * Downloads a game's cover image into the app cache and checks for or deletes it there, one
 * cover.jpg per package name. Every path is built by getCoverFolderPath, which also creates the
 * package's folder, so even the existence check and the delete can create directories.
 * downLoadCoverImage opens the target file and streams the HTTP body into it through
 * downloadUrlToStream, and removes the file again when the download is rejected or incomplete.
 */
package com.huawei.quickgame.module.cover;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.http.NetworkClientManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.tortetia.litegames.FileUtils;
import com.tortetia.litegames.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载封面；缓存封面；
 */
public class CoverImageCacheUtil {
    private static final String TAG = "CoverImageCacheUtil";

    private static final String COVER_IMAGE_NAME = "cover.jpg";

    private static final int IO_BUFFER_SIZE = 8 * 1024;

    /**
     * Worked out, 10 × 1024 × 1024 × 1024 gives 10,737,418,240 bytes, the largest Content-Length
     * accepted.
     */
    private static final long NAX_IMAGE_SIZE = 10L * 1024L * 1024L * 1024L;

    /**
     * Getting the path creates the package folder when it is missing, so this check can leave an
     * empty folder behind.
     */
    public static boolean isCoverImageExists(Context context, String packageName) {
        String coverRealPath = getCoverRealPath(context, packageName);
        if (TextUtils.isEmpty(coverRealPath)) {
            return false;
        }

        File file = new File(coverRealPath);
        return file.exists() && file.isFile();
    }

    /**
     * Synchronized on the class, so downloads for all packages run one at a time and two writers
     * never share a file.
     */
    public static synchronized void downLoadCoverImage(Context context, String packageName, String url) {
        try {
            final String coverRealPath = getCoverRealPath(context, packageName);
            if (coverRealPath == null) {
                FastLogUtils.eF(TAG, "cacheCoverImage, coverRealPath is null");
                return;
            }

            // 文件下载，根据路径创建文件
            FastLogUtils.iF(TAG, "cacheCoverImage, url: " + url + " coverRealPath: " + coverRealPath);
            downloadAndSaveImage(url, coverRealPath);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "cacheCoverImage error", e);
        }
    }

    private static String downloadAndSaveImage(String httpUrl, String localUrlPath) {
        File imageFile = new File(localUrlPath);
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any existing cover, so a failed download that deletes
            // the file leaves the package with no cover at all.
            fos = new FileOutputStream(imageFile);
            if (downloadUrlToStream(httpUrl, fos)) {
                FastLogUtils.iF(TAG, "downloadAndSaveImage success");
                return localUrlPath;
            }

            FastLogUtils.wF(TAG, "downloadAndSaveImage failed");
            // 如果下载图片失败，删除已创建的文件
            if (imageFile.exists() && !imageFile.delete()){
                FastLogUtils.wF(TAG, "file delete error.");
            }
        } catch (final FileNotFoundException e) {
            FastLogUtils.eF(TAG, "downloadAndSaveImage FileNotFoundException error:");
        } catch (final Exception e) {
            FastLogUtils.eF(TAG, "downloadAndSaveImage Exception error");
        } finally {
            FileUtils.closeQuietly(fos);
        }
        return null;
    }

    private static boolean downloadUrlToStream(String httpUrl, OutputStream targetStream) {
        Response<ResponseBody> response = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            HttpClient client = NetworkClientManager.getStoreHttpClient();
            Request.Builder builder = client.newRequest().url(httpUrl);
            // Asking for an uncompressed body keeps the number of bytes read comparable with the
            // Content-Length checked below.
            builder.addHeader("Accept-Encoding", "identity");
            response = client.newSubmit(builder.build()).execute();

            if (!response.isSuccessful()) {
                FastLogUtils.eF(TAG, "downloadUrlToStream error, responseCode: " + response.getCode());
                return false;
            }

            ResponseBody body = response.getBody();
            long contentLength = body.getContentLength();
            // An empty body, or one larger than NAX_IMAGE_SIZE, is rejected before any bytes are
            // written.
            if (0 == contentLength || contentLength > NAX_IMAGE_SIZE) {
                FastLogUtils.eF(TAG, "downloadUrlToStream error, body contentLength illegal, expectedSize: "
                    + contentLength);
                return false;
            }

            bufferedInputStream = new BufferedInputStream(body.getInputStream(), IO_BUFFER_SIZE);
            bufferedOutputStream = new BufferedOutputStream(targetStream, IO_BUFFER_SIZE);

            byte[] b = new byte[IO_BUFFER_SIZE];
            int read;
            int total = 0;
            while ((read = bufferedInputStream.read(b)) != -1) {
                bufferedOutputStream.write(b, 0, read);
                total += read;
            }
            // A body cut short, or longer than announced, fails here. For example, a declared
            // length of 50000 with 40000 bytes read returns false, and the caller then deletes the
            // file.
            boolean ret = (contentLength == total);
            if (!ret) {
                FastLogUtils.eF(TAG, "downloadUrlToStream error, body.contentLength() != total.");
            }
            return ret;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "downloadUrlToStream error");
            return false;
        } finally {
            closeIO(response, bufferedInputStream, bufferedOutputStream);
        }
    }

    /**
     * Closing the buffered output flushes its last bytes into the file stream, which is why it is
     * done here; the caller then closes the file stream again.
     */
    private static void closeIO(Response<ResponseBody> response,
        InputStream bufferedInputStream, OutputStream fos) {
        FileUtils.closeQuietly(bufferedInputStream);
        FileUtils.closeQuietly(fos);
        FileUtils.closeQuietly(response);
    }

    public static String getCoverRealPath(Context context, String packageName) {
        String dirPath = getCoverFolderPath(context, packageName);
        if (dirPath == null) {
            return null;
        }

        return dirPath + File.separator + COVER_IMAGE_NAME;
    }

    private static String getCoverFolderPath(Context context, String packageName) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            FastLogUtils.eF(TAG, "getCoverRootPath, cacheDir is null");
            return null;
        }

        // For a package name such as com.example.game the folder is
        // <cacheDir>/cover/com.example.game and the image is cover.jpg inside it.
        String dirPath = String.valueOf(cacheDir)
            + File.separator + "cover" + File.separator + packageName;
        File dirFile = new File(dirPath);
        // A folder that is missing and cannot be created yields null, which every caller treats as
        // no cover.
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            FastLogUtils.eF(TAG, "getCoverRootPath, mkdir failed");
            return null;
        }
        return dirPath;
    }

    /**
     * 删除封面
     *
     * @param context 上下文
     * @param packageName 快游戏包名
     */
    public static void deleteCoverFilePath(Context context, String packageName) {
        // The folder is created if missing and then deleted with everything in it, including
        // cover.jpg. Any exception is logged and not passed on.
        try {
            String coverDir = getCoverFolderPath(context, packageName);
            if (!TextUtils.isEmpty(coverDir)) {
                File folder = new File(coverDir);
                if (folder.exists()) {
                    if (FileUtils.deleteRecursively(folder)) {
                        FastLogUtils.iF(TAG, "deleteCoverPath cover image: " + coverDir);
                    } else {
                        FastLogUtils.wF(TAG, "deleteCoverPath Failed to delete cover image: " + coverDir);
                    }
                }
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "deleteCoverPath error: " + e.getMessage());
        }
    }
}
