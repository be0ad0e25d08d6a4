/*
 * Captures a file's uri, size, modification time and kind when constructed and turns them into
 * JSON objects for script callbacks. The second constructor can also walk a directory tree
 * recursively into nested JSON, so the detail output carries every descendant. toFileListJson is a
 * static helper that wraps already built JSON entries under a single list key and uses no
 * instance.
 */
package com.huawei.fastapp.api.module.file;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.utils.FileStorageHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileInfo {
    private static final String TAG = "FileInfo";
    private static final String TYPE_FILE = "file";
    private static final String TYPE_DIR = "dir";
    private static final String KEY_FILE_LIST = "fileList";
    private static final String KEY_URI = "uri";
    private static final String KEY_LENGTH = "length";
    private static final String KEY_LAST_MODIFIED_TIME = "lastModifiedTime";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SUB_FILES = "subFiles";
    private String uri;
    private long size;
    private long lastModified;
    private String type;
    private JSONArray subFiles;

    public FileInfo(AppContext appContext, File file) {
        // All fields stay at their defaults for a null file. If the canonical path fails, uri
        // stays null while the fields set before it keep their values.
        if (file != null) {
            try {
                size = FileStorageHelper.getFileSize(file);
                // Anything that is not a regular file is recorded as dir.
                if (file.isFile()) {
                    type = TYPE_FILE;
                } else {
                    type = TYPE_DIR;
                }
                lastModified = file.lastModified();
                uri = FileUtil.transformToUri(appContext, file.getCanonicalPath());
            } catch (IOException e) {
                FastLogUtils.e(TAG, "getCanonicalFile occurs exception.");
            }
        }
    }

    /**
     * Builds one JSON object per child with the same keys as toDetailJson, recursing into each
     * subdirectory so the output mirrors the tree depth-first. Example: a directory holding a.txt
     * and sub/b.txt yields two entries. The second is typed dir and has its own subFiles array
     * holding b.txt. Entry order follows listFiles, which guarantees none.
     */
    private JSONArray buildSubFiles(AppContext context, File file) {
        JSONArray array = new JSONArray();
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a readable directory, and that case and an
        // empty directory both give an empty array.
        if (files == null || files.length == 0) {
            return array;
        }
        for (File child : files) {
            String path = null;
            JSONObject info = new JSONObject();
            try {
                path = child.getCanonicalPath();
            } catch (IOException e) {
                // The child is still added, with its uri taken from a null path.
                FastLogUtils.eF(TAG, "can not get file path");
            }
            info.put(KEY_URI, FileUtil.transformToUri(context, path));
            info.put(KEY_LENGTH, FileStorageHelper.getFileSize(child));
            info.put(KEY_LAST_MODIFIED_TIME, child.lastModified());

            if (child.isDirectory()) {
                info.put(KEY_TYPE, TYPE_DIR);
                info.put(KEY_SUB_FILES, buildSubFiles(context, child));
            } else {
                info.put(KEY_TYPE, TYPE_FILE);
            }
            array.add(info);
        }
        return array;
    }

    public FileInfo(AppContext appContext, File file, boolean bSubFiles) {
        if (file != null) {
            try {
                size = FileStorageHelper.getFileSize(file);
                if (file.isFile()) {
                    type = TYPE_FILE;
                } else {
                    type = TYPE_DIR;
                }
                lastModified = file.lastModified();
                uri = FileUtil.transformToUri(appContext, file.getCanonicalPath());
                // Subfiles are built only for directories, and only when requested. Otherwise
                // subFiles is null, and toDetailJsonWithSubFiles puts that null under subFiles.
                if (TYPE_DIR.equals(type) && bSubFiles) {
                    subFiles = buildSubFiles(appContext, file);
                } else {
                    subFiles = null;
                }
            } catch (IOException e) {
                FastLogUtils.e(TAG, "getCanonicalFile occurs exception.");
            }
        }
    }

    public static JSONObject toFileListJson(List<JSONObject> fileInfos) {
        JSONArray fileList = new JSONArray();
        // A null or empty list still produces an object holding an empty fileList array.
        if (fileInfos != null && fileInfos.size() > 0) {
            for (Object fileInfo : fileInfos) {
                fileList.add(fileInfo);
            }
        }
        JSONObject fileListData = new JSONObject();
        try {
            fileListData.put(KEY_FILE_LIST, fileList);
        } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException except) {
            FastLogUtils.w(TAG, "Convert to json failed! error=" + except.toString());
        }
        return fileListData;
    }

    /**
     * Uses the values cached at construction, so it reflects the file as it was then.
     */
    public JSONObject toDetailJson() {
        JSONObject fileDetail = new JSONObject();
        try {
            fileDetail.put(KEY_URI, uri);
            fileDetail.put(KEY_LENGTH, size);
            fileDetail.put(KEY_LAST_MODIFIED_TIME, lastModified);
            fileDetail.put(KEY_TYPE, type);
        } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException except) {
            FastLogUtils.w(TAG, "getFileDetail failed! error=" + except.toString());
        }
        return fileDetail;
    }

    public JSONObject toDetailJsonWithSubFiles() {
        JSONObject fileDetail = new JSONObject();
        try {
            fileDetail.put(KEY_URI, uri);
            fileDetail.put(KEY_LENGTH, size);
            fileDetail.put(KEY_LAST_MODIFIED_TIME, lastModified);
            fileDetail.put(KEY_TYPE, type);
            fileDetail.put(KEY_SUB_FILES, subFiles);
        } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException except) {
            FastLogUtils.eF(TAG, "getFileDetail failed! error=");
        }
        return fileDetail;
    }
}
