/*
 * Loads the app's resource JSON files named "res-<condition>.json" from the "resources" folder
 * under the app path, and keeps only the files whose condition matches the current orientation,
 * theme, device type or screen density, or the plain default. It sorts the matching files by
 * priority and merges them in that order, so a top-level key in a higher-priority file replaces
 * the same key from a lower one. The merged object is cached in one shared instance until
 * releaseResources or resetResources clears it. getValue reads from that cache by a dot-separated
 * key. During the scan it also records whether any orientation-specific file exists, which
 * isRecreateNeeded reports.
 */
package com.huawei.quickapp.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.configuration.I18nProvider;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Resource Helper
 *
 */
public class QAResourceHelper {
    private static final String TAG = "QAResourceHelper";
    private static final String RES_PREFIX = "res-";
    private static final String JSON_SUFFIX = ".json";
    private Context mContext;
    private FastSDKInstance mFastSDKInstance;
    // volatile for double-checked locking
    private static volatile QAResourceHelper sInstance = null;
    /**
     * Cached merged resources; null means the next getValue call rebuilds them from disk.
     */
    private JSONObject mResourceJSON;
    private static final String RESOURCES = "resources";
    /**
     * Becomes true when a scan sees a res-portrait or res-landscape file, whichever orientation is
     * current. Only releaseResources sets it back to false.
     */
    private boolean isRecreateNeededForOrientation = false;

    /**
     * resource type
     */
    private static class Resource {
        /**
         * priority
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Priority {
            /**
             * Each level is ten times the one below. The values are used only to sort files and
             * for the result > 0 test, so only their order matters. PRIORITY_MASK is negative, so
             * a file that matches nothing is dropped.
             */
            int DEFAULT = 1;
            int DENSITY = 10;
            int DEVICE = 100;
            int THEME = 1000;
            int ORIENTATION = 10000;
            int PRIORITY_MASK = -1;
        }

        /**
         * orientation type
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Orientation {
            String PORTRAIT = "portrait";
            String LANDSCAPE = "landscape";
        }

        /**
         * theme type
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Theme {
            String LIGHT = "light";
            String DARK = "dark";
        }

        /**
         * device type
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Device {
            String DEFAULT = "default";
            String PHONE = "phone";
        }

        /**
         * screen density type
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Density {
            String L_DPI = "ldpi";
            String M_DPI = "mdpi";
            String H_DPI = "hdpi";
            String X_DPI = "xhdpi";
            String XX_DPI = "xxhdpi";
            String XXX_DPI = "xxxhdpi";
        }

        /**
         * type
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            String DEFAULT = "default";
        }
    }

    private QAResourceHelper() {
    }

    /**
     * Determine whether there is dynamic configuration for orientation
     *
     * @param fileName file name
     * @return true if belongs to orientation, otherwise false
     */
    private boolean isOrientationType(String fileName) {
        // The comparison is case-sensitive, whereas getPriority lowercases the name before
        // matching.
        return (fileName.equals(Resource.Orientation.PORTRAIT) || fileName
                .equals(Resource.Orientation.LANDSCAPE));
    }

    /**
     * mark that a recreate is needed once an orientation resource file is found
     *
     * @param fileName file name condition
     */
    private void setOrientationRecreateStatus(String fileName) {
        // Once the flag is set, later files in the same scan and later rebuilds cannot clear it.
        if (isRecreateNeededForOrientation) {
            return;
        }
        isRecreateNeededForOrientation = isOrientationType(fileName);
    }

