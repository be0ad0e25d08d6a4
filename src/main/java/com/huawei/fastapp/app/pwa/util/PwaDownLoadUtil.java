/*
 * Downloads a web app manifest over HTTP on a three-thread pool, parses its fields into a
 * PwaManifestBean, picks an icon suited to the screen density, downloads that icon, and reports
 * through a DownLoadCallback. Each manifest URL sits in pendingTasks from the start of
 * downloadAndParse until removePendingTask claims it, either for the worker's success or failure
 * or for a timeout posted to a Handler 15 seconds later. Only the claimant invokes the callback
 * and the other path does nothing, so a request gets at most one callback. A request for a URL
 * that is still pending is dropped without any callback.
 */
package com.huawei.fastapp.app.pwa.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.fastapp.app.pwa.bean.PwaManifestBean;
import com.huawei.fastapp.app.utils.DownloadIconUtil;
import com.huawei.fastapp.app.utils.HttpUtil;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PwaDownLoadUtil {
    private static final String TAG = "PwaDownLoadUtil";

    /**
     * Passed to DownloadIconUtil.downloadIcon as its size argument.
     */
    private static final int ICON_SIZE = 512;

    /**
     * Filled on the first downloadAndParse call from the screen density, for example "96x96" at
     * 320 dpi, then reused by selectIconUrl for every later manifest.
     */
    private static String defaultIconSize = "";

    /**
     * Maps the standard Android density buckets (120 to 640 dpi) to the icon size string preferred
     * at that density.
     */
    private static final Map<Integer, String> densityIconSizes;

    private static final String BACKGROUND_COLOR_KEY = "background_color";

    private static final String THEME_COLOR_KEY = "theme_color";

    private static final String ORIENTATION_KEY = "orientation";

    private static final String DISPLAY_KEY = "display";

    private static final String DESCRIPTION_KEY = "description";

    private static final String SCREENSHOT_KEY = "screenshot";

    private static final String SCOPE_KEY = "scope";

    private static final String ICONS_KEY = "icons";

    private static final String NAME_KEY = "name";

    private static final String START_URL_KEY = "start_url";

    private static final String SHORT_NAME_KEY = "short_name";

    /**
     * Error code passed to onFail when the manifest or icon could not be obtained.
     */
    private static final int FAIL_DOWNLOAD = 1;

    /**
     * Error code passed to onFail when the 15 second timeout claims the task first.
     */
    private static final int FAIL_TIMEOUT = 2;

    private static final int TIMEOUT_MS = 15 * 1000;

    /**
     * Runs the timeout tasks; the no-argument constructor binds it to the looper of the thread
     * that first initializes this class.
     */
    private static Handler mainHandler = new Handler();

    /**
     * At most three downloads run at once, and further requests wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    private static int contentLength = 0;

    /**
     * Applied as 50 * 1024 = 51,200, both to the Content-Length header and to the characters read.
     */
    private static final int MANIFEST_SIZE_LIMIT_KB = 50;

    /**
     * Keys are manifest URLs still in flight; the value is only the pendingLock placeholder.
     */
    private static volatile ConcurrentHashMap<String, Object> pendingTasks = new ConcurrentHashMap(16);
    /**
     * interface for manifest download and icon download callback
     */
    public interface DownLoadCallback {
        /**
         * on success callback
         *
         * @param bean bean for manifest and icon
         */
        void onSuccess(PwaManifestBean bean);
        /**
         * on fail or timeout callback
         *
         * @param manifestUrl manifest url
         * @param error errcode
         */
        void onFail(String manifestUrl, int error);
    }

    static {
        densityIconSizes = new HashMap<>();
          densityIconSizes.put(120, "36x36");
          densityIconSizes.put(160, "48x48");
          densityIconSizes.put(240, "72x72");
          densityIconSizes.put(320, "96x96");
          densityIconSizes.put(480, "144x144");
          densityIconSizes.put(640, "192x192");
    }

    /**
     * Makes the check and remove in removePendingTask atomic, so the worker and the timeout cannot
     * both claim a task.
     */
    private static final Object pendingLock = new Object();

    /**
     * Orders size strings by the number after the last "x", so "48x48" sorts before "192x192"; a
     * value such as "any" throws NumberFormatException out of the sort, and getIconDownloadUrl
     * catches it.
     */
    private static Comparator<String> iconSizeComparator = new Comparator<String>() {
        @Override
        public int compare(String size1, String size2) throws PatternSyntaxException, NumberFormatException {
            String[] parts1 = size1.split("x");
            String[] parts2 = size2.split("x");
            int width1 = Integer.parseInt(parts1[parts1.length - 1]);
            int width2 = Integer.parseInt(parts2[parts2.length - 1]);
            return Integer.compare(width1, width2);
        }
    };

    /**
     * download manifest for pwa app and icon for shortcut
     *
     * @param manifestUrl manifest url
     * @param iconSizePx icon size stored in the manifest bean
     * @param context context
     * @param callback download callback
     */
    public static void downloadAndParse(String manifestUrl, String iconSizePx, Context context,
                                        DownLoadCallback callback) {
        if (TextUtils.isEmpty(defaultIconSize)) {
            // The context is only needed on the first call; later calls keep the cached size.
            defaultIconSize = getIconSizeForDensity(context);
        }
        if (pendingTasks.containsKey(manifestUrl)) {
            FastLogUtils.w(TAG, "downloadAndParse: The same task is already being downloaded ");
            return;
        }
        // Registered before the timeout is scheduled and before the work starts, so whichever
        // finishes first finds the entry.
        pendingTasks.put(manifestUrl, pendingLock);
        scheduleTimeout(manifestUrl, callback);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.i(TAG, "downloadAndParse: Start to download manifest/icon in thread..."
                        + "manifestUrl=" + manifestUrl);
                try {
                    FastLogUtils.d(TAG, "downloadAndParse: Start to download manifest");
                    // An empty result (oversize or read error) or a null result (no connection or
                    // a non-200 status) makes parseManifest return null, which leads to
                    // FAIL_DOWNLOAD.
                    String jsonString = downloadManifest(manifestUrl, context);
                    PwaManifestBean bean = parseManifest(jsonString);
                    FastLogUtils.d(TAG, "downloadAndParse: Start to download icon");
                    if (bean != null) {
                        bean.setManifestUrl(manifestUrl);
                        // The icon size is only stored on the bean for the caller; icon selection
                        // uses defaultIconSize instead.
                        bean.setIconSizePx(iconSizePx);
                        // Returns an empty string or null when no usable icon is found, which
                        // skips to the failure report below.
                        String iconDownloadUrl = getIconDownloadUrl(bean.getIcons(), manifestUrl);
                        FastLogUtils.d(TAG, "downloadAndParse: IconDownloadUrl is: " + iconDownloadUrl);
                        if (!TextUtils.isEmpty(iconDownloadUrl)) {
                            bean.setIconUrl(iconDownloadUrl);
                            // An empty path means the icon download failed, and control falls
                            // through to the failure report.
                            String iconPath = DownloadIconUtil.downloadIcon(iconDownloadUrl, context, ICON_SIZE);
                            if (!TextUtils.isEmpty(iconPath)) {
                                bean.setIconPath(iconPath);
                                FastLogUtils.d(TAG, "downloadAndParse: download manifest/icon success! manifestUrl="
                                        + manifestUrl);
                                // If the timeout already claimed the task, this success is
                                // discarded without a callback.
                                if (removePendingTask(manifestUrl)) {
                                    callback.onSuccess(bean);
                                }
                                // Returning here keeps the failure report below from also running.
                                return;
                            }
                        }
                    }
                } catch (JSONException jsonException) {
                    FastLogUtils.e(TAG, "downloadAndParse: IOException or JSONException");
                }
                // Reached for a null bean, a missing icon URL, an empty icon path or a JSON error.
                if (removePendingTask(manifestUrl)) {
                    FastLogUtils.e(TAG, "downloadAndParse: download manifest/icon fail!");
                    callback.onFail(manifestUrl, FAIL_DOWNLOAD);
                }
            }
        });
    }

    /**
     * download manifest for pwa app
     *
     * @param url manifest url
     * @param context context
     * @return file content
     */
    private static String downloadManifest(String url, Context context) {
        FastLogUtils.d(TAG, "downloadManifest| start downloadManifest:" + url);
        StringBuilder builder = null;
        HttpURLConnection conn = null;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            conn = HttpUtil.openHttpConnection(url, context);
            FastLogUtils.d(TAG, "downloadManifest| getConn finished:" + url);
            if (conn != null && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Retrieve the file size via the ContentLength header.
                int contentLength = conn.getContentLength();
                // Check whether the file size exceeds the limit.
                if (contentLength > 1024 * MANIFEST_SIZE_LIMIT_KB) {
                    // Reached when the header exceeds 51,200; a missing header reports -1 and
                    // passes, which leaves the running check below to enforce the limit.
                    FastLogUtils.e(TAG, "downloadManifest: File content exceeds limit");
                    return "";
                }
                inputStreamReader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
                bufferedReader = new BufferedReader(inputStreamReader);
                builder = new StringBuilder();
                char[] buffer = new char[1024];
                int read;
                while ((read = bufferedReader.read(buffer)) != -1) {
                    for (int i = 0; i < read; i++) {
                        char ch = buffer[i];
                        if (ch != '\n' && ch != '\r') {
                            builder.append(ch);
                        }
                    }
                    // Check whether the content read so far exceeds the limit.
                    if (builder.length() > 1024 * MANIFEST_SIZE_LIMIT_KB) {
                        // Checked after each chunk, so at most one extra 1024-char buffer is read
                        // past the limit before giving up.
                        FastLogUtils.e(TAG, "downloadManifest: File content exceeds limit");
                        return "";
                    }
                }
                bufferedReader.close();
                // Nulling the readers after closing them keeps the finally block from closing them
                // a second time.
                bufferedReader = null;
                inputStreamReader.close();
                inputStreamReader = null;
                conn.disconnect();
                FastLogUtils.d(TAG, "downloadManifest| conn.disconnect finished:" + url);
            } else {
                FastLogUtils.e(TAG, "downloadAndParse: conn == null or status code is not 200");
                return null;
            }
        } catch (IOException ioException) {
            FastLogUtils.d(TAG, "read inputStream error");
            return "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioException) {
                    FastLogUtils.d(TAG, "close bufferedReader error");
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ioException) {
                    FastLogUtils.d(TAG, "close bufferedReader error");
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The builder is non-null here because only the 200 path gets this far without returning.
        return builder.toString();
    }

    /**
     * to get icon absolute url
     *
     * @param manifestUrl manifest url
     * @param iconUrl icon url
     * @return icon download url
     */
    public static String getAbsoluteUrl(String manifestUrl, String iconUrl) {
        FastLogUtils.w(TAG, "getAbsUrl: "
                + " absolutePath=" + manifestUrl + " relativePath=" + iconUrl);
        try {
            URL base = new URL(manifestUrl);
            URL fullUrl = new URL(base, iconUrl);
            FastLogUtils.d(TAG, "getAbsUrl :" + fullUrl.toString());
            return fullUrl.toString();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    /**
     * Chooses an icon in three stages: an exact match for defaultIconSize, then the smallest
     * qualifying size at least that large, then the largest qualifying size. Example with default
     * "96x96" and icons 48x48 a.png, 192x192 b.png and 144x144 c.svg: c.svg fails isImageSrc,
     * there is no exact match, the sorted list is [48x48, 192x192], and 192x192 is picked, giving
     * b.png.
     */
    private static String selectIconUrl(String iconsJson)
            throws PatternSyntaxException, NumberFormatException, JSONException {
        String iconImg = "";
        Map<String, String> iconsMap = new HashMap<>();
        List<String> qualifiedSizes = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(iconsJson);
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject json = jsonArray.getJSONObject(index);
            if (json == null) {
                continue;
            }
            // optString returns an empty string for a missing key, which excludes the entry from
            // the fallback stages.
            String size = json.optString("sizes");
            String src = json.optString("src");
            if (!TextUtils.isEmpty(size) && !TextUtils.isEmpty(src) && isImageSrc(src)) {
                // With repeated sizes the later src overwrites the map entry while the list keeps
                // both copies, so either copy resolves to the later src.
                iconsMap.put(size, src);
                qualifiedSizes.add(size);
            }
            // An exact size match is taken even if its src lacks an image extension, and the break
            // stops the scan.
            if (defaultIconSize.equals(size) && !TextUtils.isEmpty(src)) {
                iconImg = src;
                break;
            }
        }
        if (TextUtils.isEmpty(iconImg)) {
            Collections.sort(qualifiedSizes, iconSizeComparator);
            for (String iconsSize : qualifiedSizes) {
                if (isSizeAtLeast(iconsSize, defaultIconSize)) {
                    iconImg = iconsMap.get(iconsSize);
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(iconImg) && !qualifiedSizes.isEmpty()) {
            // After the ascending sort the last entry is the largest available size.
            String icon = qualifiedSizes.get(qualifiedSizes.size() - 1);
            iconImg = iconsMap.get(icon);
        }
        return iconImg;
    }

    /**
     * get ICON url from manifest
     *
     * @param icons icons block for manifest
     * @param manifestUrl manifest download url
     * @return icon url
     */
    private static String getIconDownloadUrl(String icons, String manifestUrl) {
        String iconUrl;
        try {
            iconUrl = selectIconUrl(icons);
        } catch (PatternSyntaxException | NumberFormatException | JSONException e) {
            FastLogUtils.e(TAG, "getIconDownloadUrl: IllegalArgumentException or JSONException", e);
            return "";
        }
        if (TextUtils.isEmpty(iconUrl)) {
            FastLogUtils.e(TAG, "getIconDownloadUrl: failed to get icon url");
            return null;
        }
        return getAbsoluteUrl(manifestUrl, iconUrl);
    }

    /**
     * get default icon size for current phone resolution
     *
     * @param context context
     * @return default icon size
     */
    public static String getIconSizeForDensity(Context context) {
        String defaultIconSize;
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (densityIconSizes.containsKey(densityDpi)) {
            defaultIconSize = densityIconSizes.get(densityDpi);
        } else {
            defaultIconSize = densityIconSizes.get(640);
        }
        return defaultIconSize;
    }

    /**
     * Compares only the number after the last "x", so "192x192" against "96x96" is true and equal
     * sizes are also true.
     */
    private static boolean isSizeAtLeast(String sizeOne, String sizeTwo)
            throws PatternSyntaxException, NumberFormatException {
        String[] partsOne = sizeOne.split("x");
        String[] partsTwo = sizeTwo.split("x");
        int widthOne = Integer.parseInt(partsOne[partsOne.length - 1]);
        int widthTwo = Integer.parseInt(partsTwo[partsTwo.length - 1]);
        return widthOne >= widthTwo;
    }

    /**
     * Returns true only to the first caller for a URL, and that caller is the one allowed to
     * invoke the callback.
     */
    private static boolean removePendingTask(String manifestUrl) {
        synchronized (pendingLock) {
            if (!pendingTasks.containsKey(manifestUrl)) {
                return false;
            }
            pendingTasks.remove(manifestUrl);
        }
        return true;
    }

    /**
     * Matches case-sensitive suffixes only, so ".Png" or a path followed by a query string such as
     * "a.png?v=1" is rejected.
     */
    private static boolean isImageSrc(String url) {
        return url.endsWith(".png") || url.endsWith(".PNG") || url.endsWith(".jpg") || url.endsWith(".JPG")
                || url.endsWith(".jpeg") || url.endsWith(".JPEG") || url.endsWith(".JPG") || url.endsWith(".jpg")
                || url.endsWith(".GIF") || url.endsWith(".gif") || url.endsWith(".webp") || url.endsWith(".WEBP")
                || url.endsWith(".ico") || url.endsWith(".ICO") || url.endsWith(".bmp") || url.endsWith(".BMP");
    }

    /**
     * parse manifest block to PwaManifestBean structure
     *
     * @param jsonString manifest block
     * @return PwaManifestBean structure
     */
    public static PwaManifestBean parseManifest(String jsonString) throws JSONException {
        if (!TextUtils.isEmpty(jsonString)) {
            FastLogUtils.d(TAG, "parseManifest: " + jsonString);
            PwaManifestBean bean = new PwaManifestBean();
            bean.setManifestJson(jsonString);
            JSONObject json = new JSONObject(jsonString);
            bean.setStartUrl(json.optString(START_URL_KEY));
            bean.setName(json.optString(NAME_KEY));
            bean.setShortName(json.optString(SHORT_NAME_KEY));
            bean.setDescription(json.optString(DESCRIPTION_KEY));
            bean.setScope(json.optString(SCOPE_KEY));
            bean.setDisplay(json.optString(DISPLAY_KEY));
            bean.setScreenshot(json.optString(SCREENSHOT_KEY));
            bean.setOrientation(json.optString(ORIENTATION_KEY));
            bean.setThemeColor(json.optString(THEME_COLOR_KEY));
            bean.setBackgroundColor(json.optString(BACKGROUND_COLOR_KEY));
            bean.setIcons(json.optString(ICONS_KEY));
            String fullName = json.optString("name");
            String shortName = json.optString("short_name");
            // If only one of name and short_name is present, it is copied into the other, so a
            // manifest with just short_name "Foo" ends with both set to "Foo".
            if (!TextUtils.isEmpty(fullName) || !TextUtils.isEmpty(shortName)) {
                bean.setName(fullName);
                bean.setShortName(shortName);
                if (TextUtils.isEmpty(fullName)) {
                    bean.setName(shortName);
                }
                if (TextUtils.isEmpty(shortName)) {
                    bean.setShortName(fullName);
                }
            }
            return bean;
        } else {
            return null;
        }
    }

    /**
     * The timeout is never cancelled; it always fires after 15 seconds and does nothing if the
     * worker already claimed the task.
     */
    private static void scheduleTimeout(String manifestUrl, DownLoadCallback callback) {
        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (removePendingTask(manifestUrl)) {
                    FastLogUtils.e(TAG, "download time out!");
                    callback.onFail(manifestUrl, FAIL_TIMEOUT);
                }
            }
        };
        mainHandler.postDelayed(timeoutTask, TIMEOUT_MS);
    }
}
