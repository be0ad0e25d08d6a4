/*
 * Serves files from configured directories to other apps through content URIs. Root directories
 * come from an XML resource: the block under the authority element whose name matches the
 * provider's authority is parsed into a WalletPathStrategy. That strategy is kept in a static
 * cache keyed by authority and shared by the static getUriForFile and every provider instance.
 * attachInfo loads the strategy for the declared authority; query, getType, openFile and delete
 * load it from the URI's authority if it is still missing, then map the URI to a file through it.
 * Insert and update are refused.
 */
package com.huawei.quickgame.quickmodule.api.module.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class ShareFileProvider extends ContentProvider {
    private static final String ATTR_NAME_WALLET = "name";

    private static final String ATTR_PATH_WALLET = "path";

    public static final String AUTHRIOTY_SUFFIX = ".fastappfileprovider";

    /**
     * Default projection for query and the only columns it can return; any other requested column
     * is dropped.
     */
    private static final String[] COLUMNS_WALLET = {"_display_name", "_size"};

    /**
     * Base directory for root-path entries, the file-system root.
     */
    private static final File DEVICE_ROOT = new File(File.separator);

    private static final String META_DATA_FILE_PROVIDER_PATHS_WALLET = "android.support.FILE_PROVIDER_PATHS";

    /**
     * Per-authority strategy cache; every read and write happens while synchronized on this map,
     * and only non-null strategies are stored.
     */
    private static final HashMap<String, PathStrategy> S_W_CACHE = new HashMap<>();

    private static final String TAG = "ShareFileProvider";

    private static final String TAG_AUTHORITY_WALLET = "authority";

    private static final String TAG_CACHE_PATH_WALLET = "cache-path";

    private static final String TAG_EXTERNAL_WALLET = "external-path";

    private static final String TAG_FILES_PATH_WALLET = "files-path";

    private static final String TAG_ROOT_PATH_WALLET = "root-path";

    private static final int WALLET_FILEPATH_RESID = R.xml.fastapp_file_paths;

    /**
     * Strategy of this instance, set in attachInfo or on the first URI call; once set, later URIs
     * are resolved with it whatever their authority.
     */
    private PathStrategy mWStrategy;

    /**
     * Appends each non-null segment as a child path, so a missing path attribute yields the base
     * directory itself; for example base /data/files with segment share gives /data/files/share.
     */
    private static File buildPath(File file, String... segments) {
        int length = segments.length;
        File result = file;
        for (int i = 0; i < length; i++) {
            String segment = segments[i];
            if (segment != null) {
                result = new File(result, segment);
            }
        }
        return result;
    }

    /**
     * Returns true when a strategy is available, loading it from the URI's authority on first
     * need; a null URI or an authority with no matching resource block gives false, which callers
     * turn into their empty or default answer.
     */
    private boolean checkWalletStrategy(Uri uri) {
        if (mWStrategy != null) {
            return true;
        }
        if (uri == null) {
            return false;
        }
        String authority = uri.getAuthority();
        mWStrategy = getWalletPathStrategy(getContext(), authority);
        return mWStrategy != null;
    }

    /**
     * Returns the first count entries; count must not exceed the array length or arraycopy throws.
     */
    private static Object[] copyOf(Object[] source, int count) {
        Object[] copy = new Object[count];
        System.arraycopy(source, 0, copy, 0, count);
        return copy;
    }

    private static String[] copyOf(String[] source, int count) {
        String[] copy = new String[count];
        System.arraycopy(source, 0, copy, 0, count);
        return copy;
    }

    /**
     * Chooses the base directory from the element tag: root-path, files-path, cache-path or
     * external-path; any other tag returns null, and parseWalletPathStrategy then skips that
     * element.
     */
    private static File findTarget(Context context, String tagName, String path) {
        File file;
        if (ShareFileProvider.TAG_ROOT_PATH_WALLET.equals(tagName)) {
            file = buildPath(DEVICE_ROOT, path);
        } else if (ShareFileProvider.TAG_FILES_PATH_WALLET.equals(tagName)) {
            file = buildPath(context.getFilesDir(), path);
        } else if (ShareFileProvider.TAG_CACHE_PATH_WALLET.equals(tagName)) {
            file = buildPath(context.getCacheDir(), path);
        } else if (ShareFileProvider.TAG_EXTERNAL_WALLET.equals(tagName)) {
            file = buildPath(Environment.getExternalStorageDirectory(), path);
        } else {
            FastLogUtils.d(ShareFileProvider.TAG, "Other cases.");
            file = null;
        }
        return file;
    }

    /**
     * Returns null when no resource block matches the authority; otherwise the strategy builds the
     * URI and throws IllegalArgumentException if the file lies under none of its roots.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        PathStrategy walletPathStrategy = getWalletPathStrategy(context, authority);
        if (walletPathStrategy == null) {
            return null;
        }
        return walletPathStrategy.getUriForFile(file);
    }

    private static PathStrategy getWalletPathStrategy(Context context, String authority) {
        PathStrategy pathStrategy;
        // Lookup, parse and insert run under one lock, so concurrent callers see one parsed
        // strategy per authority; a null result is not cached, so an unmatched authority is parsed
        // again on every call.
        synchronized (S_W_CACHE) {
            pathStrategy = S_W_CACHE.get(authority);
            if (pathStrategy == null) {
                try {
                    pathStrategy = parseWalletPathStrategy(context, authority);
                    if (pathStrategy != null) {
                        S_W_CACHE.put(authority, pathStrategy);
                    }
                } catch (IOException e) {
                    // Resource read and XML errors are rethrown unchecked as
                    // IllegalArgumentException with the cause attached.
                    throw new IllegalArgumentException("share Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
                } catch (XmlPullParserException e) {
                    throw new IllegalArgumentException("share Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
                }
            }
        }
        return pathStrategy;
    }

    // Maps a file mode string to ParcelFileDescriptor mode flags.
    private static int modeToMode(String mode) {
        // Accepts only r, w, wt, wa, rw and rwt, with w and wt giving the same flags; any other
        // string, including null, throws IllegalArgumentException, which openFile passes on to its
        // caller.
        if ("r".equals(mode)) {
            return 268435456;
        }
        if ("w".equals(mode) || "wt".equals(mode)) {
            return 738197504;
        }
        if ("wa".equals(mode)) {
            return 704643072;
        }
        if ("rw".equals(mode)) {
            return 939524096;
        }
        if ("rwt".equals(mode)) {
            return 1006632960;
        }
        throw new IllegalArgumentException("Invalid mode: " + mode);
    }

    /**
     * Returns a strategy only if it finds an authority element whose name equals authority after
     * ${applicationId} is replaced with the package name; otherwise returns null. An empty
     * authority returns null before the resource is opened.
     */
    private static PathStrategy parseWalletPathStrategy(Context context, String authority) throws IOException, XmlPullParserException {
        WalletPathStrategy walletPathStrategy = null;
        if (TextUtils.isEmpty(authority)) {
            return null;
        }
        // Roots are collected into this candidate, which is returned only if a matching authority
        // element was seen.
        WalletPathStrategy candidate = new WalletPathStrategy(authority);
        XmlResourceParser xml = context.getResources().getXml(WALLET_FILEPATH_RESID);
        if (xml == null) {
            return null;
        }
        boolean authorityMatched = false;
        try {
        // Reads events until event code 1 or the closing tag of the matched authority; start tags
        // (code 2) are handled below, and other events are only logged.
        while (true) {
            int next = xml.next();
            if (next == 1) {
                break;
            }
            if (next == 2) {
                String name = xml.getName();
                if (name.equals(TAG_AUTHORITY_WALLET)) {
                    // Example: with package com.example, the name
                    // ${applicationId}.fastappfileprovider matches the authority
                    // com.example.fastappfileprovider.
                    if (xml.getAttributeValue(null, "name").replace("${applicationId}", context.getPackageName()).equals(authority)) {
                        authorityMatched = true;
                    }
                } else if (authorityMatched) {
                    String attributeValue = xml.getAttributeValue(null, "name");
                    File findTarget = findTarget(context, name, xml.getAttributeValue(null, ATTR_PATH_WALLET));
                    if (findTarget != null) {
                        candidate.addRoot(attributeValue, findTarget);
                    }
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                }
            } else if (next == 3) {
                // Closing the matched authority element ends the scan, so elements of later blocks
                // are never added.
                if (xml.getName().equals(TAG_AUTHORITY_WALLET) && authorityMatched) {
                    break;
                }
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
        } finally {
            // The parser is closed whether the loop ends normally or by an exception.
            xml.close();
        }
        if (authorityMatched) {
            walletPathStrategy = candidate;
        }
        return walletPathStrategy;
    }

    @Override // android.content.ContentProvider
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        // The base attachInfo runs first; the provider must then be unexported and grant URI
        // permissions, or SecurityException is thrown before any strategy is loaded.
        super.attachInfo(context, providerInfo);
        if (providerInfo.exported) {
            throw new SecurityException("ProviderInfo is exported");
        } else if (!providerInfo.grantUriPermissions) {
            throw new SecurityException("no permissions");
        } else {
            mWStrategy = ShareFileProvider.getWalletPathStrategy(context, providerInfo.authority);
        }
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!checkWalletStrategy(uri)) {
            return 0;
        }
        // Returns 1 when File.delete succeeds and 0 when it fails or no strategy is available;
        // getFileForUri throws for unknown roots or for paths outside them.
        return mWStrategy.getFileForUri(uri).delete() ? 1 : 0;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        if (!checkWalletStrategy(uri)) {
            return "application/octet-stream";
        }
        // The type comes only from the file name: the text after the last character matched by
        // lastIndexOf is looked up in MimeTypeMap, and no match or an unknown suffix gives
        // application/octet-stream.
        File fileForUri = mWStrategy.getFileForUri(uri);
        int lastIndexOf = fileForUri.getName().lastIndexOf(46);
        if (lastIndexOf >= 0) {
            String name = fileForUri.getName();
            String substring = name.substring(lastIndexOf + 1);
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(substring);
            return mimeTypeFromExtension != null ? mimeTypeFromExtension : "application/octet-stream";
        }
        return "application/octet-stream";
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("insert not allowed");
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        return true;
    }

    @Override // android.content.ContentProvider
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!checkWalletStrategy(uri)) {
            throw new FileNotFoundException("share no found file");
        }
        // The URI must resolve under a configured root, and the mode goes through modeToMode, so
        // an unsupported mode throws IllegalArgumentException rather than FileNotFoundException.
        return ParcelFileDescriptor.open(mWStrategy.getFileForUri(uri), ShareFileProvider.modeToMode(mode));
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!checkWalletStrategy(uri)) {
            // Without a strategy the result is an empty cursor with the default columns and no
            // rows.
            return new MatrixCursor(COLUMNS_WALLET, 1);
        }
        File fileForUri = mWStrategy.getFileForUri(uri);
        // A null projection selects both default columns.
        String[] columns = projection != null ? projection : COLUMNS_WALLET;
        String[] columnNames = new String[columns.length];
        Object[] values = new Object[columns.length];
        int i = 0;
        int length = columns.length;
        // Known columns are kept in requested order and i counts them; for example projection
        // {_size, title, _display_name} yields columns {_size, _display_name} with i = 2. Both
        // arrays are then trimmed to i entries before the single row is added.
        for (int i2 = 0; i2 < length; i2++) {
            String column = columns[i2];
            if ("_display_name".equals(column)) {
                columnNames[i] = "_display_name";
                values[i] = fileForUri.getName();
                i++;
            } else if ("_size".equals(column)) {
                columnNames[i] = "_size";
                // File.length gives 0 for a file that does not exist.
                values[i] = Long.valueOf(fileForUri.length());
                i++;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
        String[] copyOf = copyOf(columnNames, i);
        Object[] copyOf2 = copyOf(values, i);
        MatrixCursor matrixCursor = new MatrixCursor(copyOf, 1);
        matrixCursor.addRow(copyOf2);
        return matrixCursor;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update not allowed");
    }
}
