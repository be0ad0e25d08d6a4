/*
 * Each call parses a uri made by buildUri and opens a ContextPreferences accessor on the file
 * named by the first path segment. It then reads, writes or removes the key named by the second
 * segment. Nothing is kept between calls: every handler builds a fresh accessor from getContext(),
 * so onCreate has nothing to prepare.
 */
package com.huawei.fastapp.app.storage.dpreference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.fastapp.utils.HostUtil;

import java.util.List;

/**
 * Serves the preference files to every process of the app. A uri names the file, the key and the
 * value type: content://AUTHORITY/prefName/key/type, with type 1 boolean (as 1 or 0), 2 string,
 * 3 int and 4 long. A query answers one row with the column "value", or no cursor at all when the
 * key is absent; update writes the "value" of the values, delete removes the key.
 */
public class PreferenceProvider extends ContentProvider {
    /**
     * The authority is built from the host's package name, so each host gets its own. Android
     * routes calls here only when the manifest declares the provider under this same string.
     */
    public static final String AUTHORITY = HostUtil.getHostPackageName() + ".dpreference";

    private static final String COLUMN_VALUE = "value";

    private static final int TYPE_BOOLEAN = 1;

    private static final int TYPE_STRING = 2;

    private static final int TYPE_INT = 3;

    private static final int TYPE_LONG = 4;

    public static Uri buildUri(String prefName, String key, int type) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(prefName).appendPath(key)
            .appendPath(String.valueOf(type)).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private PrefsAccessor accessorOf(Uri uri) {
        return new ContextPreferences(getContext(), segment(uri, 0));
    }

    /**
     * Every handler goes through here, so a path that is not exactly three segments (name, key,
     * type) throws IllegalArgumentException before any file is touched.
     */
    private static String segment(Uri uri, int index) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 3) {
            throw new IllegalArgumentException("unsupported uri: " + uri);
        }
        return segments.get(index);
    }

    /**
     * A non-numeric type segment throws the same exception as an unknown type number.
     */
    private static int typeOf(Uri uri) {
        try {
            return Integer.parseInt(segment(uri, 2));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("unsupported type: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        PrefsAccessor accessor = accessorOf(uri);
        String key = segment(uri, 1);
        // The key is checked before the type is parsed, so an absent key returns null even when
        // the type segment is invalid.
        if (!accessor.hasKey(key)) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {COLUMN_VALUE}, 1);
        switch (typeOf(uri)) {
            case TYPE_BOOLEAN:
                // A cursor row has no boolean column, so the value goes out as 1 or 0 and the
                // reader must compare an int.
                cursor.addRow(new Object[] {accessor.getBoolean2(key, false) ? 1 : 0});
                break;
            case TYPE_STRING:
                cursor.addRow(new Object[] {accessor.getString2(key, null)});
                break;
            case TYPE_INT:
                cursor.addRow(new Object[] {accessor.getInt2(key, 0)});
                break;
            case TYPE_LONG:
                cursor.addRow(new Object[] {accessor.getLong2(key, 0L)});
                break;
            default:
                throw new IllegalArgumentException("unsupported type: " + uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is written and 0 is returned. This runs before the uri is checked, so a bad uri
        // with empty values does not throw.
        if (values == null || !values.containsKey(COLUMN_VALUE)) {
            return 0;
        }
        PrefsAccessor accessor = accessorOf(uri);
        String key = segment(uri, 1);
        switch (typeOf(uri)) {
            case TYPE_BOOLEAN:
                // A null or unconvertible value writes false, just as null ints and longs below
                // write 0.
                accessor.putBoolean2(key, Boolean.TRUE.equals(values.getAsBoolean(COLUMN_VALUE)));
                break;
            case TYPE_STRING:
                accessor.putString2(key, values.getAsString(COLUMN_VALUE));
                break;
            case TYPE_INT:
                Integer intValue = values.getAsInteger(COLUMN_VALUE);
                accessor.putInt2(key, intValue == null ? 0 : intValue);
                break;
            case TYPE_LONG:
                Long longValue = values.getAsLong(COLUMN_VALUE);
                accessor.putLong2(key, longValue == null ? 0L : longValue);
                break;
            default:
                throw new IllegalArgumentException("unsupported type: " + uri);
        }
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The count from update is dropped, so the uri is returned even when nothing was written.
        update(uri, values, null, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 1 whether or not the key existed.
        accessorOf(uri).remove2(segment(uri, 1));
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
