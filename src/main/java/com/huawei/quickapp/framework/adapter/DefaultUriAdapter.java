package com.huawei.quickapp.framework.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.quickapp.framework.QASDKInstance;

/**
 * URI adapter used when the host sets none: a relative URI is resolved against the bundle URL of
 * the instance, like a link in a web page; any other URI is kept.
 */
public class DefaultUriAdapter implements URIAdapter {
    @Override
    public Uri rewrite(QASDKInstance instance, String type, Uri uri) {
        if (uri == null || !uri.isRelative() || instance == null || TextUtils.isEmpty(instance.getBundleUrl())) {
            return uri;
        }
        Uri base = Uri.parse(instance.getBundleUrl());
        if (base.isRelative()) {
            return uri;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        Uri.Builder builder = base.buildUpon().clearQuery().fragment(null);
        if (path.startsWith("/")) {
            builder.path(path);
        } else {
            String basePath = base.getPath() == null ? "/" : base.getPath();
            int slash = basePath.lastIndexOf('/');
            builder.path((slash >= 0 ? basePath.substring(0, slash + 1) : "/") + path);
        }
        builder.encodedQuery(uri.getEncodedQuery());
        builder.encodedFragment(uri.getEncodedFragment());
        return builder.build();
    }
}
