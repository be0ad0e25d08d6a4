/*
 * Holds named root directories for one content authority and converts between files under them and
 * content URIs whose path is a root name followed by a relative path. ShareFileProvider's XML
 * parser adds the roots, which are stored in canonical form. getUriForFile uses them to build
 * URIs, and getFileForUri uses them to resolve URIs and check their bounds.
 */
package com.huawei.quickgame.quickmodule.api.module.share;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class WalletPathStrategy implements PathStrategy {
    /**
     * Maps root name to canonical directory; adding a name again replaces its earlier root.
     */
    private final HashMap<String, File> mWalletRoots = new HashMap<>();

    private final String mWalletAuthority;

    public WalletPathStrategy(String authority) {
        mWalletAuthority = authority;
    }

    public void addRoot(String name, File file) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("share Name must not be empty");
        }
        try {
            // Canonical form lets the prefix checks compare against resolved paths.
            mWalletRoots.put(name, file.getCanonicalFile());
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for root");
        }
    }

    @Override // com.huawei.quickgame.quickmodule.api.module.share.PathStrategy
    public File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        // The text from index 1 up to the searched character is the root name, and the decoded
        // rest is the relative path; if no match is found, indexOf is -1 and
        // IllegalArgumentException is thrown.
        int indexOf = encodedPath.indexOf(47, 1);
        if (indexOf < 1 || encodedPath.length() < indexOf + 1) {
            throw new IllegalArgumentException("share: uriPath substring out of index");
        }
        String rootName = Uri.decode(encodedPath.substring(1, indexOf));
        String relativePath = Uri.decode(encodedPath.substring(indexOf + 1));
        File root = this.mWalletRoots.get(rootName);
        if (root != null) {
            try {
                // The relative path is canonicalized and must stay under the root; for root /r, a
                // relative path of ../x resolves to /x and throws SecurityException.
                File canonicalFile = new File(root, relativePath).getCanonicalFile();
                if (isUnderRoot(canonicalFile.getPath(), root.getPath())) {
                    return canonicalFile;
                }
                throw new SecurityException("share: Resolved path jumped beyond configured root");
            } catch (IOException e) {
                throw new IllegalArgumentException("share: Failed to resolve canonical path for");
            }
        } else {
            throw new IllegalArgumentException("share: Unable to find configured root for");
        }
    }

    @Override // com.huawei.quickgame.quickmodule.api.module.share.PathStrategy
    public Uri getUriForFile(File file) {
        try {
            String canonicalPath = file.getCanonicalPath();
            Map.Entry<String, File> entry = null;
            for (Map.Entry<String, File> candidate : mWalletRoots.entrySet()) {
                String path = candidate.getValue().getPath();
                // The deepest containing root wins: with roots /d/files and /d/files/share, the
                // file /d/files/share/a.png uses the second root, with relative path a.png.
                if (isUnderRoot(canonicalPath, path) && (entry == null || path.length() > entry.getValue().getPath().length())) {
                    entry = candidate;
                }
            }
            if (entry == null) {
                throw new IllegalArgumentException("share: Failed to find configured root that contains");
            }
            String rootPath = entry.getValue().getPath();
            // A root ending in / such as the file-system root already includes the separator, so
            // only its length is skipped; otherwise one more character is dropped, and a file
            // equal to the root gets an empty relative path.
            if (rootPath.endsWith("/")) {
                String relativePath = canonicalPath.substring(rootPath.length());
                // The root name is fully encoded, while the relative path keeps its separators
                // because Uri.encode is told to allow /.
                return new Uri.Builder().scheme("content").authority(mWalletAuthority).encodedPath(Uri.encode(entry.getKey()) + '/' + Uri.encode(relativePath, "/")).build();
            } else {
                String relativePath = canonicalPath.length() > rootPath.length() ? canonicalPath.substring(rootPath.length() + 1) : "";
                return new Uri.Builder().scheme("content").authority(mWalletAuthority).encodedPath(Uri.encode(entry.getKey()) + '/' + Uri.encode(relativePath, "/")).build();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for wallet");
        }
    }

    private static boolean isUnderRoot(String path, String rootPath) {
        // Appending the separator before the prefix test stops /d/files2 from counting as under
        // /d/files.
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }
}
