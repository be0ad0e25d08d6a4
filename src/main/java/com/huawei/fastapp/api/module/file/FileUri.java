/*
 * Resolves a script-supplied file address into a local path or a content-style uri, in one of
 * three roles: source, destination or generic. Each resolve method stores its outcome in shared
 * fields that are read later through the getters. On failure it reports code 300 with a message to
 * the callback and returns false. A trailing separator in the address marks a directory target.
 */
package com.huawei.fastapp.api.module.file;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.io.File;

public class FileUri {
    private String resolvedUri;
    private String uri;
    private String fileName;
    private boolean srcIsUri;
    private File file;

    public FileUri(String uri) {
        this.uri = uri;
        this.file = null;
    }

    private boolean hasScheme(String uri) {
        Uri parsedUri = Uri.parse(uri);
        return (!TextUtils.isEmpty(parsedUri.getScheme()));
    }

    /**
     * A null callback silently drops the failure, but the boolean result still tells the caller.
     */
    private void reportFail(int code, String desc, JSCallback cb) {
        if (cb != null) {
            cb.invoke(Result.builder().fail(desc, code));
        }
    }

    public File getFile() {
        return file;
    }

    public boolean resolveSrc(FastSDKInstance instance, JSCallback cb) {
        if (FileUtil.isLocal(uri)) {
            resolvedUri = FileUtil.transformFastPath(instance, uri);
            if (resolvedUri == null) {
                reportFail(300, " src uri is not valid", cb);
                return false;
            }
            // A resolved value with a scheme is kept as a uri: srcIsUri is set and the name is the
            // last segment of its display path. file stays unset, so the checks below see only the
            // trailing separator.
            if (hasScheme(resolvedUri)) {
                srcIsUri = true;
                String displayName =
                        FileUtil.getFilePathFromUri(Uri.parse(resolvedUri), instance.getContext());
                if (TextUtils.isEmpty(displayName)) {
                    reportFail(300, " src uri is not valid", cb);
                    return false;
                }
                fileName =
                        displayName.substring(displayName.lastIndexOf(File.separator) + 1);
            } else {
                file = new File(resolvedUri);
                fileName = file.getName();
            }

            // A source must name a file, so a trailing separator or an existing directory fails
            // before the existence check.
            if (uri.endsWith(File.separator) || (file != null && file.isDirectory())) {
                reportFail(300, " src uri can not be a directory", cb);
                return false;
            }
            if (file != null && !file.exists()) {
                reportFail(300, " can not resolve src uri", cb);
                return false;
            }
            return true;
        }
        reportFail(300, " can not resolve src uri", cb);
        return false;
    }

    public boolean resolveDest(FastSDKInstance instance, JSCallback cb) {
        resolvedUri = FileUtil.transformFastPath(instance, uri);
        if (resolvedUri == null) {
            reportFail(300, " dest uri is not valid", cb);
            return false;
        }
        // For a directory destination the File is created only for checking. A missing directory
        // passes, and a separator is appended to resolvedUri.
        if (uri.endsWith(File.separator)) {
            file = new File(resolvedUri);
            if (file.exists() && !file.isDirectory()) {
                reportFail(300, " dest uri exists,but is not a directory",
                        cb);
                return false;
            }
            resolvedUri = resolvedUri + File.separator;
        }
        return true;
    }

    public String getFileName() {
        return fileName;
    }

    public String getResolvedUri() {
        return resolvedUri;
    }

    public boolean resolveUri(FastSDKInstance instance, JSCallback cb) {
        resolvedUri = FileUtil.transformFastPath(instance, uri);
        if (resolvedUri == null) {
            reportFail(300, "uri is not valid", cb);
            return false;
        }
        if (uri.endsWith(File.separator)) {
            file = new File(resolvedUri);
            if (file.exists() && !file.isDirectory()) {
                reportFail(300, "uri exists,but is not a directory", cb);
                return false;
            }
            resolvedUri = resolvedUri + File.separator;
        }
        return true;
    }

    public boolean isSrcUri() {
        return srcIsUri;
    }
}
