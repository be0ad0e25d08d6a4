package com.huawei.appgallery.datastorage.provider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tortetia.litegames.DataStorageLog;
import com.huawei.secure.android.common.util.SafeString;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ConfigPathStrategy implements PathStrategy {
    private static final String TAG = "MyPathStrategy";
    private static final String SUFFIX = ".storagedata.provider";

    /**
     * Keyed by root name, which becomes the first URI path segment. The first registration of a
     * name is kept.
     */
    private final HashMap<String, RootConfig> rootsByName = new HashMap<String, RootConfig>();

    @Override
    public Uri getUriForFile(Context context, File file) {
        String path = null;
        try {
            // The canonical path resolves ".." and symbolic links, so the prefix comparison below
            // works on the real location.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            DataStorageLog.LOG.e(TAG, "error filePath,Failed to resolve canonical path for wisedist");
            return null;
        }
        // Find the most-specific root path
        Map.Entry<String, RootConfig> mostSpecific = null;
        for (Map.Entry<String, RootConfig> root : rootsByName.entrySet()) {
            RootConfig rootConfig = root.getValue();
            final String rootPath = rootConfig.root.getPath();
            // The check is a directory-aware path prefix plus the root's suffix. When several roots
            // match, the one with the longest path wins.
            if (isUnderRoot(path, rootPath) && path.endsWith(rootConfig.suffix) && (mostSpecific == null || rootPath.length() > mostSpecific.getValue().root.getPath().length())) {
                mostSpecific = root;
            }
        }

        if (mostSpecific == null) {
            DataStorageLog.LOG.e(TAG, "error specificEntry,Failed to find configured root that contains");
            return null;
        }

        // Start at first char of path under root
        String filePath = mostSpecific.getValue().root.getPath();
        final String rootName = mostSpecific.getKey();
        // The relative part is the path after the root and its separator. For example, root
        // /data/files and path /data/files/a/b.apk give "a/b.apk". A root ending in "/" has no
        // extra separator to skip.
        if (filePath.endsWith("/")) {
            filePath = SafeString.substring(path, filePath.length());
        } else {
            filePath = SafeString.substring(path, filePath.length() + 1);
        }

        // Encode the tag and path separately
        filePath = Uri.encode(rootName) + '/' + Uri.encode(filePath, "/");
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + SUFFIX).encodedPath(filePath).build();
    }

    @Override
    public void addConfig(String name, RootConfig rootConfig) {
        // Duplicate names are checked before empty names; a repeat is ignored with an info log
        // rather than replacing the earlier root.
        if (rootsByName.containsKey(name)) {
            DataStorageLog.LOG.i(TAG, "config has been added:" + name);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            DataStorageLog.LOG.e(TAG, "error name,Name must not be empty");
            return;
        }

        if (rootConfig == null || rootConfig.root == null || TextUtils.isEmpty(rootConfig.suffix)) {
            DataStorageLog.LOG.e(TAG, "error rootConfig");
            return;
        }

        try {
            // The root is canonicalized once at registration, replacing the field on the caller's
            // RootConfig, so later comparisons use the canonical form.
            rootConfig.root = rootConfig.root.getCanonicalFile();
        } catch (IOException e) {
            DataStorageLog.LOG.e(TAG, "error rootFile");
            return;
        }
        rootsByName.put(name, rootConfig);
    }

    @Override
    public File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        // The encoded path has the form "/name/rest" and is split at the first slash after the
        // leading one. For example, "/games/a%20b.zip" gives tag "games" and path "a b.zip".
        final int splitIndex = path.indexOf('/', 1);
        final String tag = Uri.decode(SafeString.substring(path, 1, splitIndex));
        path = Uri.decode(SafeString.substring(path, splitIndex + 1));

        final RootConfig rootConfig = rootsByName.get(tag);
        if (rootConfig == null) {
            DataStorageLog.LOG.e(TAG, "Unable to find configured root for");
            return null;
        }

        File file = new File(rootConfig.root, path);
        try {
            // Canonicalizing collapses ".." segments, so the check below catches a decoded path
            // such as "../x" that would leave the root.
            file = file.getCanonicalFile();
        } catch (IOException e) {
            DataStorageLog.LOG.e(TAG, "error uriPath,Failed to resolve canonical path for");
            return null;
        }

        if (!isUnderRoot(file.getPath(), rootConfig.root.getPath())) {
            DataStorageLog.LOG.e(TAG, "Resolved path jumped beyond configured root");
            return null;
        }

        if (!file.getPath().endsWith(rootConfig.suffix)) {
            DataStorageLog.LOG.e(TAG, "Resolved path error suffix");
            return null;
        }

        return file;
    }

    /**
     * A prefix match alone is not enough; the root must end at a separator or at the end of the
     * path. For example, root /data/app matches /data/app and /data/app/x but not /data/apple.
     */
    private static boolean isUnderRoot(String path, String rootPath) {
        return path.startsWith(rootPath) && (rootPath.endsWith("/") || path.length() == rootPath.length()
            || path.charAt(rootPath.length()) == '/');
    }
}
