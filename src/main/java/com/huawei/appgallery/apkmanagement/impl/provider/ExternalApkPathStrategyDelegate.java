/*
 * Maps between files and content Uris whose path is the tag externalapkfile followed by the file's
 * encoded canonical path. getUriForFile builds such a Uri under the authority given at
 * construction, and getFileForUri reverses it, rejecting any other tag. ExternalApkFileProvider
 * uses this mapping to open and describe files.
 */
package com.huawei.appgallery.apkmanagement.impl.provider;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.appgallery.apkmanagement.impl.constant.ApkManagementConstants;
import com.huawei.secure.android.common.util.SafeString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ExternalApkPathStrategyDelegate implements PathStrategy {

    private final String mWiseDistAuthority;

    /**
     * Tag that prefixes the file path in every Uri of this provider.
     */
    protected static final String AVAILABLE_TAG_PATH = "externalapkfile";

    ExternalApkPathStrategyDelegate(String authority) {
        mWiseDistAuthority = authority;
    }

    /**
     * getFileForUri
     */
    public File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        // Encoded path looks like: /externalapkfile/<encoded file path>
        int splitIndex = path.indexOf('/', 1);
        String tag = Uri.decode(SafeString.substring(path, 1, splitIndex));
        if (!AVAILABLE_TAG_PATH.equals(tag)) {
            throw new IllegalArgumentException("unsupport tag");
        }

        String apkPath = Uri.decode(SafeString.substring(path, splitIndex + 1));
        File file = new File(apkPath);
        try {
            // Canonicalising resolves symbolic links and dot segments; an IOException becomes
            // IllegalArgumentException.
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException(
                "wisedist: Failed to resolve canonical path for");
        }
        return file;
    }

    @Override @NonNull
    public List<String> getSupportFileExtension() {
        // A new list on each call, so callers may change it; the provider matches both suffixes
        // against the end of the Uri string.
        List<String> supportFileExtension = new ArrayList<>(2);
        supportFileExtension.add("apk");
        supportFileExtension.add("apk.1");
        return supportFileExtension;
    }

    /**
     * getUriForFile
     */
    public Uri getUriForFile(File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for wisedist");
        }

        // Uri.encode escapes everything in the canonical path except the slash, so path separators
        // stay readable; the tag is then put in front of the encoded path.
        String pathToEncode = AVAILABLE_TAG_PATH
            + Uri.encode(path, ApkManagementConstants.SymbolValues.URL_DIVIDE_SYMBOL);

        return new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(mWiseDistAuthority)
            .encodedPath(pathToEncode)
            .build();
    }
}
