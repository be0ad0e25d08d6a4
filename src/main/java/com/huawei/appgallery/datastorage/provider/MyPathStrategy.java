/*
 * Maps files to content URIs and back through named roots. addConfig stores a root under a name
 * after making its directory canonical. getUriForFile makes the file path canonical and picks the
 * deepest root that contains it and whose suffix it ends with. It then writes the root name and
 * relative path into a content URI under the package's authority. getFileForUri reverses this, and
 * returns null for any result outside its root or with another suffix.
 */
package com.huawei.appgallery.datastorage.provider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.DataStorageLog;
import com.tortetia.litegames.RootConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class MyPathStrategy implements PathStrategy {
    private static final String LOG_TAG = "MyPathStrategy";
    private static final String AUTHORITY_SUFFIX = ".storagedata.provider";
    private final HashMap<String, RootConfig> rootConfigs = new HashMap();

    @Override
    public void addConfig(String name, RootConfig rootEntity) {
        // The duplicate check comes first, so a later config under an existing name is ignored
        // even when it is valid.
        if (this.rootConfigs.containsKey(name)) {
            DataStorageLog.LOG.i("MyPathStrategy", "config has been added:" + name);
        } else if (TextUtils.isEmpty(name)) {
            DataStorageLog.LOG.e("MyPathStrategy", "error name,Name must not be empty");
        } else if (rootEntity != null && !TextUtils.isEmpty(rootEntity.suffix)) {
            try {
                // A canonical root lets the prefix checks compare it against canonical file paths;
                // the passed-in config object is changed in place.
                rootEntity.rootFile = rootEntity.rootFile.getCanonicalFile();
            } catch (IOException e) {
                DataStorageLog.LOG.e("MyPathStrategy", "error rootFile");
                return;
            }

            this.rootConfigs.put(name, rootEntity);
        } else {
            DataStorageLog.LOG.e("MyPathStrategy", "error rootConfig");
        }

    }

    @Override
    public Uri getUriForFile(Context context, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            DataStorageLog.LOG.e("MyPathStrategy", "error filePath,Failed to resolve canonical path for wisedist");
            return null;
        }

        return this.getUriForPath(context, path);
    }

    @Override
    public File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        // 47 is '/', so splitIndex is the slash after the root name: for the encoded path
        // "/docs/a%20b.txt" the tag is "docs" and the file name is "a b.txt".
        int splitIndex = path.indexOf(47, 1);
        String tag = Uri.decode(SafeString.substring(path, 1, splitIndex));
        String fileName = Uri.decode(SafeString.substring(path ,splitIndex + 1));
        RootConfig info = this.rootConfigs.get(tag);
        if (info == null) {
            DataStorageLog.LOG.e("MyPathStrategy", "Unable to find configured root for");
            return null;
        } else {
            File file = new File(info.rootFile, fileName);

            try {
                // Canonicalizing resolves ".." segments, so a name such as "../x" ends up outside
                // the root and fails the check below.
                file = file.getCanonicalFile();
            } catch (IOException e) {
                DataStorageLog.LOG.e("MyPathStrategy", "error uriPath,Failed to resolve canonical path for");
                return null;
            }

            // Both checks use the canonical path, so a file comes back only if it lies in the root
            // and ends with that root's suffix.
            if (!isUnderRoot(file.getPath(), info.rootFile.getPath())) {
                DataStorageLog.LOG.e("MyPathStrategy", "Resolved path jumped beyond configured root");
                return null;
            } else if (!file.getPath().endsWith(info.suffix)) {
                DataStorageLog.LOG.e("MyPathStrategy", "Resolved path error suffix");
                return null;
            } else {
                return file;
            }
        }
    }

    // Picks the configured root with the longest path that contains the file and matches its suffix
    private Uri getUriForPath(Context context, String path) {
        Map.Entry<String, RootConfig> mostSpecific = null;
        for (Map.Entry<String, RootConfig> specific : this.rootConfigs.entrySet()) {
            RootConfig info = specific.getValue();
            String rootPath = info.rootFile.getPath();
            if (isUnderRoot(path, rootPath) && path.endsWith(info.suffix)
                    && (mostSpecific == null || rootPath.length() > mostSpecific.getValue().rootFile.getPath().length())) {
                mostSpecific = specific;
            }
        }

        if (mostSpecific == null) {
            DataStorageLog.LOG.e("MyPathStrategy", "error specificEntry,Failed to find configured root that contains");
            return null;
        }

        return this.buildUriForEntry(context, path, mostSpecific);
    }

    private static boolean isUnderRoot(String path, String rootPath) {
        // Requiring a trailing "/" stops a sibling such as /data/files2 counting as under
        // /data/files; a path equal to the root itself counts.
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }

    private Uri buildUriForEntry(Context context, String path, Map.Entry<String, RootConfig> entry) {

        String rootPath = entry.getValue().rootFile.getPath();
        String encodePath;
        // Drops the root and its separator: root /data/files with path /data/files/a/b.txt leaves
        // "a/b.txt".
        if (rootPath.endsWith("/")) {
            encodePath = SafeString.substring(path, rootPath.length());
        } else {
            encodePath = SafeString.substring(path, rootPath.length() + 1);
        }

        // The root name is fully encoded while the relative path keeps its slashes, which lets
        // getFileForUri split at the first slash after the leading one and decode each part.
        encodePath = Uri.encode(entry.getKey())
                + '/'
                + Uri.encode(encodePath, "/");
        return (new Uri.Builder()).scheme("content").authority(context.getPackageName() + ".storagedata.provider")
                .encodedPath(encodePath).build();
    }
}
