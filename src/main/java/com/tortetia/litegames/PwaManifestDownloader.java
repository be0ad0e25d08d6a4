package com.tortetia.litegames;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.fastapp.app.pwa.bean.PwaManifestBean;
import com.huawei.fastapp.app.utils.HttpConnectionUtils;
import com.huawei.fastapp.app.utils.IconDownloadUtils;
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

public class PwaManifestDownloader {

    /**
     * Keys are manifest URLs with a download in flight; the value is only a placeholder. An entry
     * lives from the start of a download until success, failure or timeout removes it.
     */
    private static volatile ConcurrentHashMap<String, Object> runningTasks = new ConcurrentHashMap<>();

    private static final Object lock = new Object();

    /**
     * At most three manifests are fetched at once; further requests wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, so that
     * thread must have a Looper. Timeout checks run on that thread.
     */
    private static Handler handler = new Handler();

    /**
     * Preferred icon size for the current screen density
     */
    private static String iconSize = "";

    private static int contentLength = 0;

    /**
     * Orders "WxH" strings by the number after the last "x", so "48x48" sorts before "144x144". A
     * value such as "48x48 96x96" or "any" throws NumberFormatException, and getIconDownloadUrl
     * turns that into an empty URL.
     */
    private static Comparator<String> sizeComparator = new Comparator<String>() {
        @Override
        public int compare(String s1, String s2) throws PatternSyntaxException, NumberFormatException {
            String[] size1 = s1.split("x");
            String[] size2 = s2.split("x");
            // The side length compared is the last position
            int sideLength1 = Integer.parseInt(size1[size1.length - 1]);
            int sideLength2 = Integer.parseInt(size2[size2.length - 1]);
            return Integer.compare(sideLength1, sideLength2);
        }
    };

    /**
     * Icon sizes by screen density (dpi).
     */
    private static final Map<Integer, String> densityIconSizes = new HashMap<>();

    static {
        // Keyed by densityDpi. For example, 480 dpi prefers "144x144". Densities not listed fall
        // back to the 640 entry, "192x192".
        densityIconSizes.put(120, "36x36");
        densityIconSizes.put(160, "48x48");
        densityIconSizes.put(240, "72x72");
        densityIconSizes.put(320, "96x96");
        densityIconSizes.put(480, "144x144");
        densityIconSizes.put(640, "192x192");
    }


    /**
     * Start to download the manifest and icon.
     *
     * @param manifestUrl The path of the manifest file.
     * @param baseUrl     Url stored in the parsed manifest bean.
     * @param context     Context
     * @param callback    Download result callback.
     */
    public static void downloadAndParse(String manifestUrl, String baseUrl, Context context, final PwaManifestDownloader.DownloadCallback callback) {
        // Computed once, from the first caller's context, and kept for the life of the process.
        if (TextUtils.isEmpty(iconSize)) {
            // initialize the iconSize based on the screen density.
            iconSize = getIconSizeForDensity(context);
        }

        // A repeat request for a URL already in flight returns without calling either callback
        // method.
        if (runningTasks.containsKey(manifestUrl)) {
            FastLogUtils.w("PwaDownLoadUtil", "downloadAndParse: The same task is already being downloaded ");
            return;
        }

        runningTasks.put(manifestUrl, lock);

        // The timeout is armed before the work is queued, so a download that hangs or waits in the
        // queue still reports after 15 s.
        scheduleTimeout(manifestUrl, callback);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.i("PwaDownLoadUtil", "downloadAndParse: Start to download manifest/icon in thread..."+"manifestUrl="+ manifestUrl);
                try {
                    FastLogUtils.d("PwaDownLoadUtil", "downloadAndParse: Start to download manifest");
                    String jsonStr = downloadManifest(manifestUrl, context);
                    PwaManifestBean bean = parseManifest(jsonStr);
                    FastLogUtils.d("PwaDownLoadUtil", "downloadAndParse: Start to download icon");
                    if(bean != null) {
                        bean.setManifestUrl(manifestUrl);

                        bean.setWebPageUrl(baseUrl);

                        String iconsStr = bean.getIcons();

                        String iconUrl = getIconDownloadUrl(iconsStr, manifestUrl);
                        FastLogUtils.d("PwaDownLoadUtil", "downloadAndParse: IconDownloadUrl is: " + iconUrl);
                        if (!TextUtils.isEmpty(iconUrl)) {
                            bean.setIconUrl(iconUrl);
                            String base64StrIcon = IconDownloadUtils.downloadIconAsBase64(iconUrl, context, 512);
                            if (!TextUtils.isEmpty(base64StrIcon)) {
                                bean.setIcon(base64StrIcon);
                                FastLogUtils.d("PwaDownLoadUtil", "downloadAndParse: download manifest/icon success! "+"manifestUrl="+ manifestUrl);
                                // Reports only if the timeout has not already removed the task;
                                // otherwise the result is dropped.
                                if (removeTask(manifestUrl)) {
                                    callback.onSuccess(bean);
                                }
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    FastLogUtils.e("PwaDownLoadUtil", "downloadAndParse: IOException or JSONException");
                }
                // Every unsuccessful path ends here with reason 1: no manifest, no usable icon, a
                // failed icon download, or invalid JSON.
                if (removeTask(manifestUrl)) {
                    FastLogUtils.e("PwaDownLoadUtil", "downloadAndParse: download manifest/icon fail!");
                    callback.onFailure(manifestUrl, 1);
                }
            }
        });
    }

