/*
 * Implements the file operations a quick app calls from JavaScript: access checks, copy, delete,
 * list, mkdir, rmdir, rename, read, write, stat, readdir, a SHA-256 summary and opening a document
 * in another app. Most operations come in two forms that share one private worker: the callback
 * form passes a JSCallback and a null result object, and the Sync form passes null and a
 * JSONObject that is returned to the caller. notifyFail and notifySuccess report to whichever of
 * the two is non-null. Every worker first checks the uri, then resolves it to a local path through
 * FileUtil.transformToPath with the instance from sdkInstance(), and only then touches the file
 * system. Failures carry code 202 for missing or malformed parameters and codes 300 or 200 for
 * uri, instance, I/O and data errors.
 */
package com.huawei.fastapp.webapp.module.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.file.FileInfo;
import com.huawei.fastapp.api.module.file.FileStorage;
import com.huawei.fastapp.api.module.file.FileStorageHelper;
import com.huawei.fastapp.api.module.file.FileUri;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;

public class FileStoragePlus extends FileStorage {
    private static final String TAG = "FileStoragePlus";
    /**
     * copySync rejects a regular source file whose length is strictly greater than this limit of
     * 209,715,200 bytes, so a file of exactly that size is still copied.
     */
    private static final int MAX_COPY_SIZE = 200 * 1024 * 1024; // 200M bytes

    /**
     * Keys for the source and destination uris, read by copySync and doRename.
     */
    private static final String PARAM_SRC = "srcUri";
    private static final String PARAM_DST = "dstUri";

    public static final String PARAM_DATA = "data";
    public static final String PARAM_ENCODING = "encoding";
    public static final String PARAM_ERROR_MESSAGE = "errMsg";
    public static final String PARAM_ERROR_CODE = "errCode";

    public static final String PARAM_URI = "uri";

    public static final String PARAM_APPEND = "append";
    public static final String PARAM_RECURSIVE = "recursive";
    public static final String PARAM_DIGEST = "digest";
    public static final String PARAM_DIGEST_ALGORITHM = "digestAlgorithm";
    public static final String PARAM_DIGEST_ALGORITHM_SHA256 = "sha256";

    public static final String PARAM_FILES = "files";
    public static final String PARAM_FILE_LIST = "fileList";

    public static final String PARAM_ACCESS = "access";
    public static final String PARAM_STATS = "stats";

    public static final String PARAM_FILE_TYPE = "fileType";

    /**
     * Callback form of the access check; every outcome goes to the callback through doAccess.
     */
    @JSMethod(uiThread = false)
    public void access(Object param, JSCallback callback) {
        if (!checkParamValid(param, callback)) {
            return;
        }

        doAccess(param, callback, null);
    }

