/*
 * A PathNode for a content Uri on API 19 or later. getName asks UriNameResolver on every call,
 * caches nothing and may return null.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Uri document.
 */
@RequiresApi(19)
class UriDocument extends PathNode {
    private Context context;
    private Uri uri;

    UriDocument(@Nullable PathNode parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    @Nullable
    public String getName() {
        return UriNameResolver.resolveName(context, uri);
    }
}
