/*
 * Checks a quick-app uri before a file transfer and records what it resolves to. Each validate
 * method converts the raw uri with FileUtil.transformFastPath. On failure it reports to the JS
 * callback with code 300 and returns false; on success it leaves the resolved uri, file, name and
 * remote flag for the getters. The validate methods share these fields, so the getters reflect
 * whichever call ran last on this instance.
 */
package com.huawei.fastapp.api.module.file;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.utils.AppFileUtils;

import java.io.File;

public class FileTransferValidator {
    private String rawUri;

    private String resolvedUri;

    private String name;

    private boolean remote;

    private File file = null;

    public FileTransferValidator(String uri) {
        this.rawUri = uri;
    }

    private boolean hasScheme(String uri) {
        return !TextUtils.isEmpty(Uri.parse(uri).getScheme());
    }

    /**
     * With a null callback failures go unreported, but the boolean return value still signals
     * them.
     */
    private void reportFailure(int code, String message, JSCallback callback) {
        if (callback != null) {
            callback.invoke(Result.builder().fail(message, code));
        }
    }

    public boolean validateDestination(FastSDKInstance app, JSCallback callback) {
        resolvedUri = FileUtil.transformFastPath(app, rawUri);
        if (resolvedUri == null) {
            reportFailure(300, " dest uri is not valid", callback);
            return false;
        }

        // A trailing separator marks a directory target. An existing non-directory at that path is
        // rejected, and the resolved uri is given a trailing separator so it also names a
        // directory.
        if (rawUri.endsWith(File.separator)) {
            file = new File(resolvedUri);
            if (file.exists() && !file.isDirectory()) {
                reportFailure(300, " dest uri exists,but is not a directory", callback);
                return false;
            }

            resolvedUri = resolvedUri + File.separator;
        }

        return true;
    }

    public boolean validateSource(FastSDKInstance app, JSCallback callback) {
        // The raw uri is checked before it is transformed.
        if (!AppFileUtils.isValidPath(rawUri)) {
            reportFailure(300, " can not resolve src uri", callback);
            return false;
        }
        resolvedUri = FileUtil.transformFastPath(app, rawUri);
        if (resolvedUri == null) {
            reportFailure(300, " src uri is not valid", callback);
            return false;
        }
        String supposedName;
        // A uri with a scheme is a remote source, and its name comes from the path looked up
        // through the content system. Otherwise it is a local file named after its last path
        // segment; a path ending in /docs/a.txt gives the name a.txt.
        if (hasScheme(resolvedUri)) {
            remote = true;
            String path = FileUtil.getFilePathFromUri(Uri.parse(resolvedUri), app.getContext());
            if (TextUtils.isEmpty(path)) {
                reportFailure(300, " src uri is not valid", callback);
                return false;
            }
            supposedName = path.substring(path.lastIndexOf(File.separator) + 1);
        } else {
            file = new File(resolvedUri);
            supposedName = file.getName();
        }

        name = supposedName;

        // On a fresh instance, file is set only on the local branch, so the directory and
        // existence checks on file apply only to local sources. The trailing-separator check
        // applies to both.
        if (rawUri.endsWith(File.separator) || (file != null && file.isDirectory())) {
            reportFailure(300, " src uri can not be a directory", callback);
            return false;
        }

        if (file != null && !file.exists()) {
            reportFailure(300, " can not resolve src uri", callback);
            return false;
        }

        return true;
    }

    /**
     * Runs the same checks as validateDestination, with messages that do not name the uri's role.
     */
    public boolean validateUri(FastSDKInstance app, JSCallback callback) {
        resolvedUri = FileUtil.transformFastPath(app, rawUri);
        if (resolvedUri == null) {
            reportFailure(300, "uri is not valid", callback);
            return false;
        }

        if (rawUri.endsWith(File.separator)) {
            file = new File(resolvedUri);
            if (file.exists() && !file.isDirectory()) {
                reportFailure(300, "uri exists,but is not a directory", callback);
                return false;
            }

            resolvedUri = resolvedUri + File.separator;
        }

        return true;
    }

    public File getFile() {
        return file;
    }

    public String getName3() {
        return name;
    }

    public String getResolvedUri() {
        return resolvedUri;
    }

    public boolean isRemote() {
        return remote;
    }
}
