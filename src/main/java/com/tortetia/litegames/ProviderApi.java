package com.tortetia.litegames;

import android.database.Cursor;
import android.net.Uri;

/**
 * Answers one query path of InternalProcessProvider; the arguments are those of
 * ContentProvider.query.
 */
public interface ProviderApi {
    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
}