    /**
     * get the merged resources
     *
     * @return JSONObject file
     */
    private JSONObject getResourceJSON() {
        // A rebuild happens only after releaseResources or resetResources has nulled the cache.
        if (mResourceJSON != null) {
            return mResourceJSON;
        }
        // The cache is set to an empty object first, so each early return leaves an empty,
        // non-null cache. A folder that is missing is not scanned again until a reset.
        mResourceJSON = new JSONObject();
        String rootPath = mFastSDKInstance.getPackageInfo().getAppPath() + File.separator + RESOURCES;
        if (TextUtils.isEmpty(rootPath)) {
            FastLogUtils.e(TAG, "getResourceJSON --rootPath is null.");
            return mResourceJSON;
        }
        File rootFile = new File(rootPath);
        if (!rootFile.isDirectory()) {
            return mResourceJSON;
        }
        File[] files = rootFile.listFiles();
        if (files == null || files.length <= 0) {
            return mResourceJSON;
        }
        List<FileInformation> fileInformationList = new ArrayList<>();
        String filePath;
        for (File file : files) {
            String fileName = file.getName();
            if (!fileName.endsWith(JSON_SUFFIX) || !fileName.startsWith(RES_PREFIX)) {
                continue;
            }
            // The condition is the text between the prefix and the suffix. For example,
            // "res-dark.json" gives "dark", and "res-.json" gives "", which getPriority maps to
            // PRIORITY_MASK.
            String fileNameCondition = fileName.substring(RES_PREFIX.length(), fileName.length() - JSON_SUFFIX.length());
            setOrientationRecreateStatus(fileNameCondition);
            // Only files with a positive priority are collected. A file whose condition matches
            // another state, such as "portrait" while in landscape, is skipped.
            int result = getPriority(fileNameCondition);
            if (result > 0) {
                try {
                    filePath = file.getCanonicalPath();
                    FileInformation fileInformation = new FileInformation();
                    fileInformation.set(filePath, result);
                    fileInformationList.add(fileInformation);
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "getCanonicalPath exception: " + e.getMessage());
                }
            }
        }
        // ascending priority, so higher priority files override lower ones when merged
        Collections.sort(fileInformationList, (first, second) -> first.getPriority() - second.getPriority());
        // The files are merged into a fresh object, and parse then copies that object into
        // mResourceJSON, which becomes the returned cache.
        JSONObject result = new JSONObject();
        fillResourceJSON(fileInformationList, result);
        return parse(result);
    }

    /**
     * merge the content of the files into result
     *
     * @param files files
     * @param result merged resources
     */
    private void fillResourceJSON(List<FileInformation> files, JSONObject result) {
        if (files == null || files.size() <= 0) {
            return;
        }
        if (result == null) {
            return;
        }
        for (FileInformation fileInformation : files) {
            JSONObject resJson = getFile(fileInformation.getFilePath());
            // putAll replaces whole top-level values and does not merge nested objects deeply. For
            // example, default {"a":{"x":1,"y":2}} followed by dark {"a":{"x":3}} gives a =
            // {"x":3}, so y is lost.
            result.putAll(resJson);
        }
    }

    /**
     * get the file data
     *
     * @param filePath file path
     * @return JSONObject file
     */
    private JSONObject getFile(String filePath) {
        // Every early exit returns this empty object, so the caller's putAll always receives an
        // object.
        JSONObject inputData = new JSONObject();
        if (mFastSDKInstance == null) {
            return inputData;
        }
        if (TextUtils.isEmpty(filePath)) {
            return inputData;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return inputData;
        }
        String content = QAFileUtils.loadFileOrAsset(filePath, null);
        if (I18nProvider.isBlank(content)) {
            return inputData;
        }
        try {
            inputData = JSON.parseObject(content);
        } catch (JSONException | com.alibaba.fastjson2.JSONException e) {
            FastLogUtils.e(TAG, "file content can not cast to JSONObject.");
        }
        return inputData;
    }

    /**
     * Singleton mode:get the instance
     *
     * @param mFastSDKInstance JSservice
     * @return QAResourceHelper
     */
    public static QAResourceHelper getInstance(FastSDKInstance mFastSDKInstance) {
        // Double-checked locking on the class. Once the instance exists, the FastSDKInstance
        // passed to later calls is ignored, so the app path stays tied to the first caller's
        // instance.
        if (sInstance == null) {
            synchronized (QAResourceHelper.class) {
                if (sInstance == null) {
                    sInstance = new QAResourceHelper(mFastSDKInstance);
                }
            }
        }
        return sInstance;
    }

    /**
     * private constructor
     *
     * @param mFastSDKInstance JSService
     */
    private QAResourceHelper(FastSDKInstance mFastSDKInstance) {
        // Keeps the application context, which lives as long as the process, rather than a context
        // that may be shorter-lived.
        mContext = mFastSDKInstance.getContext().getApplicationContext();
        this.mFastSDKInstance = mFastSDKInstance;
    }

    /**
     * get the priority
     *
     * @param fileName file name
     * @return int priority
     */
    @Resource.Priority
    private int getPriority(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return Resource.Priority.PRIORITY_MASK;
        }
        if (mContext == null) {
            return Resource.Priority.PRIORITY_MASK;
        }
        // The checks run in priority order and the first match wins. In landscape, "landscape"
        // returns 10000 and "portrait" falls through every check to PRIORITY_MASK.
        fileName = fileName.toLowerCase(Locale.getDefault());
        if (fileName.equals(ScreenUtils.isLandscape(mContext) ? Resource.Orientation.LANDSCAPE : Resource.Orientation.PORTRAIT)) {
            return Resource.Priority.ORIENTATION;
        }
        if (fileName.equals(CommonUtils.isNightMode(mContext) ? Resource.Theme.DARK : Resource.Theme.LIGHT)) {
            return Resource.Priority.THEME;
        }
        // A device type of "default" is treated as "phone", so res-phone.json matches such
        // devices. Any other type must equal the device type string itself.
        if (fileName.equals(CommonUtils.getDeviceType().equals(Resource.Device.DEFAULT) ? Resource.Device.PHONE
                : CommonUtils.getDeviceType())) {
            return Resource.Priority.DEVICE;
        }
        if (fileName.equals(getDensityName(mContext))) {
            return Resource.Priority.DENSITY;
        }
        if (fileName.equals(Resource.Type.DEFAULT)) {
            return Resource.Priority.DEFAULT;
        }
        return Resource.Priority.PRIORITY_MASK;
    }

    /**
     * get the density name
     *
     * @param cxt context
     * @return String
     */
    @Resource.Density
    private String getDensityName(Context cxt) {
        // The density scale picks the bucket at the highest threshold it reaches. For example,
        // 2.75 gives xhdpi, 1.5 gives hdpi and 0.75 gives ldpi.
        float density = cxt.getResources().getDisplayMetrics().density;
        if (density >= 4.0) {
            return Resource.Density.XXX_DPI;
        }
        if (density >= 3.0) {
            return Resource.Density.XX_DPI;
        }
        if (density >= 2.0) {
            return Resource.Density.X_DPI;
        }
        if (density >= 1.5) {
            return Resource.Density.H_DPI;
        }
        if (density >= 1.0) {
            return Resource.Density.M_DPI;
        }
        return Resource.Density.L_DPI;
    }

    /**
     * item data
     */
    public static class FileInformation {
        private String mFilePath;
        private int mPriority;

        public String getFilePath() {
            return mFilePath;
        }

        public int getPriority() {
            return mPriority;
        }

        public void set(String filePath, int priority) {
            this.mFilePath = filePath;
            this.mPriority = priority;
        }
    }

    /**
     * get the resource file data
     *
     * @param data data
     * @return JSONObject
     */
    private JSONObject parse(JSONObject data) {
        if (data == null) {
            return new JSONObject();
        }
        // Copies each top-level entry into mResourceJSON, which getResourceJSON has already set to
        // a non-null object before it calls this.
        for (String key : data.keySet()) {
            Object tmp = data.get(key);
            mResourceJSON.put(key, tmp);
        }
        return mResourceJSON;
    }

    /**
     * get the specified value
     *
     * @param key key
     * @return Object value
     */
    public Object getValue(String key) {
        // An empty key returns an empty JSONObject, while a key that cannot be resolved returns
        // null.
        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        Object value = null;
        JSONObject json = getResourceJSON();
        // For "colors.primary", the loop reads "colors" and, if it is a JSONObject, reads
        // "primary" inside it. A middle segment that is not an object returns null. A missing last
        // segment also ends as null. A last segment that names an object returns the whole object.
        String[] strs = key.split("\\.");
        for (int i = 0; i < strs.length; i++) {
            value = json.get(strs[i]);
            if (value instanceof JSONObject) {
                json = (JSONObject) value;
            } else if (i < strs.length - 1) {
                return null;
            }
        }
        return value;
    }

    /**
     * The flag reflects the scans done so far, so it is only meaningful after getValue has built
     * the cache at least once.
     */
    public boolean isRecreateNeeded() {
        return isRecreateNeededForOrientation;
    }

    /**
     * release the resource
     */
    public void releaseResources() {
        // Unlike resetResources, this also clears the orientation flag.
        mResourceJSON = null;
        isRecreateNeededForOrientation = false;
    }

    /**
     * reset the resource
     */
    public void resetResources() {
        // Forces the next getValue call to rescan the folder, while keeping the orientation flag
        // already set.
        mResourceJSON = null;
    }
}
