/*
 * Content provider that serves external APK files read-only through content Uris, with the
 * Uri-to-file mapping delegated to the PathStrategy from ExternalApkPathStrategy. attachInfo
 * refuses an exported provider or one without Uri grants, so other apps reach a file only through
 * a per-Uri permission grant, and it records the authority. openFile checks that authority and the
 * file suffix, then resolves and opens the file. getType and query report the APK MIME type,
 * display name and size, and every write operation throws.
 */
package com.huawei.appgallery.apkmanagement.impl.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 通过content Uri以只读方式提供外部apk文件，文件与Uri的对应关系由ExternalApkPathStrategy维护
 */
public class ExternalApkFileProvider extends ContentProvider {
    private static final String[] COLUMNS = {
        OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    /**
     * Set in attachInfo from the manifest entry; openFile returns null for any Uri whose authority
     * differs.
     */
    private String authority;

    @Override
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        super.attachInfo(context, providerInfo);
        // Throwing here aborts attaching the provider, so it never serves files while
        // misconfigured.
        if (providerInfo.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!providerInfo.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
        authority = providerInfo.authority;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (uri == null) {
            return null;
        }
        // authority不匹配
        if (!(uri.getAuthority() != null && uri.getAuthority().equals(authority))) {
            return null;
        }

        // 后缀格式非法
        if (!checkExtension(uri.toString(), ExternalApkPathStrategy.getPathStrategy(getContext()).getSupportFileExtension())) {
            return null;
        }

        // getFileForUri throws IllegalArgumentException when the tag is not externalapkfile, and
        // ParcelFileDescriptor.open throws FileNotFoundException for a missing file; the file is
        // opened read-only whatever mode was requested.
        return ParcelFileDescriptor.open(
                ExternalApkPathStrategy.getPathStrategy(getContext()).getFileForUri(uri),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * A plain suffix test on the whole Uri string: a Uri ending in "a.apk" matches "apk" and one
     * ending in "a.apk.1" matches "apk.1". The first match returns true, and an empty list returns
     * false.
     */
    private boolean checkExtension(String filePath, List<String> extensions) {
        for (String extension : extensions) {
            if (filePath.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override @NonNull
    public String getType(@NonNull Uri uri) {
        // Null or empty Uris get the generic binary type.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return "application/octet-stream";
        }
        List<String> fileExtensions = ExternalApkPathStrategy.getPathStrategy(getContext()).getSupportFileExtension();

        for (String extension : fileExtensions) {
            if (uri.toString().endsWith(extension)) {
                // Every supported suffix, including apk.1, is reported with the type the platform
                // maps to the apk extension. If the platform has none, the loop goes on and the
                // method ends in the generic binary type.
                String mgr = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
                if (mgr != null) {
                    return mgr;
                }
            }
        }

        return "application/octet-stream";
    }

    @Nullable @Override
    public Cursor query(
            @NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // ContentProvider has already checked granted permissions
        if (uri == null) {
            return null;
        }
        // The file is resolved even when only unknown columns are requested, so a wrong tag throws
        // IllegalArgumentException here.
        final File file = ExternalApkPathStrategy.getPathStrategy(getContext()).getFileForUri(uri);

        // A null projection means both default columns, display name and size.
        if (projection == null) {
            projection = COLUMNS;
        }

        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        // Only the two openable columns are filled, and i counts the matches, so unknown names are
        // skipped. Example: projection {DISPLAY_NAME, "foo", SIZE} gives i = 2, cols
        // {DISPLAY_NAME, SIZE} and values {file name, length in bytes}.
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = file.length();
            }
        }

        // Trims both arrays to the i matched columns so the cursor has no null column names.
        cols = copyOf(cols, i);
        values = copyOf(values, i);

        // One row, describing the single file behind the Uri.
        final MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(values);
        return cursor;
    }

    /**
     * Copies the first newLength entries; this needs newLength no larger than original.length,
     * which holds because i never exceeds projection.length.
     */
    private static String[] copyOf(String[] original, int newLength) {
        final String[] result = new String[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    private static Object[] copyOf(Object[] original, int newLength) {
        final Object[] result = new Object[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    @Nullable @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // The provider is read-only; insert, update and delete all throw.
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
        @Nullable String selection,@Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
        @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
