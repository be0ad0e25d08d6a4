/*
 * Exposes files under named roots to other apps as content URIs, handing all path mapping to one
 * shared PathStrategy. Callers register roots with addRoot and build URIs with getUriForFile. The
 * system later calls attachInfo, query, getType and openFile, and query and openFile turn the URI
 * back into a file through the same strategy. attachInfo records the provider's authority, which
 * openFile compares against, so attachInfo must run before openFile. Access is read-only: insert,
 * delete and update log an error and return a fixed value.
 */
package com.huawei.appgallery.datastorage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortetia.litegames.DataStorageLog;

import java.io.File;
import java.io.FileNotFoundException;

public class CommonFileProvider extends ContentProvider {
    private static final String TAG = "CommonFileProvider";
    /**
     * Columns reported when query is given a null projection.
     */
    private static final String[] DEFAULT_PROJECTION = new String[]{"_display_name", "_size"};

    /**
     * Static, so roots added through addRoot are seen by every provider instance and by the static
     * getUriForFile.
     */
    private static PathStrategy strategy = new ConfigPathStrategy();
    private String authority;

    @Nullable
    public static Uri getUriForFile(Context context, @NonNull File file) {
        return strategy.getUriForFile(context, file);
    }

    public static void addRoot(String name, @NonNull RootConfig rootConfig) {
        strategy.addConfig(name, rootConfig);
    }

    /**
     * Keeps the first newSize entries. newSize must not exceed objects.length or arraycopy throws;
     * in query the count is at most the array length.
     */
    private static Object[] copyObjects(final Object[] objects, final int newSize) {
        Object[] result = new Object[newSize];
        System.arraycopy(objects, 0, result, 0, newSize);
        return result;
    }

    private static String[] copyStrings(final String[] strings, final int newSize) {
        String[] result = new String[newSize];
        System.arraycopy(strings, 0, result, 0, newSize);
        return result;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // Rejects a manifest entry that exports the provider or lacks grantUriPermissions, so
        // other apps can reach files only through per-URI grants.
        if (info.exported) {
            throw new SecurityException("WiseDist Provider must not be exported");
        }
        if (!info.grantUriPermissions) {
            throw new SecurityException("WiseDist Provider must grant uri permissions");
        }
        this.authority = info.authority;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = strategy.getFileForUri(uri);
        if (file == null) {
            return null;
        }

        String[] cols = projection;
        if (projection == null) {
            cols = DEFAULT_PROJECTION;
        }
        // The arrays are sized for every requested column, unknown columns are skipped, and the
        // arrays are then trimmed to the filled count. For example, projection {"_size", "title"}
        // leaves colIndex at 1 and yields one column "_size" holding the file length.
        String[] colNames = new String[cols.length];
        int colIndex = 0;
        Object[] values = new Object[cols.length];
        for (String col : cols) {
            if ("_display_name".equals(col)) {
                colNames[colIndex] = "_display_name";
                values[colIndex] = file.getName();
                colIndex++;
            } else if ("_size".equals(col)) {
                colNames[colIndex] = "_size";
                values[colIndex] = file.length();
                colIndex++;
            }
        }
        colNames = copyStrings(colNames, colIndex);
        values = copyObjects(values, colIndex);
        // The cursor holds exactly one row, describing the single resolved file.
        final MatrixCursor cursor = new MatrixCursor(colNames, 1);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String ext = "application/octet-stream";
        // The suffix test runs on the whole URI string. For example, ".../game.apk" is looked up
        // in MimeTypeMap. Other suffixes, or a missing MimeTypeMap entry, give
        // application/octet-stream.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            if (uri.toString().endsWith("apk")) {
                ext = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
                if (ext == null) {
                    ext = "application/octet-stream";
                }
            } else if (uri.toString().endsWith("zip")) {
                ext = MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip");
                if (ext == null) {
                    ext = "application/octet-stream";
                }
            }
        }
        return ext;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Not supported
        DataStorageLog.LOG.e(TAG, "unsupport insert");
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Not supported
        DataStorageLog.LOG.e(TAG, "unsupport delete");
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DataStorageLog.LOG.e(TAG, "unsupport update");
        // Not supported
        return -1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (uri == null) {
            return null;
        }
        // Refuses URIs that have no authority or that name a different authority than the one
        // recorded in attachInfo.
        if (uri.getAuthority() == null || !uri.getAuthority().equals(this.authority)) {
            return null;
        }
        File file = strategy.getFileForUri(uri);
        if (file == null) {
            return null;
        }
        // Only names ending in apk or zip are opened. The strategy has already enforced the root's
        // own suffix.
        if (!(file.getName().endsWith("apk") || file.getName().endsWith("zip"))) {
            DataStorageLog.LOG.e(TAG, "can not open this file.");
            return null;
        }
        // Always opened read-only, whatever the mode argument asks for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

    }

}