    /**
     * Runs four checks in order: a non-empty uri (202), a local uri (300), a uri that resolves to
     * a path (300), and the path existing (300). Existing directories pass as well as files. On
     * success the reply is {uri, access: true}.
     */
    private void doAccess(Object param, JSCallback callback, JSONObject promiseResult) {
        JSONObject jsonParam = (JSONObject) param;

        String uri = jsonParam.getString(PARAM_URI);
        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback, promiseResult);
            return;
        }

        if (!FileUtil.isLocal(uri)) {
            notifyFail(300, "  uri format error", callback, promiseResult);
            return;
        }

        // transformToPath returns null when the uri cannot be mapped to a path under this
        // instance, and that case must be caught before new File(...) is built.
        String filePath = FileUtil.transformToPath(sdkInstance(), uri);
        if (filePath == null) {
            notifyFail(300, " can not resolve  uri", callback, promiseResult);
            return;
        }

        File file = new File(filePath);
        if (file.exists()) {
            // The value sent is a second exists() call; in this branch it is true unless the file
            // was removed between the two calls.
            notifySuccess(uri, PARAM_ACCESS, file.exists(), callback, promiseResult);
        } else {
            notifyFail(300, "fail no such file or directory", callback, promiseResult);
        }
    }

    /**
     * Sync form: errors appear as errMsg and errCode in the returned object, and success adds uri
     * and access; an invalid parameter returns the object with only the error keys.
     */
    @JSMethod(uiThread = false)
    public JSONObject accessSync(Object param) {
        JSONObject result = new JSONObject();
        if (!checkParamValid(param, result)) {
            return result;
        }

        doAccess(param, null, result);
        return result;
    }

    /**
     * Copies one file and returns the destination uri. The source may be a local path or a schema
     * uri (FileUri decides which), and it must not contain "..". The destination must be a
     * persistent uri. Both uris are resolved through FileUri before any bytes move, so a bad
     * destination fails without touching the source.
     */
    @JSMethod(uiThread = false)
    public JSONObject copySync(Object params) {
        JSONObject result = new JSONObject();
        if (!checkParamValid(params, result)) {
            return result;
        }

        JSONObject paramsJson = (JSONObject) params;
        String srcUri = paramsJson.getString(PARAM_SRC);

        String dstUri = paramsJson.getString(PARAM_DST);
        // The writable flag is false here, so the source is only checked for ".." while the
        // destination still has to be persistent.
        if (!checkParamValid(srcUri, dstUri, false, result)) {
            return result;
        }

        FileUri src = new FileUri(srcUri);

        // resolveSrc fills in the resolved path, the schema flag and the file name read below; a
        // false return is reported with code 200.
        if (!src.resolveSrc(CommonUtils.checkedCast(sdkInstance(), FastSDKInstance.class, true), null)) {
            notifyFail(200, "check src invalid", null, result);
            return result;
        }
        String fileCompletePath = src.getResolvedUri();
        File srcFile = new File(fileCompletePath);
        // The size limit applies only when the resolved source is an existing regular file; any
        // other resolved source goes on without a size check.
        if (srcFile.exists() && srcFile.isFile() && srcFile.length() > MAX_COPY_SIZE) {
            notifyFail(200, "file is bigger than MAX_COPY_SIZE", null, result);
            return result;
        }

        // Both values are read from the resolved source now because they pick the copy route below
        // and build the reported uri at the end.
        boolean isSchemaUri = src.isSrcUri();
        String srcFileName = src.getFileName();

        FileUri dst = new FileUri(dstUri);
        if (!dst.resolveDest(CommonUtils.checkedCast(sdkInstance(), FastSDKInstance.class, true), null)) {
            notifyFail(200, "check dst invalid", null, result);
            return result;
        }

        String dstName = dst.getResolvedUri();

        // A schema source is copied through the Context from the Uri parsed out of the resolved
        // string; any other source is copied path to path.
        if (isSchemaUri) {
            int copyResult = FileStorageHelper.copySchemaFile(sdkInstance().getContext(), srcFileName,
                    Uri.parse(fileCompletePath), dstName);
            // Only a return of 2 counts as failure; any other value from the helper is treated as
            // success.
            if (copyResult == 2) {
                notifyFail(300, " copy file fail", null, result);
                return result;
            }
        } else {
            int copyResult = FileStorageHelper.copyGeneralFile(fileCompletePath, dstName, false);
            if (copyResult == 2) {
                notifyFail(300, " copy file fail", null, result);
                return result;
            }
        }

        // A destination ending in the separator names a folder, so the reported uri gets the
        // source file name appended, for example "dir/" with source "a.txt" gives "dir/a.txt".
        if (dstUri.endsWith(File.separator)) {
            dstUri += srcFileName;
        }
        notifySuccess(dstUri, null, result);
        return result;
    }

    /**
     * Deletes one regular file at a persistent uri. Missing files, unresolvable uris and
     * directories each fail with 300, and success returns {uri}.
     */
    @JSMethod(uiThread = false)
    public JSONObject deleteSync(Object param) {
        JSONObject ret = new JSONObject();
        if (!checkParamValid(param, ret)) {
            return ret;
        }
        JSONObject jsonParam = (JSONObject) param;

        String uri = jsonParam.getString(PARAM_URI);
        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", null, ret);
            return ret;
        }

        if (!FileUtil.isPersistentUri(uri)) {
            notifyFail(300, "  uri is not writable", null, ret);
            return ret;
        }

        String filePathDirectory = FileUtil.transformToPath(sdkInstance(), uri);
        if (filePathDirectory == null) {
            notifyFail(300, " can not resolve  uri", null, ret);
            return ret;
        }

        File directory = new File(filePathDirectory);
        if (!directory.exists()) {
            notifyFail(300, " file not exist", null, ret);
            return ret;
        }

        // A directory is refused whether the uri ends with the separator or the resolved path is a
        // directory, so rmdirSync is the only way to remove one.
        if (uri.endsWith(File.separator) || directory.isDirectory()) {
            notifyFail(300, " file uri can not be a directory", null, ret);
            return ret;
        }

        if (directory.delete()) {
            notifySuccess(uri, null, ret);
        } else {
            notifyFail(300, " delete fail", null, ret);
        }

        return ret;
    }

    /**
     * Lists the direct children of a persistent local directory as FileInfo detail objects under
     * fileList. An empty directory gives an empty array and still succeeds.
     */
    @JSMethod(uiThread = false)
    public JSONObject listSync(Object param) {
        JSONObject result = new JSONObject();
        if (!checkParamValid(param, result)) {
            return result;
        }

        JSONObject jsonParam = (JSONObject) param;
        String uri = jsonParam.getString(PARAM_URI);

        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", null, result);
            return result;
        }

        if (!FileUtil.isPersistentLocalUri(uri)) {
            notifyFail(300, "  uri can not be listed", null, result);
            return result;
        }

        String filePathDirectory = FileUtil.transformToPath(sdkInstance(), uri);
        if (filePathDirectory == null) {
            notifyFail(300, " can not resolve dst uri", null, result);
            return result;
        }

        // list dir
        File folder = new File(filePathDirectory);
        // listFiles returns null when the path is not a directory or cannot be read, and both
        // cases are reported below as "io error".
        File[] listFiles = folder.listFiles();

        if (listFiles == null) {
            notifyFail(300, "io error", null, result);
            return result;
        }

        JSONArray fileList = new JSONArray();

        int nbFile = listFiles.length;
        // checkParamValid has already confirmed the instance is a FastSDKInstance, so this cast is
        // expected to succeed.
        AppContext appContext = CommonUtils.checkedCast(sdkInstance(), FastSDKInstance.class, false).getAppContext();
        for (int i = 0; i < nbFile; i++) {
            File file = listFiles[i];
            FileInfo info = new FileInfo(appContext, file);
            fileList.add(info.toDetailJson());
        }

        // This overload uses its first argument as the key, so the result is {fileList: [...]}
        // with no uri entry.
        notifySuccess(PARAM_FILE_LIST, fileList, null, result);
        return result;
    }

    /**
     * Callback form of directory creation; see doMkdir.
     */
    @JSMethod(uiThread = false)
    public void mkdir(Object param, JSCallback callback) {
        if (!checkParamValid(param, callback)) {
            return;
        }

        doMkdir(param, callback, null);
    }

    /**
     * Creates a directory at a local uri. The recursive flag reads as false when absent. An
     * existing directory fails up front. If a regular file already sits at the path, mkdir and
     * mkdirs return false and the generic error is reported.
     */
    private void doMkdir(Object param, JSCallback callback, JSONObject promiseResult) {
        JSONObject jsonParam = (JSONObject) param;
        String uri = jsonParam.getString(PARAM_URI);
        boolean recursive = jsonParam.getBooleanValue(PARAM_RECURSIVE);

        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback, promiseResult);
            return;
        }

        if (!FileUtil.isLocal(uri)) {
            notifyFail(300, "  uri can not be get", callback, promiseResult);
            return;
        }

        String filePath = FileUtil.transformToPath(sdkInstance(), uri);
        if (filePath == null) {
            notifyFail(300, " can not resolve  uri", callback, promiseResult);
            return;
        }

        File file = new File(filePath);
        String errorMessage = " make directory error";

        if (file.exists() && file.isDirectory()) {
            notifyFail(300, " directory is exist", callback, promiseResult);
            return;
        }

        // mkdirs also creates missing parents, while mkdir fails when the parent does not exist;
        // for example "a/b/c" with only "a" present succeeds only when recursive is true.
        if (recursive) {
            if (file.mkdirs()) {
                notifySuccess(uri, callback, promiseResult);
            } else {
                notifyFail(300, errorMessage, callback, promiseResult);
            }
        } else {
            if (file.mkdir()) {
                notifySuccess(uri, callback, promiseResult);
            } else {
                notifyFail(300, errorMessage, callback, promiseResult);
            }
        }
    }

    /**
     * Sync form of mkdir; the result object gets uri on success or errMsg and errCode on failure.
     */
    @JSMethod(uiThread = false)
    public JSONObject mkdirSync(Object param) {
        JSONObject result = new JSONObject();
        if (!checkParamValid(param, result)) {
            return result;
        }

        doMkdir(param, null, result);
        return result;
    }

    /**
     * Callback form of directory removal; see doRmdir.
     */
    @JSMethod(uiThread = false)
    public void rmdir(Object param, JSCallback callback) {
        if (!checkParamValid(param, callback)) {
            return;
        }

        doRmdir(param, callback, null);
    }

    /**
     * Removes a file or directory at a persistent uri. With recursive set, deleteFile removes the
     * whole tree; without it, only a regular file or an empty directory can go. The instance check
     * is repeated here because this worker casts the instance directly.
     */
    private void doRmdir(Object param, JSCallback callback, JSONObject promiseResult) {
        if (!(sdkInstance() instanceof FastSDKInstance)) {
            notifyFail(202, "sdkInstance can not cast to FastSDKInstance", callback, promiseResult);
            return;
        }
        FastSDKInstance sdkInstance = (FastSDKInstance) sdkInstance();

        JSONObject jsonParam = (JSONObject) param;
        String uri = jsonParam.getString(PARAM_URI);
        boolean recursive = jsonParam.getBooleanValue(PARAM_RECURSIVE);

        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback, promiseResult);
            return;
        }

        if (!FileUtil.isPersistentUri(uri)) {
            notifyFail(300, "uri can not be write text", callback, promiseResult);
            return;
        }

        String filePath = FileUtil.transformToPath(sdkInstance, uri);
        if (filePath == null) {
            notifyFail(300, " can not resolve src uri", callback, promiseResult);
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            notifyFail(300, " file not exist", callback, promiseResult);
            return;
        }

        if (recursive) {
            if (deleteFile(file)) {
                notifySuccess(uri, callback, promiseResult);
            } else {
                notifyFail(300, " can not delete file or directory", callback, promiseResult);
            }
        } else {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                // A null listing is not counted as non-empty, so such a directory goes on to
                // file.delete(), and its return value decides the reply.
                if ((listFiles != null) && (listFiles.length > 0)) {
                    notifyFail(300, "directory not empty", callback, promiseResult);
                    return;
                }
            }

            if (file.delete()) {
                notifySuccess(uri, callback, promiseResult);
            } else {
                notifyFail(300, " can not delete file or directory", callback, promiseResult);
            }
        }
    }

    /**
     * Deletes depth first: children are removed before their parent. The result of each child
     * deletion is ignored, and the returned value is whether the given file or directory itself
     * was deleted, which is false if any child remained. A regular file is deleted directly, and a
     * missing path returns false.
     */
    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false; // 判断是否待删除目录是否存在
        }

        if (file.isFile()) {
            return file.delete();
        } else {
            File[] allFiles = file.listFiles();
            if (allFiles != null) {
                for (File child : allFiles) {
                    deleteFile(child);
                }
            }
        }

        return file.delete();
    }

    /**
     * Sync form of rmdir; the result object gets uri on success or errMsg and errCode on failure.
     */
    @JSMethod(uiThread = false)
    public JSONObject rmdirSync(Object param) {
        JSONObject result = new JSONObject();
        if (!checkParamValid(param, result)) {
            return result;
        }

        doRmdir(param, null, result);
        return result;
    }

    /**
     * Callback form of rename; see doRename.
     */
    @JSMethod(uiThread = false)
    public void rename(Object param, JSCallback callback) {
        if (!checkParamValid(param, callback)) {
            return;
        }

        doRename(param, callback, null);
    }

    /**
     * Sync form of rename, filling the returned object the same way as the other Sync methods.
     */
    @JSMethod(uiThread = false)
    public JSONObject renameSync(Object param) {
        JSONObject result = new JSONObject();
        if (!checkParamValid(param, result)) {
            return result;
        }

        doRename(param, null, result);
        return result;
    }

    /**
     * Moves a file or directory. The source only needs to be a local uri, while the destination
     * must be persistent. The move never overwrites: an existing destination fails before renameTo
     * is tried. renameTo reports failure by returning false rather than throwing, and that is
     * reported as "rename error".
     */
    private void doRename(Object param, JSCallback callback, JSONObject promiseResult) {
        JSONObject jsonParam = (JSONObject) param;
        String srcUri = jsonParam.getString(PARAM_SRC);
        String dstUri = jsonParam.getString(PARAM_DST);

        if (TextUtils.isEmpty(srcUri) || TextUtils.isEmpty(dstUri)) {
            notifyFail(202, "uri not define", callback, promiseResult);
            return;
        }

        if (!FileUtil.isLocal(srcUri) || !FileUtil.isPersistentUri(dstUri)) {
            notifyFail(300, "  uri can not be get", callback, promiseResult);
            return;
        }

        String filePathSrc = FileUtil.transformToPath(sdkInstance(), srcUri);
        String filePathDst = FileUtil.transformToPath(sdkInstance(), dstUri);
        if (filePathSrc == null || filePathDst == null) {
            notifyFail(300, " can not resolve  uri", callback, promiseResult);
            return;
        }

        File oldFile = new File(filePathSrc);
        if (!oldFile.exists()) {
            notifyFail(300, " old file is not exist", callback, promiseResult);
            return;
        }

        File newFile = new File(filePathDst);
        if (newFile.exists()) {
            notifyFail(300, " new file is exist", callback, promiseResult);
            return;
        }

        if (oldFile.renameTo(newFile)) {
            notifySuccess(dstUri, callback, promiseResult);
        } else {
            notifyFail(300, " rename error", callback, promiseResult);
        }
    }
    
    /**
     * Sync form of read; on success the result holds uri and data, with data a String or a byte
     * array depending on encoding.
     */
    @JSMethod(uiThread = false)
    public JSONObject readSync(Object param) {
        JSONObject result = new JSONObject();
        if (!checkParamValid(param, result)) {
            return result;
        }

        doReadFile(param, null, result);
        return result;
    }

    /**
     * Sync form of stat; on success the result holds a stats array.
     */
    @JSMethod(uiThread = false)
    public JSONObject statSync(Object param) {
        JSONObject result = new JSONObject();
        if (!checkParamValid(param, result)) {
            return result;
        }

        doStat(param, null, result);
        return result;
    }

    /**
     * Callback form of stat; see the doStat worker that takes the raw parameter.
     */
    @JSMethod(uiThread = false)
    public void stat(Object data, JSCallback callback) {
        if (!checkParamValid(data, callback)) {
            return;
        }

        doStat(data, callback, null);
    }

    /**
     * Checks the uri, takes the root's canonical path and walks the tree through doStat(File,
     * StatsData). The collected items are sent as {stats: [...]}. An empty list fails with 200;
     * this happens when the root item itself is dropped by doStatItem.
     */
    private void doStat(Object data, JSCallback callback, JSONObject promiseResult) {
        JSONObject param = (JSONObject) data;
        String uri = param.getString(PARAM_URI);

        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback, promiseResult);
            return;
        }

        if (!FileUtil.isPersistentLocalUri(uri)) {
            notifyFail(300, "  uri can not be listed", callback, promiseResult);
            return;
        }

        String filePath = FileUtil.transformToPath(sdkInstance(), uri);
        if (filePath == null) {
            notifyFail(300, " can not resolve dst uri", callback, promiseResult);
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            notifyFail(300, " directory is not exist", callback, promiseResult);
            return;
        }

        String path = null;
        try {
            // The root's canonical path is the prefix that doStatItem strips from every entry, so
            // it must come from the same getCanonicalPath call that is used for children.
            path = file.getCanonicalPath();
        } catch (Exception e) {
            notifyFail(300, " path format error", callback, promiseResult);
            return;
        }

        StatsData statsData = new StatsData();
        statsData.filePath = path;
        // Reads as false when absent, so by default only the root is reported.
        statsData.recursive = param.getBooleanValue(PARAM_RECURSIVE);

        doStat(file, statsData);

        if (statsData.result.size() > 0) {
            JSONArray ret = new JSONArray();
            for (StatItem item : statsData.result) {
                ret.add(item.stat);
            }

            notifySuccess(PARAM_STATS, ret, callback, promiseResult);
        } else {
            notifyFail(200, " get data error", callback, promiseResult);
        }
    }

    /**
     * Walks in pre-order: each node's item is added before its children are visited. A node for
     * which doStatItem returns null is skipped together with its whole subtree. Children are
     * visited only when recursion is on and the node is a directory.
     */
    private void doStat(File file, StatsData data) {
        StatItem item = doStatItem(file, data);
        if (item == null) {
            return;
        }
        data.result.add(item);

        if (data.recursive && file.isDirectory()) {
            File[] files = file.listFiles();
            if ((files != null) && (files.length > 0)) {
                for (int i = 0; i < files.length; i++) {
                    doStat(files[i], data);
                }
            }
        }
    }

    /**
     * Builds one stat entry. The mode bits are 0x40 for execute, 0x80 for write, 0x100 for read
     * and 0x200 for directory; a readable, writable directory with no execute bit gives
     * 0x100|0x80|0x200 = 0x380 (896). The path is made relative to the root's canonical path. An
     * entry whose canonical path cannot be computed, or is shorter than the root's, returns null.
     */
    private StatItem doStatItem(File file, StatsData data) {
        int mode = 0;

        if (file.canExecute()) {
            mode |= 0x40;
        }
        if (file.canWrite()) {
            mode |= 0x80;
        }
        if (file.canRead()) {
            mode |= 0x100;
        }
        if (file.isDirectory()) {
            mode |= 0x200;
        }

        StatItem item = new StatItem();
        String filePathPro;
        try {
            filePathPro = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }

        if (data.filePath.length() > filePathPro.length()) {
            return null;
        }

        String subpath;
        // The root itself gets "/" when it is a directory and "" when it is a file. A child with
        // canonical path "/r/a.txt" under root "/r" gets "/a.txt".
        if (data.filePath.length() == filePathPro.length()) {
            if (file.isDirectory()) {
                subpath = "/";
            } else {
                subpath = "";
            }
        } else {
            subpath = filePathPro.substring(data.filePath.length());
        }
        item.stat.put("path", subpath);
        item.stat.put("mode", mode);
        item.stat.put("size", file.length());
        // java.io.File exposes no access time, so the last-modified time fills both fields.
        item.stat.put("lastAccessedTime", file.lastModified());
        item.stat.put("lastModifiedTime", file.lastModified());
        item.stat.put("isFile", file.isFile());
        item.stat.put("isDirectory", file.isDirectory());

        return item;
    }

    /**
     * Holds the JSON object for one stat entry, collected by the tree walk and copied into the
     * reply array.
     */
    static class StatItem {
        JSONObject stat = new JSONObject();
    }

    /**
     * Shared state for one stat walk: the root's canonical prefix, the recursive flag and the
     * growing list of entries. The capacity of 1024 is only an initial size; the list grows past
     * it.
     */
    static class StatsData {
        String filePath;
        boolean recursive;
        ArrayList<StatItem> result = new ArrayList<>(1024);
    }

    /**
     * Callback form of readdir; see doReaddir.
     */
    @JSMethod(uiThread = false)
    public void readdir(Object param, JSCallback callback) {
        if (!checkParamValid(param, callback)) {
            return;
        }

        doReaddir(param, callback, null);
    }

    /**
     * Sync form of readdir; on success the result holds a files array of names.
     */
    @JSMethod(uiThread = false)
    public JSONObject readdirSync(Object param) {
        JSONObject result = new JSONObject();
        if (!checkParamValid(param, result)) {
            return result;
        }

        doReaddir(param, null, result);
        return result;
    }

    /**
     * Sync form of write; on success the result holds uri.
     */
    @JSMethod(uiThread = false)
    public JSONObject writeSync(Object param) {
        JSONObject result = new JSONObject();
        if (!checkParamValid(param, result)) {
            return result;
        }

        doWriteFile(param, null, result);
        return result;
    }

    /**
     * Callback form of read; see doReadFile.
     */
    @JSMethod(uiThread = false)
    public void read(Object param, JSCallback callback) {
        if (!checkParamValid(param, callback)) {
            return;
        }

        doReadFile(param, callback, null);
    }

    /**
     * Callback form of write; see doWriteFile.
     */
    @JSMethod(uiThread = false)
    public void write(Object param, JSCallback callback) {
        if (!checkParamValid(param, callback)) {
            return;
        }

        doWriteFile(param, callback, null);
    }

    /**
     * Checks the target and routes the data by its type. The uri must be persistent, and with
     * append set the file must already exist as a regular file. The data key must be present. A
     * String value goes to doWriteText with the requested encoding, which defaults to "utf8". Any
     * other value is converted with fastjson getBytes and written raw by doWriteArray, where a
     * null conversion is rejected.
     */
    private void doWriteFile(Object param, JSCallback callback, JSONObject promiseResult) {
        if (!(sdkInstance() instanceof FastSDKInstance)) {
            notifyFail(202, "sdkInstance can not cast to FastSDKInstance", callback, promiseResult);
            return;
        }
        FastSDKInstance sdkInstance = (FastSDKInstance) sdkInstance();

        JSONObject parameter = (JSONObject) param;
        String uri = parameter.getString(PARAM_URI);
        boolean append = parameter.getBooleanValue(PARAM_APPEND);

        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback, promiseResult);
            return;
        }

        if (!FileUtil.isPersistentUri(uri)) {
            notifyFail(300, "uri can not be write text", callback, promiseResult);
            return;
        }

        String filePath = FileUtil.transformToPath(sdkInstance, uri);
        if (filePath == null) {
            notifyFail(300, " can not resolve src uri", callback, promiseResult);
            return;
        }

        if (append) {
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                notifyFail(300, " file is not exist", callback, promiseResult);
                return;
            }
        }

        String encoding;
        if (parameter.containsKey(PARAM_ENCODING)) {
            encoding = parameter.getString(PARAM_ENCODING);
        } else {
            // The read side defaults to "utf-8" instead; both spellings map to UTF-8 in the
            // switches.
            encoding = "utf8";
        }

        if (!parameter.containsKey(PARAM_DATA)) {
            notifyFail(202, "data not define", callback, promiseResult);
            return;
        }

        if (parameter.get(PARAM_DATA) instanceof String) {
            TextData data = new TextData();
            data.encode = encoding;
            data.uri = uri;
            data.filePath = filePath;
            data.append = append;
            data.text = parameter.getString(PARAM_DATA);

            doWriteText(callback, promiseResult, data);
        } else {
            ArrayData data = new ArrayData();
            data.uri = uri;
            data.filePath = filePath;
            data.append = append;
            data.buffer = parameter.getBytes(PARAM_DATA);

            doWriteArray(callback, promiseResult, data);
        }
    }

    /**
     * Turns the text into bytes according to data.encode and writes them. An empty string is
     * rejected with 202. "binary" is written as UTF-8. An encoding that matches no case leaves ret
     * false and is reported as "write text error", as are malformed hex or base64 input.
     */
    private void doWriteText(JSCallback callback, JSONObject promiseResult, TextData data) {
        if (TextUtils.isEmpty(data.text)) {
            notifyFail(202, "invalid text param", callback, promiseResult);
            return;
        }

        boolean ret = false;
        switch (data.encode) {
            case "utf8":
            case "utf-8":
            case "binary":
                ret = FileStorageHelper.writeFile(data.filePath, data.text, "UTF-8", data.append);
                break;
            case "utf16le":
            case "utf-16le":
                ret = FileStorageHelper.writeFile(data.filePath, data.text, "UTF-16LE", data.append);
                break;
            case "ascii":
                ret = FileStorageHelper.writeFile(data.filePath, data.text, "US-ASCII", data.append);
                break;
            case "hex":
                try {
                    // A non-hex digit makes Integer.decode throw NumberFormatException; it is
                    // caught here, so ret stays false and the request fails.
                    byte[] sendBuf = hexToByte(data.text);
                    ret = writeArrayData(data.filePath, sendBuf, data.append);
                } catch (NumberFormatException e) {
                    FastLogUtils.e("decode hex exception");
                }
                break;
            case "base64":
                try {
                    byte[] buf = data.text.getBytes("UTF-8");
                    // android.util.Base64 is available from API level 8 (FROYO), so below that ret
                    // stays false and the write is reported as failed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        byte[] decodeBuf = Base64.decode(buf, Base64.DEFAULT);
                        ret = writeArrayData(data.filePath, decodeBuf, data.append);
                    }
                } catch (UnsupportedEncodingException e) {
                    FastLogUtils.e("unsupported encoding exception");
                } catch (IllegalArgumentException ex) {
                    FastLogUtils.e("decode base64 exception");
                }

                break;
            case "latin1":
                ret = FileStorageHelper.writeFile(data.filePath, data.text, "ISO-8859-1", data.append);
                break;
            case "ucs2":
            case "ucs-2":
                // Produces UTF-16LE by hand with two bytes per char, low byte first; for example
                // 'A' (0x0041) becomes 0x41 then 0x00.
                byte[] bytes = new byte[data.text.length() * 2];

                // little-endian: low byte first, then high byte
                for (int j = 0; j < data.text.length(); j++) {
                    char c = data.text.charAt(j);
                    bytes[j * 2] = (byte) (c & 0xff);
                    bytes[j * 2 + 1] = (byte) ((c & 0xff00) >> 8);
                }

                ret = writeArrayData(data.filePath, bytes, data.append);
                break;
        }

        if (!ret) {
            notifyFail(300, "write text error", callback, promiseResult);
        } else {
            notifySuccess(data.uri, callback, promiseResult);
        }
    }

    /**
     * Decodes pairs of hex digits into bytes: "4a" becomes "0x4a", which decodes to 74, and "ff"
     * decodes to 255, which byteValue turns into -1. The length is halved with integer division,
     * so in "abc" only "ab" is used and the trailing "c" is ignored.
     */
    private static byte[] hexToByte(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            String k = "0x" + hex.substring(i * 2, (i * 2) + 1) + hex.substring((i * 2) + 1, (i * 2) + 2);
            Integer a = Integer.decode(k);
            data[i] = a.byteValue();
        }
        return data;
    }

    /**
     * Writes raw bytes through FileStorageHelper and refuses a path that exists but is not a
     * regular file. With append set, the offset is the current file length, so the bytes land
     * after the existing content; otherwise the offset is 0. The offset is passed as an int.
     */
    private static boolean writeArrayData(String filePath, byte[] data, boolean append) {
        File file = new File(filePath);
        if (file.exists() && !file.isFile()) {
            return false;
        }

        long offset = 0;
        if (append) {
            offset = file.length();
        }

        return FileStorageHelper.writeArrayData(filePath, data, (int) offset, false);
    }

    /**
     * Writes the byte array produced by getBytes in doWriteFile. A null buffer fails with 202 and
     * a failed write fails with 300.
     */
    private void doWriteArray(JSCallback callback, JSONObject promiseResult, ArrayData data) {
        if (data.buffer == null) {
            notifyFail(202, "invalid buffer param", callback, promiseResult);
            return;
        }

        if (!writeArrayData(data.filePath, data.buffer, data.append)) {
            notifyFail(300, "write buffer error", callback, promiseResult);
        } else {
            notifySuccess(data.uri, callback, promiseResult);
        }
    }

    /**
     * Carries the uri, resolved path, bytes and append flag of a binary read or write from the
     * parsing step to the worker.
     */
    public static class ArrayData {
        String filePath = null;
        String uri = null;
        byte[] buffer = null;
        boolean append = false;
    }

    /**
     * Carries the uri, resolved path, text, encoding name and append flag of a text read or write
     * from the parsing step to the worker.
     */
    public static class TextData {
        String filePath = null;
        String uri = null;
        String text = null;
        String encode = null;
        boolean append = false;
    }

    /**
     * Checks the source and picks the read mode. The uri only needs to be local, must not contain
     * "..", and must resolve to an existing regular file. encoding defaults to "utf-8" when the
     * key is absent. A key present with an empty or null value reads the raw bytes instead,
     * because TextUtils.isEmpty treats null as empty.
     */
    private void doReadFile(Object param, JSCallback callback, JSONObject promiseResult) {
        if (!(sdkInstance() instanceof FastSDKInstance)) {
            notifyFail(202, "sdkInstance can not cast to FastSDKInstance", callback, promiseResult);
            return;
        }
        FastSDKInstance sdkInstance = (FastSDKInstance) sdkInstance();

        JSONObject parameter = (JSONObject) param;

        String uri = parameter.getString(PARAM_URI);

        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback, promiseResult);
            return;
        }

        if (!FileUtil.isLocal(uri)) {
            notifyFail(300, "  uri can not be get", callback, promiseResult);
            return;
        }

        if (uri.contains("..")) {
            notifyFail(202, " src uri is illegal path", callback, promiseResult);
            return;
        }

        String filePath = FileUtil.transformToPath(sdkInstance, uri);
        if (filePath == null) {
            notifyFail(300, " can not resolve src uri", callback, promiseResult);
            return;
        }

        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            notifyFail(300, " file not exist", callback, promiseResult);
            return;
        }

        String encoding;
        if (parameter.containsKey(PARAM_ENCODING)) {
            encoding = parameter.getString(PARAM_ENCODING);
        } else {
            encoding = "utf-8";
        }

        if (TextUtils.isEmpty(encoding)) {
            ArrayData data = new ArrayData();
            data.uri = uri;
            data.filePath = filePath;

            doReadArray(callback, promiseResult, data);
        } else {
            TextData data = new TextData();
            data.encode = encoding;
            data.uri = uri;
            data.filePath = filePath;

            doReadText(callback, promiseResult, data);
        }
    }

    /**
     * Replies with {uri, data: byte[]}; a file that exists but is empty gives an empty array
     * rather than a failure.
     */
    private void doReadArray(JSCallback callback, JSONObject promiseResult, ArrayData data) {
        byte[] buffer = readArrayData(data.filePath);
        if (buffer == null) {
            notifyFail(300, "read buffer error", callback, promiseResult);
        } else {
            notifySuccess(data.uri, PARAM_DATA, buffer, callback, promiseResult);
        }
    }

    /**
     * Decodes the file according to data.encode. Any encoding that matches no case, or a failed
     * read, leaves text null and fails with 300. The hex output uses two lower-case digits per
     * byte. Base64.DEFAULT wraps its output lines, so base64 text can contain newline characters.
     */
    private void doReadText(JSCallback callback, JSONObject promiseResult, TextData data) {
        String text = null;

        switch (data.encode) {
            case "utf8":
            case "utf-8":
            case "binary":
                text = FileStorageHelper.readFile(new File(data.filePath), "UTF-8");
                break;
            case "ucs2":
            case "ucs-2":
                byte[] buf = readArrayData(data.filePath);
                if (buf != null) {
                    // Each pair of bytes becomes one char, low byte first, and an odd trailing
                    // byte is dropped. For the bytes 0x00, 0x80 the high byte sign-extends to
                    // 0xFFFF8000, and the char cast keeps only the low 16 bits, giving 0x8000.
                    char[] ret = new char[buf.length / 2];

                    for (int i = 0; i < ret.length; i++) {
                        ret[i] = (char) ((buf[i * 2 + 1] << 8) | (buf[i * 2] & 0xFF));
                    }

                    text = new String(ret);
                }
                break;
            case "utf16le":
            case "utf-16le":
                text = FileStorageHelper.readFile(new File(data.filePath), "UTF-16LE");
                break;
            case "ascii":
                text = FileStorageHelper.readFile(new File(data.filePath), "US-ASCII");
                break;
            case "latin1":
                text = FileStorageHelper.readFile(new File(data.filePath), "ISO-8859-1");
                break;
            // The braces limit this buffer to the hex case so that the base64 case below can
            // declare its own variable with the same name in the shared switch scope.
            case "hex": {
                byte[] buffer = readArrayData(data.filePath);
                if (buffer != null) {
                    text = byteToHex(buffer);
                }
                break;
            }
            case "base64":
                byte[] buffer = readArrayData(data.filePath);
                if (buffer != null) {

                    byte[] b64 = Base64.encode(buffer, Base64.DEFAULT);
                    try {
                        text = new String(b64, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        FastLogUtils.e("unsupported encoding exception");
                    }
                }
                break;
        }

        if (text == null) {
            notifyFail(300, "read text error", callback, promiseResult);
        } else {
            notifySuccess(data.uri, PARAM_DATA, text, callback, promiseResult);
        }
    }

    /**
     * Reads the whole file into memory in 1 KB chunks; the 100 KB starting size of the output
     * stream is only an initial capacity. Returns null when the path is missing, is not a regular
     * file, or an IOException occurs. Both streams are closed in finally, whichever way the read
     * ended.
     */
    private static byte[] readArrayData(String filePath) {
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        ByteArrayOutputStream bos = null;
        FileInputStream fis = null;

        byte[] data = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream(100 * 1024);
            int n;

            byte[] buf = new byte[1024];
            // The loop ends when read returns -1 at end of file; a read into a non-empty buffer
            // does not return 0 for a file, so no data is lost by also stopping on 0.
            while ((n = fis.read(buf, 0, buf.length)) > 0) {
                bos.write(buf, 0, n);
            }

            data = bos.toByteArray();
        } catch (IOException e) {
            FastLogUtils.e("file io error");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FastLogUtils.e("close file error");
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    FastLogUtils.e("close byte stream error");
                }
            }
        }

        return data;
    }

    /**
     * Lists only the names of a directory's direct children under files, in the order listFiles
     * returns them, which is not sorted. The uri must be persistent and local, and must name an
     * existing directory. An empty directory gives an empty array.
     */
    private void doReaddir(Object param, JSCallback callback, JSONObject promiseResult) {
        JSONObject jsonParam = (JSONObject) param;
        String uri = jsonParam.getString(PARAM_URI);

        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback, promiseResult);
            return;
        }

        if (!FileUtil.isPersistentLocalUri(uri)) {
            notifyFail(300, "  uri can not be listed", callback, promiseResult);
            return;
        }

        String filePath = FileUtil.transformToPath(sdkInstance(), uri);
        if (filePath == null) {
            notifyFail(300, " can not resolve dst uri", callback, promiseResult);
            return;
        }

        File dir = new File(filePath);
        if (!dir.exists() || !dir.isDirectory()) {
            notifyFail(300, " directory is not exist", callback, promiseResult);
            return;
        }

        File[] listFiles = dir.listFiles();
        if (listFiles == null) {
            notifyFail(300, "io error", callback, promiseResult);
            return;
        }

        JSONArray fileNameList = new JSONArray();
        for (File file : listFiles) {
            fileNameList.add(file.getName());
        }
        notifySuccess(PARAM_FILES, fileNameList, callback, promiseResult);
    }

    /**
     * Callback-only entry point for a file summary. The uri and the digest algorithm name are
     * passed on to doGetSummary.
     */
    @JSMethod(uiThread = false)
    public void summary(Object param, JSCallback callback) {
        if (!checkParamValid(param, callback)) {
            return;
        }
        JSONObject parameterObject = (JSONObject) param;
        String uri = parameterObject.getString(PARAM_URI);
        String digestAlgorithm = parameterObject.getString(PARAM_DIGEST_ALGORITHM);
        AppContext appContext = CommonUtils.checkedCast(sdkInstance(), FastSDKInstance.class, false).getAppContext();
        doGetSummary(appContext, uri, digestAlgorithm, callback);
    }

    /**
     * Returns FileInfo's detail JSON for a local regular file with a digest entry added. Only
     * "sha256" is accepted, in any letter case, and the digest is 64 lower-case hex characters.
     * Any other algorithm, or a hashing failure, leaves fileKey empty and is reported as "unknow
     * digest algorithm".
     */
    private void doGetSummary(AppContext appContext, String uri, String digestAlgorithm, JSCallback callback) {
        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback, null);
            return;
        }
        if (!FileUtil.isLocal(uri)) {
            notifyFail(300, "  uri can not be get", callback, null);
            return;
        }
        String filePath = FileUtil.transformToPath(sdkInstance(), uri);
        if (filePath == null) {
            notifyFail(300, " can not resolve  uri", callback, null);
            return;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            notifyFail(300, " file not exist", callback, null);
            return;
        }

        String fileKey = null;
        if (PARAM_DIGEST_ALGORITHM_SHA256.equalsIgnoreCase(digestAlgorithm)) {
            fileKey = getFileKey(file, "SHA-256");
        }
        if (TextUtils.isEmpty(fileKey)) {
            notifyFail(300, " unknow digest algorithm", callback, null);
            return;
        }
        FileInfo fileInfo = new FileInfo(appContext, file);
        JSONObject fileSummary = fileInfo.toDetailJson();
        fileSummary.put(PARAM_DIGEST, fileKey);
        if (callback != null) {
            callback.invoke(Result.builder().success(fileSummary));
        }
    }

    /**
     * Hashes the file in 1024-byte blocks and returns lower-case hex. Returns null for anything
     * that is not a regular file and for any exception, whether from an unknown algorithm name or
     * from I/O; success is only set once the whole stream has been read.
     */
    private static String getFileKey(File file, String keyAlgo) {
        final int fileStreamBufLen = 1024;
        if (!file.isFile()) {
            return null;
        }
        String key = null;
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[fileStreamBufLen];
        int realRead;
        boolean success = false;
        try {
            digest = MessageDigest.getInstance(keyAlgo);
            in = new FileInputStream(file);
            while ((realRead = in.read(buffer, 0, fileStreamBufLen)) != -1) {
                digest.update(buffer, 0, realRead);
            }
            success = true;
        } catch (Exception e) {
            digest = null;
            FastLogUtils.e("IO exception:");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    FastLogUtils.e("close IO exception:" + e.toString());
                }
            }
        }
        if (success && digest != null) {
            key = byteToHex(digest.digest());
        }
        return key;
    }


    /**
     * Turns each byte, masked to 0..255, into two hex digits, padding single digits with a leading
     * zero; for example {0x0a, (byte) 0xff} becomes "0aff".
     */
    private static String byteToHex(byte[] bytes) {
        String hex = "";
        StringBuilder hexBufStringBuilder = new StringBuilder(hex);
        for (int n = 0; n < bytes.length; n++) {
            String stmp = (java.lang.Integer.toHexString(bytes[n] & 0XFF));
            hexBufStringBuilder.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        hex = hexBufStringBuilder.toString();
        return hex.trim();
    }

    //*****************************
    // Helper
    //*****************************

    private boolean checkParamValid(Object data, JSONObject callback) {
        // This overload serves the Sync forms: the result object receives errors. A null result
        // object leaves nothing to report into, so it returns false with no message.
        if (callback == null) {
            return false;
        }

        // Rejecting non-JSONObject parameters and other instance types here is what lets every
        // worker cast param to JSONObject and the instance to FastSDKInstance.
        if (data == null || !(data instanceof JSONObject)) {
            notifyFail(202, "invalid param", null, callback);
            return false;
        }

        if (!(sdkInstance() instanceof FastSDKInstance)) {
            notifyFail(200, "invalid instance", null, callback);
            return false;
        }

        return true;
    }

    /**
     * Callback-form counterpart of the check above; its failures go to the callback, which may be
     * null, in which case the failure is not delivered anywhere.
     */
    private boolean checkParamValid(Object data, JSCallback callback) {
        if (data == null || !(data instanceof JSONObject)) {
            notifyFail(202, "invalid param", callback, null);
            return false;
        }

        if (!(sdkInstance() instanceof FastSDKInstance)) {
            notifyFail(200, "invalid instance", callback, null);
            return false;
        }

        return true;
    }

    /**
     * Used by copySync with writable set to false. With writable true the source must be a
     * persistent uri; with false the source is only checked for "..". The destination must always
     * be non-empty and persistent.
     */
    private boolean checkParamValid(String srcUri, String dstUri, boolean writable, JSONObject promiseResult) {
        if (TextUtils.isEmpty(srcUri)) {
            notifyFail(202, "src uri not define", null, promiseResult);
            return false;
        }

        if (writable) {
            if (!FileUtil.isPersistentUri(srcUri)) {
                notifyFail(300, " src uri is not writable", null, promiseResult);
                return false;
            }
        } else {
            if (srcUri.contains("..")) {
                notifyFail(202, " src uri is illegal path", null, promiseResult);
                return false;
            }
        }

        if (TextUtils.isEmpty(dstUri)) {
            notifyFail(202, "dest uri not define", null, promiseResult);
            return false;
        }

        if (!FileUtil.isPersistentUri(dstUri)) {
            notifyFail(300, " dest uri is not writable", null, promiseResult);
            return false;
        }

        return true;
    }

    /**
     * Sends the failure to the callback and also writes errMsg and errCode into the result object,
     * for each of the two that is non-null. It returns the result object, which may be null.
     */
    private JSONObject notifyFail(int code, String msg, JSCallback callback, JSONObject promiseResult) {
        if (callback != null) {
            callback.invoke(Result.builder().fail(msg, code));
        }
        if (promiseResult != null) {
            promiseResult.put(PARAM_ERROR_MESSAGE, msg);
            promiseResult.put(PARAM_ERROR_CODE, code);
        }

        return promiseResult;
    }

    /**
     * Success with {uri} only, sent to the callback as a fresh object and also written into the
     * result object when either is present.
     */
    private JSONObject notifySuccess(String uri, JSCallback callback, JSONObject promiseResult) {
        if (callback != null) {
            JSONObject ret = new JSONObject();
            ret.put(PARAM_URI, uri);
            callback.invoke(Result.builder().success(ret));
        }
        if (promiseResult != null) {
            promiseResult.put(PARAM_URI, uri);
        }

        return promiseResult;
    }

    /**
     * Success with {uri, key: value}; for example access replies {uri, access: true} and read
     * replies {uri, data: ...}.
     */
    private JSONObject notifySuccess(String uri, String key, Object valueObj, JSCallback callback,
                                        JSONObject promiseResult) {
        if (callback != null) {
            JSONObject ret = new JSONObject();
            ret.put(PARAM_URI, uri);
            ret.put(key, valueObj);
            callback.invoke(Result.builder().success(ret));
        }
        if (promiseResult != null) {
            promiseResult.put(PARAM_URI, uri);
            promiseResult.put(key, valueObj);
        }

        return promiseResult;
    }

    /**
     * The first argument is used as the key, not as a uri: notifySuccess("files", names, ...)
     * produces {files: [...]}.
     */
    private JSONObject notifySuccess(String uri, Object valueObj, JSCallback callback, JSONObject promiseResult) {
        if (callback != null) {
            JSONObject ret = new JSONObject();
            ret.put(uri, valueObj);
            callback.invoke(Result.builder().success(ret));
        }
        if (promiseResult != null) {
            promiseResult.put(uri, valueObj);
        }

        return promiseResult;
    }

    /**
     * Returns the inherited instance field; every worker resolves uris and gets its Context
     * through this accessor.
     */
    public QASDKInstance sdkInstance() {
        return mWXSDKInstance;
    }

    /**
     * Callback-only listing that overrides the parent class. It runs the same checks as listSync
     * but shapes the reply with FileInfo.toFileListJson. When the instance is not a
     * FastSDKInstance, the method returns without invoking the callback.
     */
    @JSMethod(uiThread = false)
    @Override
    public void list(Object param, JSCallback callback) {
        if (param != null && param instanceof JSONObject) {
            if (mWXSDKInstance instanceof FastSDKInstance) {
                JSONObject jsonParam = (JSONObject) param;
                String uri = jsonParam.getString(PARAM_URI);

                if (TextUtils.isEmpty(uri)) {
                    notifyFail(202, "uri not define", callback, null);
                    return;
                }

                if (!FileUtil.isPersistentLocalUri(uri)) {
                    notifyFail(300, "  uri can not be listed", callback, null);
                    return;
                }

                String filePathDirectory = FileUtil.transformToPath(mWXSDKInstance, uri);
                if (filePathDirectory == null) {
                    notifyFail(300, " can not resolve dst uri", callback, null);
                    return;
                }

                // list dir
                File folder = new File(filePathDirectory);
                File[] listFiles = folder.listFiles();

                if (listFiles == null) {
                    notifyFail(300, "io error", callback, null);
                    return;
                }

                int nbFile = listFiles.length;
                ArrayList<JSONObject> fileListResult = new ArrayList<>();
                AppContext appContext = ((FastSDKInstance) mWXSDKInstance).getAppContext();
                for (int i = 0; i < nbFile; i++) {
                    File file = listFiles[i];
                    FileInfo info = new FileInfo(appContext, file);
                    fileListResult.add(info.toDetailJson());
                }
                if (callback != null) {
                    callback.invoke(Result.builder().success(FileInfo.toFileListJson(fileListResult)));
                }
            }
        } else {
            notifyFail(202, "invalidParam", callback, null);
        }
    }

    /**
     * Callback-only entry point that opens a local file in another app, choosing the viewer type
     * from the fileType parameter.
     */
    @JSMethod(uiThread = false)
    public void document(Object param, JSCallback callback) {
        if (!checkParamValid(param, callback)) {
            return;
        }

        JSONObject jsonParam = (JSONObject) param;
        String uri = jsonParam.getString(PARAM_URI);
        String fileType = jsonParam.getString(PARAM_FILE_TYPE);

        FastSDKInstance sdkInstance = CommonUtils.checkedCast(sdkInstance(), FastSDKInstance.class, false);
        doOpenDocument(sdkInstance.getAppContext(), uri, fileType, callback);
    }

    private void doOpenDocument(AppContext appContext, String uri, String fileType, JSCallback callback) {
        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback, null);
            return;
        }

        if (!FileUtil.isLocal(uri)) {
            notifyFail(300, "  uri can not be get", callback, null);
            return;
        }

        String filePath = FileUtil.transformToPath(sdkInstance(), uri);
        if (filePath == null) {
            notifyFail(300, " can not resolve  uri", callback, null);
            return;
        }

        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            notifyFail(300, " file not exist", callback, null);
            return;
        }

        Intent intent = null;
        if ("doc".equalsIgnoreCase(fileType)
                || "docx".equalsIgnoreCase(fileType)) {
            intent = getWordFileIntent(sdkInstance().getContext(), filePath);
        } else if ("xls".equalsIgnoreCase(fileType)
                || "xlsx".equalsIgnoreCase(fileType)) {
            intent = getExcelFileIntent(sdkInstance().getContext(), filePath);
        } else if ("ppt".equalsIgnoreCase(fileType)
                || "pptx".equalsIgnoreCase(fileType)) {
            intent = getPptFileIntent(sdkInstance().getContext(), filePath);
        } else if ("pdf".equalsIgnoreCase(fileType)) {
            intent = getPdfFileIntent(sdkInstance().getContext(), filePath);
        } else if ("chm".equalsIgnoreCase(fileType)) {
            intent = getChmFileIntent(sdkInstance().getContext(), filePath);
        } else if ("txt".equalsIgnoreCase(fileType)) {
            intent = getTextFileIntent(sdkInstance().getContext(), filePath);
        } else {
            intent = getUnknownTypeFileIntent(sdkInstance().getContext(), filePath);
        }
        if (intent == null) {
            notifyFail(300, " file type is not setting or supported", callback, null);
            return;
        }
        if (sdkInstance().getContext() instanceof Activity) {
            Activity lastActivity = CommonUtils.checkedCast(sdkInstance().getContext(), Activity.class, true);
            try {
                lastActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                FastLogUtils.e("no activity to open document.");
                notifyFail(300, " no activity to open document", callback, null);
                return;
            }
            if (callback != null) {
                callback.invoke(Result.builder().success());
            }
        } else {
            notifyFail(300, " activity is not found", callback, null);
        }
    }

    private static Intent getWordFileIntent(Context mContext, String param) {

        Intent intent = null;

        try {

            File file = new File(param);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext,
                        mContext.getApplicationContext().getPackageName() +
                                ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/msword");

        } catch (Exception e) {

            FastLogUtils.e(TAG, "get file intent error");

        }

        return intent;

    }

    /**
     * Same construction as the Word intent but with the application/vnd.ms-excel type; returns
     * null when building fails, for example when FileProvider rejects the path.
     */
    private static Intent getExcelFileIntent(Context mContext, String param) {

        Intent intent = null;

        try {

            File file = new File(param);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext,
                        mContext.getApplicationContext().getPackageName() +
                                ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.ms-excel");

        } catch (Exception e) {

            FastLogUtils.e(TAG, "get file intent error");

        }

        return intent;

    }

    /**
     * Same construction with the application/vnd.ms-powerpoint type; a null return makes
     * doOpenDocument report the type as unsupported.
     */
    private static Intent getPptFileIntent(Context mContext, String param) {

        Intent intent = null;

        try {

            File file = new File(param);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext,
                        mContext.getApplicationContext().getPackageName() +
                                ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");

        } catch (Exception e) {

            FastLogUtils.e(TAG, "get file intent error");

        }

        return intent;

    }

    /**
     * Same construction with the text/plain type, used for the "txt" file type.
     */
    private static Intent getTextFileIntent(Context mContext, String param) {

        Intent intent = null;

        try {

            File file = new File(param);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext,
                        mContext.getApplicationContext().getPackageName() +
                                ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "text/plain");

        } catch (Exception e) {

            FastLogUtils.e(TAG, "get file intent error");

        }

        return intent;

    }

    /**
     * Same construction with the application/pdf type; addFlags combines with the flags already
     * set.
     */
    private static Intent getPdfFileIntent(Context mContext, String param) {

        Intent intent = null;

        try {

            File file = new File(param);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext,
                        mContext.getApplicationContext().getPackageName() +
                                ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");

        } catch (Exception e) {

            FastLogUtils.e(TAG, "get file intent error");

        }

        return intent;

    }

    /**
     * Same construction with the application/x-chm type, used for the "chm" file type.
     */
    private static Intent getChmFileIntent(Context mContext, String param) {

        Intent intent = null;

        try {

            File file = new File(param);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext,
                        mContext.getApplicationContext().getPackageName() +
                                ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/x-chm");

        } catch (Exception e) {

            FastLogUtils.e(TAG, "get file intent error");

        }

        return intent;

    }

    private static Intent getUnknownTypeFileIntent(Context mContext, String param) {

        Intent intent = null;

        try {

            File file = new File(param);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext,
                        mContext.getApplicationContext().getPackageName() +
                                ".FileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "*/*");

        } catch (Exception e) {

            FastLogUtils.e(TAG, "get file intent error");

        }

        return intent;

    }
}
