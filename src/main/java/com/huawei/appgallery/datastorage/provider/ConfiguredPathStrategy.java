/*
 * Maps files to content URIs and back for an authority built from the package name, using named
 * roots registered through addRoot. getUriForFile canonicalizes the file, findUriForPath picks the
 * longest registered root that contains it and whose suffix matches, and buildUri encodes the root
 * name plus the remaining relative path. getFileForUri reverses this: the first path segment
 * selects the root, and the rest is resolved under it, canonicalized, and rejected unless it stays
 * under that root and ends with the suffix. Roots must be added before either lookup can succeed.
 */
package com.huawei.appgallery.datastorage.provider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.LogProxy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据分发路径策略配置类
 */
class ConfiguredPathStrategy implements PathStrategy {

    private static final String TAG = "MyPathStrategy";

    private static final String SCHEME_CONTENT = "content";

    /**
     * Root name to config; the name becomes the first URI path segment and is the lookup key in
     * getFileForUri.
     */
    private final HashMap<String, RootConfig> roots = new HashMap<>();

    /**
     * 利用配置root信息来继续文件目录判断，获得到文件的uri路径
     */
    private Uri findUriForPath(Context context, String canonicalPath) {
        // Longest-prefix match: roots /data/a and /data/a/b both contain /data/a/b/x.db, and
        // /data/a/b wins because its path is longer. Stays null when no root contains the path
        // with a matching suffix.
        Map.Entry<String, RootConfig> specificEntry = null;

        for (Map.Entry<String, RootConfig> root : roots.entrySet()) {
            final RootConfig rootConfig = root.getValue();

            final String rootPath = rootConfig.root.getPath();
            if (isUnderRoot(canonicalPath, rootPath) && canonicalPath.endsWith(rootConfig.suffix)
                    && (specificEntry == null
                    || rootPath.length() > specificEntry.getValue().root.getPath().length())) {
                specificEntry = root;
            }
        }

        if (specificEntry == null) {
            LogProxy.LOG.error(TAG, "error specificEntry,Failed to find configured root that contains");
            return null;
        }

       return buildUri(context, canonicalPath, specificEntry);
    }

    private Uri buildUri(Context context, String canonicalPath, Map.Entry<String, RootConfig> specificEntry){


        // Start at first char of path under root
        final String rootPath = specificEntry.getValue().root.getPath();
        String path;

        // Skips the root and its separator so the path is relative: root /data/a with
        // /data/a/b/c.txt gives b/c.txt; a root already ending in '/' needs no extra character
        // skipped.
        if (rootPath.endsWith("/")) {
            path = SafeString.substring(canonicalPath,rootPath.length());
        } else {
            path = SafeString.substring(canonicalPath,rootPath.length() + 1);
        }

        String foundUtilPath = specificEntry.getKey();
        // The root name is fully encoded, while the relative path keeps '/' unencoded so its
        // segments survive, giving for example name/b/c.txt under the package name followed by
        // .storagedata.provider.
        foundUtilPath =  Uri.encode(foundUtilPath);
        foundUtilPath += "/";
        foundUtilPath +=  Uri.encode(path, "/");
        return new Uri.Builder()
                .scheme(SCHEME_CONTENT)
                .authority(context.getPackageName() + ".storagedata.provider")
                .encodedPath(foundUtilPath)
                .build();
    }

    /**
     * Matches the root itself or anything beneath it; appending '/' stops /data/ab from counting
     * as under /data/a.
     */
    private static boolean isUnderRoot(String path, String rootPath) {
        return path.equals(rootPath)
                || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }

    @Override
    public Uri getUriForFile(Context context,File file) {
        String path;
        try {
            // The canonical form resolves symlinks and '..', so the prefix comparison against the
            // canonical roots compares like with like.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            LogProxy.LOG.error(TAG, "error filePath,Failed to resolve canonical path for wisedist");
            return null;
        }
        Uri foundUri = findUriForPath(context,path);
        return foundUri;
    }

    @Override
    public void addRoot(String name, RootConfig root) {
        // The first registration of a name wins; later ones with the same name are ignored.
        if(roots.containsKey(name)) {
            LogProxy.LOG.debug(TAG,"config has been added:"+name);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            LogProxy.LOG.error(TAG, "error name,Name must not be empty");
            return;
        }

        try {
            if (root == null || TextUtils.isEmpty(root.suffix)) {
                LogProxy.LOG.error(TAG, "error rootConfig");
                return;
            }
            // Stored canonical so comparisons with canonical file paths line up; this replaces the
            // root field on the caller's object.
            root.root = root.root.getCanonicalFile();
        } catch (IOException e) {
            LogProxy.LOG.error(TAG, "error rootFile");
            return;
        }

        roots.put(name,root);
    }

    /**
     * 根据uri路径获得文件路径
     */
    @Override
    public File getFileForUri(Uri uri) {

        // The encoded path will be like "/name/path/to/files/"
        String path = uri.getEncodedPath();

        // For /name/b/c.txt, splitIndex is 5, giving tag name and path b/c.txt, both then decoded.
        final int splitIndex = path.indexOf('/', 1);
        final String tag = Uri.decode(SafeString.substring(path,1, splitIndex));
        path = Uri.decode(SafeString.substring(path,splitIndex + 1));

        final RootConfig root = roots.get(tag);
        if (root == null) {
            LogProxy.LOG.error(TAG, "Unable to find configured root for");
            return null;
        }

        File file = new File(root.root, path);
        try {
            file = file.getCanonicalFile();
        } catch (IOException e) {
            LogProxy.LOG.error(TAG, "error uriPath,Failed to resolve canonical path for");
            return null;
        }

        // Canonicalizing before this prefix check rejects paths whose '..' segments leave the
        // root.
        if (!isUnderRoot(file.getPath(), root.root.getPath())) {
            LogProxy.LOG.error(TAG, "Resolved path jumped beyond configured root");
            return null;
        }

        if(file.getPath().endsWith(root.suffix))
            return file;
        LogProxy.LOG.error(TAG, "Resolved path error suffix");
        return null;
    }
}
