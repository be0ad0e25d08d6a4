package com.huawei.appgallery.downloadengine.impl.apkparser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;

/**
 * Resolves file and content Uris through the app's content resolver.
 */
public class AndroidUriHost implements UriHost {
    private final Context context;

    public AndroidUriHost(Context context) {
        this.context = context;
    }

    /**
     * A file Uri gives the last part of its path; a content Uri gives its display name.
     */
    @Override
    public String getFileNameFromUri(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() == null ? null : new File(uri.getPath()).getName();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public ParcelFileDescriptor openUriAsParcelFd(Uri uri) throws Exception {
        return context.getContentResolver().openFileDescriptor(uri, "r");
    }
}
