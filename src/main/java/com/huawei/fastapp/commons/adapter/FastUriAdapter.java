/*
 * Rewrites resource URIs into file URIs for the framework. A relative URI is resolved against the
 * running app's path, an internal-scheme URI is mapped to a file path, and any other URI, or null,
 * is returned unchanged.
 */
package com.huawei.fastapp.commons.adapter;

import android.net.Uri;

import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.adapter.URIAdapter;

import java.io.File;

/**
 * fastui adapter
 */
public class FastUriAdapter implements URIAdapter {

    private static final String TAG = "FastUriAdapter";
    @Override
    public Uri rewrite(QASDKInstance instance, String type, Uri uri) {
        if (uri == null) {
            return uri;
        }
        Uri newUri = uri;
        if (uri.isRelative()) {
            // A relative URI is rewritten only for a FastSDKInstance; any other instance gets the
            // URI back as is.
            if (instance instanceof FastSDKInstance) {
                String filePath = ((FastSDKInstance) instance).getAppContext().resolveAppPath(uri.toString());
                newUri = Uri.fromFile(new File(filePath));
            }
        } else if ("internal".equalsIgnoreCase(uri.getScheme())) {
            newUri = Uri.fromFile(new File(FileUtil.transformToPath(instance, uri.toString())));
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        return newUri;
    }
}