    /**
     * Download the manifest
     *
     * @param manifestUrl absolute url of the manifest
     * @return manifest file content, null if the request failed, empty on read errors or if it is too large
     */
    private static String downloadManifest(String manifestUrl, Context context) {
        HttpURLConnection connection = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            FastLogUtils.d("PwaDownLoadUtil", "downloadManifest| start downloadManifest:" + manifestUrl);
            connection = HttpConnectionUtils.openHttpConnection(manifestUrl, context);
            FastLogUtils.d("PwaDownLoadUtil", "downloadManifest| getConn finished:" + manifestUrl);
            // Null means the request failed. Callers treat null and "" alike, because
            // parseManifest returns null for both.
            if (connection == null || connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                FastLogUtils.e("PwaDownLoadUtil", "downloadAndParse: conn == null or status code is not 200");
                return null;
            }

            // getContentLength gives -1 when the length is unknown, which passes the 51,200-byte
            // check, so such bodies are read in full.
            int contentLength = connection.getContentLength();
            if (contentLength > (50 * 1024)) {
                FastLogUtils.e("PwaDownLoadUtil", "downloadManifest: File content exceeds limit");
                return "";
            }
            inputStreamReader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so the joined text has none. JSON still parses, since
            // breaks are only whitespace there.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            connection.disconnect();
            FastLogUtils.d("PwaDownLoadUtil", "downloadManifest| conn.disconnect finished:" + manifestUrl);
            return sb.toString();
        } catch (IOException e) {
            FastLogUtils.d("PwaDownLoadUtil", "read inputStream error");
            return "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    FastLogUtils.d("PwaDownLoadUtil", "close bufferedReader error");
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    FastLogUtils.d("PwaDownLoadUtil", "close bufferedReader error");
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Get the absolute URL.
     *
     * @param absoluteUrl url the relative url is resolved against
     * @param relativeUrl relative url
     * @return absolute url, empty if malformed
     */
    public static String getAbsoluteUrl(String absoluteUrl, String relativeUrl) {
        FastLogUtils.w("PwaDownLoadUtil", "getAbsUrl:  absolutePath=" + absoluteUrl + " relativePath=" + relativeUrl);
        try {
            // Resolves by standard URL rules. For example, a base ".../app/manifest.json" with
            // "icons/i.png" gives ".../app/icons/i.png". A relative URL that is already absolute
            // replaces the base.
            URL baseUrl = new URL(absoluteUrl);
            URL resolvedUrl = new URL(baseUrl, relativeUrl);
            FastLogUtils.d("PwaDownLoadUtil", "getAbsUrl :" + resolvedUrl.toString());
            return resolvedUrl.toString();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    /**
     * Obtain the icon url.
     *
     * @param iconsStr the json of icon collection
     * @param urlStr   related url
     * @return icon url
     */
    private static String getIconDownloadUrl(String iconsStr, String urlStr) {
        String iconSrc;
        try {
            iconSrc = selectIconSrc(iconsStr);
        } catch (PatternSyntaxException | NumberFormatException | JSONException e) {
            FastLogUtils.e("PwaDownLoadUtil", "getIconDownloadUrl: IllegalArgumentException or JSONException", e);
            return "";
        }
        // Parse errors give "" but no match gives null; the caller tests both with isEmpty.
        if (TextUtils.isEmpty(iconSrc)) {
            FastLogUtils.e("PwaDownLoadUtil", "getIconDownloadUrl: failed to get icon url");
            return null;
        }
        return getAbsoluteUrl(urlStr, iconSrc);
    }

    /**
     * Select icon resource path.
     * An icon of exactly iconSize is taken first, else the smallest image icon
     * not smaller than iconSize, else the largest image icon.
     *
     * @param iconsStr icon resource path list
     * @return icon path, empty if none
     * @throws JSONException if the icon list is not valid json
     */
    private static String selectIconSrc(String iconsStr) throws JSONException {
        // Also holds the current entry's src inside the loop; it is reset at the end of each
        // iteration that does not break.
        String iconSrc = "";
        Map<String, String> sizeAndSrcMap = new HashMap<>();
        List<String> compliantSizes = new ArrayList<>();
        // A missing "icons" field arrives as "", which throws JSONException here.
        JSONArray icons = new JSONArray(iconsStr);
        for (int i = 0; i < icons.length(); i++) {
            // getJSONObject throws JSONException for a non-object entry, which fails the whole
            // selection.
            JSONObject icon = icons.getJSONObject(i);
            if (icon == null) {
                continue;
            }
            String sizes = icon.optString("sizes");
            iconSrc = icon.optString("src");
            if (!TextUtils.isEmpty(sizes) && !TextUtils.isEmpty(iconSrc) && isImageFile(iconSrc)) {
                // With duplicate sizes, the later src wins in the map while the size is listed
                // twice.
                sizeAndSrcMap.put(sizes, iconSrc);
                compliantSizes.add(sizes);
            }
            // An exact size match is taken even when its src has no image extension.
            if (iconSize.equals(sizes) && !TextUtils.isEmpty(iconSrc)) {
                break;
            }
            iconSrc = "";
        }
        if (TextUtils.isEmpty(iconSrc)) {
            // Ascending order makes the first fitting size the smallest. For example, wanting
            // 144x144 among 96x96, 192x192 and 512x512 picks 192x192.
            Collections.sort(compliantSizes, sizeComparator);
            for (String size : compliantSizes) {
                // Checks whether the image size is no less than iconSize.
                if (isSizeNotSmaller(size, iconSize)) {
                    iconSrc = sizeAndSrcMap.get(size);
                    break;
                }
            }
        }
        // Nothing is large enough, so the last size after sorting, the largest, is used.
        if (TextUtils.isEmpty(iconSrc) && !compliantSizes.isEmpty()) {
            iconSrc = sizeAndSrcMap.get(compliantSizes.get(compliantSizes.size() - 1));
        }
        return iconSrc;
    }

    /**
     * Check whether the size string size is not smaller than minSize.
     *
     * @param size format example: 144x144, width 144, height 144
     * @param minSize size to be compared with size, for example: 144x144
     * @return whether size is not smaller than minSize.
     */
    private static boolean isSizeNotSmaller(String size, String minSize) throws PatternSyntaxException, NumberFormatException {
        // Only the last number is compared, so "96x144" counts as 144.
        String[] nums1 = size.split("x");
        String[] nums2 = minSize.split("x");
        // The side length compared is the last position
        int maxSideLength1 = Integer.parseInt(nums1[nums1.length - 1]);
        int maxSideLength2 = Integer.parseInt(nums2[nums2.length - 1]);
        return maxSideLength1 >= maxSideLength2;
    }

    /**
     * Obtain the icon size based on the screen density.
     *
     * @param context Context
     * @return icon size
     */
    public static String getIconSizeForDensity(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int displayDensity = displayMetrics.densityDpi;
        // An unlisted density such as 420 dpi gets the 640 entry.
        return densityIconSizes.get(densityIconSizes.containsKey(displayDensity) ? displayDensity : 640);
    }

    /**
     * Remove the task from the running tasks.
     *
     * @param manifestUrl manifestUrl
     * @return whether the task was still running
     */
    private static boolean removeTask(String manifestUrl) {
        // Checking and removing under one lock means only the first of the worker and the timeout
        // gets true and reports. The other gets false.
        synchronized (lock) {
            if (runningTasks.containsKey(manifestUrl)) {
                runningTasks.remove(manifestUrl);
                return true;
            }
            return false;
        }
    }

    /**
     * In the shown calls, failReason 1 means download or parse failure and 2 means timeout.
     */
    public interface DownloadCallback {
        void onSuccess(PwaManifestBean pwaManifest);

        void onFailure(String manifestUrl, int failReason);
    }

    /**
     * Check whether the manifest file icon is an image
     *
     * @param iconUrl icon url
     */
    private static boolean isImageFile(String iconUrl) {
        // Matches by suffix, with all-lowercase or all-uppercase extensions only. ".Png" or a src
        // ending in a query string does not count as an image.
        return (iconUrl.endsWith(".png") || iconUrl.endsWith(".PNG") ||
                iconUrl.endsWith(".jpg") || iconUrl.endsWith(".JPG") ||
                iconUrl.endsWith(".jpeg") || iconUrl.endsWith(".JPEG") ||
                iconUrl.endsWith(".JPG") || iconUrl.endsWith(".jpg") ||
                iconUrl.endsWith(".GIF") || iconUrl.endsWith(".gif") ||
                iconUrl.endsWith(".webp") || iconUrl.endsWith(".WEBP") ||
                iconUrl.endsWith(".ico") || iconUrl.endsWith(".ICO") ||
                iconUrl.endsWith(".bmp") || iconUrl.endsWith(".BMP"));
    }

    /**
     * Parse the manifest file
     *
     * @param manifestJsonString json string of manifest file
     * @return PwaManifestBean, null if the string is empty
     * @throws JSONException json error
     */
    public static PwaManifestBean parseManifest(String manifestJsonString) throws JSONException {
        if (!TextUtils.isEmpty(manifestJsonString)) {
            FastLogUtils.d("PwaDownLoadUtil", "parseManifest: " + manifestJsonString);
            PwaManifestBean pwaManifestBean = new PwaManifestBean();
            pwaManifestBean.setManifestJsonString(manifestJsonString);

            JSONObject manifestJson = new JSONObject(manifestJsonString);

            pwaManifestBean.setStartUrl(manifestJson.optString("start_url"));

            pwaManifestBean.setName(manifestJson.optString("name"));

            pwaManifestBean.setShortName(manifestJson.optString("short_name"));

            pwaManifestBean.setDescription(manifestJson.optString("description"));

            pwaManifestBean.setScope(manifestJson.optString("scope"));

            pwaManifestBean.setDisplayMode(manifestJson.optString("display"));

            pwaManifestBean.setScreenshot(manifestJson.optString("screenshot"));

            pwaManifestBean.setOrientation(manifestJson.optString("orientation"));

            pwaManifestBean.setThemeColor(manifestJson.optString("theme_color"));

            pwaManifestBean.setBackgroundColor(manifestJson.optString("background_color"));

            // org.json optString returns the array's JSON text; selectIconSrc parses it again
            // later.
            pwaManifestBean.setIcons(manifestJson.optString("icons"));
            String name = manifestJson.optString("name");
            String shortName = manifestJson.optString("short_name");

            // If both names are missing, both stay "". Otherwise a missing one is copied from the
            // other: only name "Foo" gives short name "Foo".
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(shortName)) {
                return pwaManifestBean;
            }
            pwaManifestBean.setName(name);
            pwaManifestBean.setShortName(shortName);
            if (TextUtils.isEmpty(name)) {
                pwaManifestBean.setName(shortName);
            }
            if (TextUtils.isEmpty(shortName)) {
                pwaManifestBean.setShortName(name);
            }
            return pwaManifestBean;
        }
        return null;
    }

    /**
     * Scheduled tasks to check if download manifest/icon task is timeout and report fail event
     *
     * @param manifestUrl manifestUrl
     * @param callback    Download result callback.
     */
    private static void scheduleTimeout(String manifestUrl, final PwaManifestDownloader.DownloadCallback callback) {
        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (removeTask(manifestUrl)) {
                    FastLogUtils.e("PwaDownLoadUtil", "download time out!");
                    callback.onFailure(manifestUrl, 2);
                }
            }
        };
        // Fires 15,000 ms later and is never cancelled. After completion, removeTask returns
        // false, so it does nothing.
        handler.postDelayed(timeoutTask, 15 * 1000);
    }
}
