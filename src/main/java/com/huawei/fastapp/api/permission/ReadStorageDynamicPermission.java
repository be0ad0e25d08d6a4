/*
 * Tracks which external files a quick app may read and starts the request that grants them. Both
 * request methods require a FastSDKInstance and store it. Each then gives a DynamicPermissionImpl
 * this object plus either one path or a list of file objects, and starts a
 * READ_EXTERNAL_FILE_WHEN_LAUNCHING request. Granted paths are kept in an in-memory map keyed by
 * package name and path. isFileGranted checks that map unless a host or storage setting lets every
 * read pass.
 */
package com.huawei.fastapp.api.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches the file paths granted for reading external storage,
 * keyed by package name and file path.
 *
 */
public class ReadStorageDynamicPermission {
    /**
     * Joins package name and path into one key: package "demo" and path "/sdcard/a.txt" give
     * "demo_/sdcard/a.txt".
     */
    public static final String SEPARATOR = "_";
    public static final String READ_FILE_ON_LAUNCH_PERMISSION = "READ_EXTERNAL_FILE_WHEN_LAUNCHING";
    private static final String TAG = "ReadStorageDynamicPermission";

    /**
     * Used as a set: this class stores 1 and reads only whether a key is present; entries last
     * only as long as this object.
     */
    public final Map<String, Byte> grantedFiles = new HashMap<>();
    /**
     * Each request method stores the instance here; addGrantedFiles needs it to turn URIs into
     * paths, so a request must come first.
     */
    private QASDKInstance sdkInstance;

    /**
     * Request read external storage permission.
     *
     * @param sdkInstance sdk instance.
     * @param filePath file path.
     * @param callBack callback.
     */
    public void requestFilePermission(QASDKInstance sdkInstance, String filePath, IdynamicPerCallBack callBack) {
        // A null instance is refused through the callback at once, without a request, and so below
        // is any instance other than FastSDKInstance.
        if (sdkInstance == null) {
            callBack.onRequestDynamicPermissionResult(false);
            return;
        }
        this.sdkInstance = sdkInstance;
        if (!(sdkInstance instanceof FastSDKInstance)) {
            callBack.onRequestDynamicPermissionResult(false);
            return;
        }
        Context context = sdkInstance.getContext();
        FastSDKInstance fastSDKInstance = (FastSDKInstance) sdkInstance;
        DynamicPermission mDynamicPermission = new DynamicPermission(sdkInstance.getContext());

        DynamicPermissionImpl impl = new DynamicPermissionImpl(sdkInstance.getContext());
        impl.setReadStoragePermission(this);
        // Clearing the list while setting the single path leaves the impl one source of files for
        // this request; requestFilesPermission does the reverse.
        impl.setReadStorageFilePaths(null);
        impl.setReadStorageFilePath(filePath);
        Activity activity = null;
        // activity stays null when the context is not an Activity, and the request is built with
        // that null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        impl.requestPermission(new DynamicPermissionImpl.RpkDPRequest(activity, fastSDKInstance.getPackageInfo(),
                READ_FILE_ON_LAUNCH_PERMISSION, false, callBack), context, callBack);
    }

    /**
     * Add granted file.
     *
     * @param pkgName package name.
     * @param filePath file path.
     */
    public void addGrantedFile(String pkgName, String filePath) {
        // An empty path adds nothing, and a repeated path overwrites the same key.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        grantedFiles.put(pkgName + SEPARATOR + filePath, (byte) 1);
    }

    /**
     * is file granted or not.
     *
     * @param pkgName package name.
     * @param filePath file path.
     * @return true: granted, false: not granted.
     */
    public boolean isFileGranted(String pkgName, String filePath) {
        // Either setting lets every read pass without checking grantedFiles.
        if (HostUtil.isHostAppTypeSet()) {
            return true;
        }
        if (WriteExternalFileUtils.isReadStorageNoDialogSupported()) {
            return true;
        }
        return grantedFiles.containsKey(pkgName + SEPARATOR + filePath);
    }

    /**
     * Request files permission.
     *
     * @param sdkInstance sdk instance.
     * @param filePaths file paths.
     * @param callBack callback.
     */
    public void requestFilesPermission(QASDKInstance sdkInstance, List<JSONObject> filePaths,
                                       IdynamicPerCallBack callBack) {
        if (sdkInstance == null) {
            callBack.onRequestDynamicPermissionResult(false);
            return;
        }
        this.sdkInstance = sdkInstance;
        if (!(sdkInstance instanceof FastSDKInstance)) {
            callBack.onRequestDynamicPermissionResult(false);
            return;
        }
        Context context = sdkInstance.getContext();
        FastSDKInstance fastSDKInstance = (FastSDKInstance) sdkInstance;
        DynamicPermission mDynamicPermission = new DynamicPermission(sdkInstance.getContext());
        DynamicPermissionImpl impl = new DynamicPermissionImpl(sdkInstance.getContext());
        impl.setReadStoragePermission(this);
        impl.setReadStorageFilePaths(filePaths);
        impl.setReadStorageFilePath(null);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        impl.requestPermission(new DynamicPermissionImpl.RpkDPRequest(activity, fastSDKInstance.getPackageInfo(),
                READ_FILE_ON_LAUNCH_PERMISSION, false, callBack), context, callBack);
    }

    /**
     * Add granted files.
     *
     * @param pkgName package name.
     * @param filePaths file paths.
     */
    public void addGrantedFiles(String pkgName, List<JSONObject> filePaths) {
        if (filePaths == null) {
            return;
        }
        for (JSONObject fileInfo : filePaths) {
            // Each entry's "uri" is turned into a path using the instance from the last request;
            // entries whose path comes out empty are skipped.
            String uri = fileInfo.getString("uri");
            String filePath = FileUtil.transformToPath(sdkInstance, uri);
            if (!TextUtils.isEmpty(filePath)) {
                grantedFiles.put(pkgName + SEPARATOR + filePath, (byte) 1);
            }
        }
    }
}
