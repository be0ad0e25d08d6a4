package com.huawei.fastapp.api.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.fastapp.commons.bi.BiUtils;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.SubPackageUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.tortetia.litegames.EncodingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FileUtil {
    private static final String TMP_PREFIX = "internal://tmp/";

    private static final String CACHE_PREFIX = "internal://cache/";

    private static final String FILES_PREFIX = "internal://files/";

    private static final String MASS_PREFIX = "internal://mass/";

    private static final String WEBAPP_SCHEME = "webapp";

    /**
     * Base of the size units: each step in SIZE_UNITS is a factor of 1024.
     */
    private static final int UNIT_SIZE = 1024;

    private static final Map<String, String> EXT_FILE_MAP = new ConcurrentHashMap<>();

    private static final String TAG = "FileUtil";

    /**
     * Optional game path resolver; resolveOtherPath consults it only for game instances, and it
     * stays null until setGamePackagePath is called.
     */
    private static IGamePackagePath gamePackagePath;

    /**
     * Provider authorities whose URI path is used directly as a file path by getFilePathFromUri,
     * after an optional "/root" prefix is stripped.
     */
    private static final List<String> TRUSTED_PROVIDER_AUTHORITIES = Arrays.asList(
            "com.huawei.hidisk.fileprovider", "com.huawei.filemanager.share.fileprovider",
            "com.hihonor.hidisk.fileprovider", "com.hihonor.filemanager.share.fileprovider");

    /**
     * Indexed by the unit level computed in formatFileSize; a level of 9 or more has no entry, and
     * that method returns an empty string for it.
     */
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"};

    /**
     * Pure prefix test; a null uri throws a NullPointerException instead of returning false.
     */
    public static boolean isTmpUri(String uri) {
        return uri.startsWith(TMP_PREFIX);
    }

    public static boolean isLocalUri(String uri) {
        return uri.startsWith(CACHE_PREFIX) || uri.startsWith(FILES_PREFIX)
                || uri.startsWith(MASS_PREFIX) || uri.startsWith(TMP_PREFIX);
    }

    public static boolean isValidExternalUri(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            FastLogUtils.e(TAG, "transExternalPath uri is empty");
            return false;
        }

        FastLogUtils.d(TAG, "isValidExternalPath, uri: " + uri.toString());
        String uriStr = uri.toString().toLowerCase(Locale.ROOT);
        if (!uriStr.startsWith("file://") && !uriStr.startsWith("content://")) {
            return false;
        }
        // Any ".." in the text is rejected outright, before any path resolution, so no traversal
        // segment can reach the later checks.
        if (uriStr.contains("..")) {
            FastLogUtils.e(TAG, "uri is not valid");
            return false;
        }

        // For file URIs the canonical path is also checked, because a symlink or a redundant
        // segment can hide a private directory that a plain substring test on the raw URI would
        // miss.
        String canonicalPath = null;
        if (uriStr.startsWith("file://") && uri.getPath() != null) {
            canonicalPath = getCanonicalPath(uri.getPath());
        }
        if (isHostPrivatePath(uriStr) || (canonicalPath != null
                && isHostPrivatePath(canonicalPath.toLowerCase(Locale.ROOT)))) {
            FastLogUtils.e(TAG, "uri is not valid");
            return false;
        }

        // Rejects content URIs served by the host's own file provider authority (host package name
        // + ".fileprovider").
        if (uriStr.contains(HostUtil.getHostPackageName() + ".fileprovider")) {
            FastLogUtils.e(TAG, "uri is not valid");
            return false;
        }
        return true;
    }

    /**
     * Substring test against the three standard private data roots of the host package for user 0;
     * callers pass lower-cased text.
     */
    private static boolean isHostPrivatePath(String path) {
        return path.contains("/data/data/" + HostUtil.getHostPackageName())
                || path.contains("/data/user/0/" + HostUtil.getHostPackageName())
                || path.contains("/data/user_de/0/" + HostUtil.getHostPackageName());
    }

    /**
     * Identical in logic to isPersistentLocalUri: cache, files and mass URIs, tmp excluded.
     */
    public static boolean isPersistentUri(String uri) {
        return uri.startsWith(CACHE_PREFIX) || uri.startsWith(FILES_PREFIX)
                || uri.startsWith(MASS_PREFIX);
    }

    public static boolean isRemoteUri(final String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        String lowerCaseUri = uri.trim().toLowerCase(Locale.ENGLISH);
        return isHttpUri(lowerCaseUri) || lowerCaseUri.startsWith("ftps://")
                || lowerCaseUri.startsWith("rtsp://");
    }

    private static boolean isHttpUri(String lowerCaseUri) {
        return lowerCaseUri.startsWith("http://") || lowerCaseUri.startsWith("https://")
                || lowerCaseUri.startsWith("ftp://");
    }

    /**
     * set game package path
     *
     * @param iGamePackagePath iGamePackagePath
     */
    public static void setGamePackagePath(IGamePackagePath iGamePackagePath) {
        // Replaces any earlier resolver; passing null turns off game-path resolution in
        // resolveOtherPath.
        gamePackagePath = iGamePackagePath;
    }

    /**
     * Appends each byte's unsigned hex form, with b & 0xFF keeping negative bytes in the range 0
     * to 255.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte b : bytes) {
            ret.append(Integer.toHexString(b & 0xFF));
        }
        return ret.toString();
    }

    /**
     * transformToPath
     *
     * @param fastSDKInstance instance
     * @param uri             uri
     * @return transform result
     */
    public static String transformFastPath(FastSDKInstance fastSDKInstance, final String uri) {
        // A null instance or a remote uri yields null; a null uri gives false from isLocal, so it
        // returns null at the next check.
        if (fastSDKInstance == null) {
            FastLogUtils.e(TAG, "instance is null!");
            return null;
        }
        if (!isLocal(uri)) {
            FastLogUtils.e(TAG, "uri is not local uri!");
            return null;
        }
        if (uri.startsWith("internal://")) {
            // The whole internal URI is validated first, so a bad path is rejected before any
            // prefix branch builds a file path.
            if (!AppFileUtils.isValidPath(uri)) {
                FastLogUtils.e(TAG, "uri is err : " + uri);
                return null;
            }
            if (uri.startsWith(FILES_PREFIX)) {
                final String relativePath = uri.substring(17);
                String rootDirPath = getCanonicalPath(
                        fastSDKInstance.getAppContext().getTempDir());

                // An empty relative part resolves to the root directory itself; an invalid one
                // gives null.
                return resolveCanonicalChild(rootDirPath, relativePath);
            } else if (uri.startsWith(CACHE_PREFIX)) {
                final String relativePath = uri.substring(17);
                String filesDirPath = getCanonicalPath(
                        fastSDKInstance.getAppContext().getFilesDir());

                return resolveCanonicalChild(filesDirPath, relativePath);
            } else if (uri.startsWith(MASS_PREFIX)) {
                // Mass storage access is reported to the analytics adapter, when one is set,
                // before the path is resolved, even if resolution then fails.
                IBiNormAdapter mBiNormAdapter = QASDKManager.getInstance().getmBiNormAdapter();
                if (mBiNormAdapter != null) {
                    mBiNormAdapter.reportPermission(fastSDKInstance.getContext(), "mass",
                            BiUtils.getPageName(fastSDKInstance), uri);
                }
                return resolveMassPath(fastSDKInstance, uri);
            } else if (uri.startsWith(TMP_PREFIX)) {
                // Tmp URIs are not mapped by position; they are looked up in EXT_FILE_MAP, so only
                // URIs minted by toTmpUri in this process and not yet cleared resolve.
                return findExtPathByUri(uri);
            } else { // other internal prefix not support
                FastLogUtils.d(TAG, "Other cases.");
            }

            FastLogUtils.print2Ide(Log.ERROR, "uri error : " + uri);
            return null;
        } else if (uri.startsWith(WEBAPP_SCHEME + "://")) {
            final String relativePath = uri.substring(9);
            return fastSDKInstance.getAppContext().resolvePackagePath(relativePath);
        }

        FastLogUtils.d(TAG, "Other type.");

        // Anything else that is local, such as "/common/logo.png", is treated as a
        // package-relative path.
        return resolveOtherPath(fastSDKInstance, uri);
    }

    /**
     * transformToPath
     *
     * @param qaSDKInstance instance
     * @param uri           uri
     * @return transform result
     */
    public static String transformToPath(QASDKInstance qaSDKInstance, final String uri) {
        // Only FastSDKInstance carries the AppContext that path resolution needs; any other
        // instance type yields null.
        if (qaSDKInstance == null) {
            FastLogUtils.e(TAG, "instance is null or uri is empty!");
            return null;
        }
        if (qaSDKInstance instanceof FastSDKInstance) {
            return transformFastPath((FastSDKInstance) qaSDKInstance, uri);
        } else {
            FastLogUtils.e(TAG, "instance is not FASTSDKInstance, cannot transformToPath!");
        }
        return null;
    }

    /**
     * clear extFileMap
     */
    public static void clearExtFileMap() {
        // Afterwards every tmp URI issued earlier fails to resolve, and toTmpUri mints new UUIDs
        // for paths it has already seen.
        FastLogUtils.i(TAG, "clear extFileMap");
        EXT_FILE_MAP.clear();
    }

    /**
     * Prefix test only; a null uri throws.
     */
    public static boolean isMassUri(final String uri) {
        return uri.startsWith(MASS_PREFIX);
    }

    /**
     * check if uri is persistent local
     *
     * @param uri uri to be checked.
     * @return If this was persistent uri, return true；Other return false.
     */
    public static boolean isPersistentLocalUri(final String uri) {
        return uri.startsWith(CACHE_PREFIX) || uri.startsWith(FILES_PREFIX)
                || uri.startsWith(MASS_PREFIX);
    }

    /**
     * 根据fromPath拷贝文件到toPath
     *
     * @param fromPath file path to be copied from.
     * @param toPath file path to be copied to.
     * @throws IOException
     */
    public static void copyFile(String fromPath, String toPath) throws IOException {

        // A null path is reported as an IOException so callers handle one exception type.
        if (fromPath == null || toPath == null) {
            throw new IOException("File path invalid.");
        }

        File toFile = new File(toPath);
        // Missing parent directories are created first, since FileOutputStream does not create
        // them.
        if (!toFile.getParentFile().exists() && !toFile.getParentFile().mkdirs()) {
            throw new IOException("Unable to create File directory");
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(fromPath);
            // Opening the output truncates an existing target, so the copy overwrites.
            fos = new FileOutputStream(toPath);
            IOUtils.copy(fis, fos);
        } finally {
            // Both streams are closed whether or not the copy fails; any IOException from opening
            // or copying still reaches the caller.
            IOUtils.closeQuietly(fis);
            IOUtils.closeQuietly(fos);
        }
    }


    /**
     * copyFileIfAbsent If target file is absent, copy source file to target file.
     *
     * @param fromPath file path to be copied from.
     * @param toPath file path to be copied to.
     * @throws IOException
     */
    public static void copyFileIfAbsent(String fromPath, String toPath) throws IOException {

        if (fromPath == null || toPath == null) {
            throw new IOException("File path invalid.");
        }

        File toFile = new File(toPath);
        // Parent directories are created even when the target already exists and the copy is then
        // skipped.
        if (!toFile.getParentFile().exists() && !toFile.getParentFile().mkdirs()) {
            throw new IOException("Unable to create File directory");
        }

        // An existing target, even an empty or partial one, counts as present and is left
        // unchanged.
        if (toFile.exists()) {
            FastLogUtils.iF(TAG, "file already exists");
            return;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(fromPath);
            fos = new FileOutputStream(toPath);
            IOUtils.copy(fis, fos);
        } finally {
            IOUtils.closeQuietly(fis);
            IOUtils.closeQuietly(fos);
        }
    }

    private static boolean isValidRelativePath(final String relativePath) {
        if (relativePath == null) {
           return false;
        }
        if (TextUtils.isEmpty(relativePath)) {
            return true;
        }
        return AppFileUtils.isValidPath(relativePath);
    }

    /**
     * transform absolute path to scheme uri
     *
     * @param instance          app context
     * @param absolutePath      ABS path
     * @return internal uri
     */
    public static String transformToUri(AppContext instance, String absolutePath) {
        // Turns a real path into the virtual URI that transformFastPath would resolve back to it,
        // testing the more specific app directories before the broad root.
        if (TextUtils.isEmpty(absolutePath)) {
            return null;
        }

        if (instance == null) {
            return null;
        }

        // Canonicalizing first means symlinks and ".." cannot make a path look inside or outside
        // an app directory by its text alone.
        absolutePath = getCanonicalPath(absolutePath);
        String filesPath;
        String cachePath = "";
        String tmpPath;
        String rootPath;

        // A trailing separator is appended so that a prefix match needs a whole directory name:
        // "/x/files2/a" does not match "/x/files/".
        filesPath = getCanonicalPath(getCanonicalPath(instance.getFilesDir())) + File.separator;
        tmpPath = getCanonicalPath(getCanonicalPath(instance.getTempDir())) + File.separator;
        rootPath = getCanonicalPath(getCanonicalPath(instance.getRootDir())) + File.separator;
        // The mass directory counts only while external storage is mounted; otherwise cachePath
        // stays empty and that branch is skipped.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File cacheDir = instance.getCacheDir();
            if (cacheDir != null) {
                cachePath = getCanonicalPath(getCanonicalPath(cacheDir)) + File.separator;
            }
        }

        if (absolutePath.startsWith(filesPath)) {
            return CACHE_PREFIX + absolutePath.substring(filesPath.length());
        } else if (absolutePath.startsWith(tmpPath)) {
            // The temp directory maps to the files prefix, also the mirror of transformFastPath.
            return FILES_PREFIX + absolutePath.substring(tmpPath.length());
        } else if (!TextUtils.isEmpty(cachePath) && absolutePath.startsWith(cachePath)) {
            return MASS_PREFIX + absolutePath.substring(cachePath.length());
        } else if ((absolutePath + File.separator).startsWith(rootPath)) {
            if (absolutePath.length() > rootPath.length()) {
                return File.separator + absolutePath.substring(rootPath.length());
            } else {
                return File.separator;
            }
        } else {
            // not belong the app , we set external file to a valid tmp dir
            return toTmpUri(absolutePath);
        }
    }

    /**
     * 将某个文件的内容复制至应用cache目录，并返回新文件的path
     *
     * @param context context
     * @param originUri uri
     * @return temp file path
     */
    private static String copyUriToCache(Context context, Uri originUri) {
        // Copies the content behind originUri into the external cache directory under its display
        // name and returns the new path, or null when an old copy cannot be deleted or the copy
        // fails.
        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        String fileName = null;
        // The provider's DISPLAY_NAME of the first row is used as the file name; a provider that
        // refuses the query leaves the name null.
        try (Cursor cursor = context.getContentResolver().query(originUri, null,
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                fileName = cursor.getString(columnIndex);
            }
        } catch (SecurityException exception) {
            FastLogUtils.e(TAG, "copyUriFileToCache err: " + exception.getMessage());
        }
        if (!TextUtils.isEmpty(fileName)) {
            // Keeping only the last name component stops a display name such as "a/../../x" from
            // writing outside the cache directory.
            fileName = new File(fileName).getName();
        }
        // An empty name and the names "." and ".." fall back to the fixed name "temp.rpk".
        if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = "temp.rpk";
        }
        String tempFile = cacheDir + File.separator + fileName;
        File file = new File(tempFile);
        // An existing file with the same name is deleted first; if that fails, null is returned
        // instead of appending to the stale file.
        if (file.exists() && !file.delete()) {
            return null;
        }
        String out = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(originUri);
            if (inputStream != null) {
                fileOutputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // The copy uses 1 KB chunks until read returns -1; a read of 0 bytes also ends the
                // loop.
                while ((byteCount = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, byteCount);
                }
            }
            out = tempFile;
        } catch (FileNotFoundException e) {
            FastLogUtils.e(TAG, "file not found");
        } catch (IOException e) {
            FastLogUtils.e(TAG, "file io error");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "is close error");
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "os close error");
                }
            }
        }
        return out;
    }

    /**
     * createTempFile
     *
     * @param optionalPath optionalPath
     * @return created temp file
     */
    public static File createTempFile(String optionalPath) {
        // A random UUID with its dashes removed gives a 32-character hex name; the file is only
        // named here, not created on disk.
        String fileName = UUID.randomUUID().toString().replace("-", "");
        return new File(optionalPath, fileName);
    }

    public static boolean isValidEncoding(String line) {
        try {
            // Any UnsupportedEncodingException from the check counts as invalid encoding.
            return EncodingUtils.isEncodingValid(line);
        } catch (UnsupportedEncodingException exception) {
            return false;
        }
    }

    /**
     * read file to string
     *
     * @param file file
     * @return file string
     */
    public static String readFileToString(File file) {
        // Returns an empty string both for an empty file and when reading fails, so callers cannot
        // tell the two apart.
        String result = "";
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            result = IOUtils.readString(fis, "UTF-8");
        } catch (IOException ex) {
            FastLogUtils.e(TAG, "An exception occurred while reading the file.");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "An exception occurred while closing the file.");
                }
            }
        }
        return result;
    }

    /**
     * Returns the canonical files directory of a FastSDKInstance; any other instance type, a null
     * AppContext or a null directory gives null.
     */
    public static String getFilesDirPath(QASDKInstance instance) {
        if (instance instanceof FastSDKInstance) {
            File filesDir = null;
            AppContext context = ((FastSDKInstance) instance).getAppContext();
            if (context != null) {
                filesDir = context.getFilesDir();
            }
            if (filesDir != null) {
                return getCanonicalPath(filesDir.getAbsolutePath());
            }
        }
        return null;
    }

    /**
     * get file canonical path.
     *
     * @param file file
     * @return canonical absolute path of file or null if an exception happens.
     */
    @Nullable
    public static String getCanonicalPath(File file) {
        // Returns null for a null file as well as on I/O failure.
        try {
            if (file != null) {
                return file.getCanonicalPath();
            }
        } catch (IOException ioException) {
            FastLogUtils.e(TAG, "getCanonicalPath exception");
        }
        return null;
    }

    /**
     * get canonical path.
     *
     * @param path path
     * @return canonical path
     */
    public static String getCanonicalPath(String path) {
        // Returns null when canonicalization fails; a null path is not caught here.
        String canonicalPath = null;
        try {
            File file = new File(path);
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "getCanonicalFile occurs exception.");
        }
        return canonicalPath;
    }

    /**
     * Resolves a path against the current page's directory, e.g. "common/icon.png" on page
     * "{quickapp-path}/js/account" gives "{quickapp-path}/js/account/common/icon.png".
     *
     * @param instance instance whose app context holds the page path
     * @param path path relative to the page
     * @return canonical path
     * @throws IOException if the path cannot be made canonical
     */
    public static String resolvePageFilePath(FastSDKInstance instance, String path) throws IOException {
        // The result is canonical, so ".." segments in path are collapsed and it can lie outside
        // the page directory.
        return new File(instance.getAppContext().getPagePath() + File.separator + path).getCanonicalPath();
    }

    /**
     * 从分享应用获取到content uri，根据不同的Authority获取文件真实路径
     *
     * @param context context
     * @param authority authority
     * @param uri uri
     * @return rpk file path
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, String authority, Uri uri) {
        // Handles three system document providers by authority and falls back to the raw URI path
        // for all others.
        String path = null;
        // ExternalStorageProvider
        if ("com.android.externalstorage.documents".equals(authority)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "volume:relative", for example "primary:Download/a.rpk",
            // which becomes "<external storage>/Download/a.rpk"; ids for other volumes leave path
            // null.
            final String[] split = docId.split(":");

            if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                path = Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // DownloadsProvider
            final String docId = DocumentsContract.getDocumentId(uri);
            try {
                // Numeric ids are looked up first in public_downloads, then in my_downloads when
                // that gives no path.
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                path = queryDataColumn(context.getContentResolver(), contentUri, null, null);
                if (TextUtils.isEmpty(path)) {
                    final Uri myDownloadsUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/my_downloads"), Long.parseLong(docId));
                    path = queryDataColumn(context.getContentResolver(), myDownloadsUri, null, null);
                }
            } catch (NumberFormatException e) {
                // Non-numeric ids of the form "raw:/storage/.../a.rpk" already hold the absolute
                // path after the colon; only an id that splits into exactly two parts is used.
                final String[] split = docId.split(":");
                if (split.length == 2 && "raw".equals(split[0])) {
                    path = split[1];
                }
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            path = getMediaProviderPath(context, uri);
        } else {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * 根据不同的uri获取对应的文件真实路径
     *
     * @param uri uri
     * @param context context
     * @return rpk file path
     */
    public static String getFilePathFromUri(Uri uri, Context context) {
        // Checks authorities in order, with specific providers first, then any document URI, then
        // the raw path, so a document URI from a listed provider takes the provider-specific
        // branch.
        String path = null;
        String authority = uri.getAuthority();
        FastLogUtils.d(TAG, "uri authority=" + authority);
        if ("media".equals(authority)) {
            path = queryDataColumn(context.getContentResolver(), uri, null, null);
        } else if (TRUSTED_PROVIDER_AUTHORITIES.contains(authority)) {
            path = uri.getPath();
            // Some provider paths put "/root" before a real absolute path; the prefix is removed
            // only if the path as given does not exist, so "/root/storage/a.rpk" becomes
            // "/storage/a.rpk".
            if (path.startsWith("/root/")) {
                File checkFile = new File(path);
                if (!checkFile.exists()) {
                    path = path.replaceFirst("/root", "");
                }
            }
        } else if ("com.android.fileexplorer.myprovider".equals(authority)) {
            path = uri.getPath();
            if (path.startsWith("/external_files/")) {
                File checkFile = new File(path);
                if (!checkFile.exists()) {
                    // The provider's virtual root segment is replaced with the external storage
                    // directory, again only when the literal path does not exist.
                    path = path.replaceFirst("/external_files",
                            Environment.getExternalStorageDirectory().getPath());
                }
            }
        } else if ("com.tencent.mtt.fileprovider".equals(authority)) {
            path = uri.getPath();
            if (path.startsWith("/QQBrowser")) {
                File checkFile = new File(path);
                if (!checkFile.exists()) {
                    // Same rewrite for this provider's leading segment; startsWith without a
                    // trailing slash also matches names that merely begin with those characters.
                    path = path.replaceFirst("/QQBrowser",
                            Environment.getExternalStorageDirectory().getPath());
                }
            }
        } else if ("cn.wps.moffice_eng.fileprovider".equals(authority)) {
            path = uri.getPath();
            if (path.startsWith("/external_storage_root/")) {
                File checkFile = new File(path);
                if (!checkFile.exists()) {
                    // Same rewrite for this provider's virtual storage root.
                    path = path.replaceFirst("/external_storage_root",
                            Environment.getExternalStorageDirectory().getPath());
                }
            }
        } else if (DocumentsContract.isDocumentUri(context, uri)) {
            path = getDocumentPath(context, authority, uri);
            // cannot resolve, copy to cache if possible.
            if (path == null) {
                // When no real path can be derived, the content is copied into the external cache,
                // and the result is that copy's path or null.
                path = copyUriToCache(context, uri);
            }
        } else {
            path = uri.getPath();
        }
        FastLogUtils.i(TAG, "filePath : " + path);
        return path;
    }

    /**
     * 从MediaProvider中获取文件路径
     *
     * @param contentResolver contentResolver
     * @param contentUri contentUri
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @return file path
     */
    private static String queryDataColumn(final ContentResolver contentResolver,
                                Uri contentUri, String selection, String[] selectionArgs) {
        // Reads the DATA column of the first matching row only; no row, a missing column or a
        // refused query gives null.
        Cursor cursor = null;
        String filePath = null;
        String[] columns = {MediaStore.Files.FileColumns.DATA};
        try {
            cursor = contentResolver.query(contentUri, columns, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                filePath = cursor.getString(columnIndex);
            }
        } catch (IllegalArgumentException | SecurityException exception) {
            FastLogUtils.e(TAG, "getFilePathFromProvider err" + exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * compute sha-256
     *
     * @param file file
     * @return sha256 string
     */
    public static String getFileSHA(File file) {
        try {
            // Any failure, including a missing algorithm, gives an empty string instead of an
            // exception.
            return computeHash(file, "SHA-256");
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "An exception occurred while computing file 'SHA-256'.");
        }
        return "";
    }

    /**
     * 根据文件大小进行单位转换处理
     *
     * @param file file
     * @return concat size
     */
    public static String formatFileSize(File file) {
        // Example: 1536 bytes gives level 1 since log(1536)/log(1024) is about 1.06, 1536/1024 is
        // 1.5, floored to 1, so the result is "1KB"; 500 bytes gives "500B", and 0 bytes gives
        // "0B".
        if (file == null) {
            return "";
        } else {
            double fileSize = file.length();
            // an empty file has no logarithm, it stays in the smallest unit
            int sizeUnitLevel = fileSize > 0 ? (int) (Math.log(fileSize) / Math.log(UNIT_SIZE)) : 0;
            fileSize = Math.floor(fileSize / Math.pow(UNIT_SIZE, sizeUnitLevel));
            if (sizeUnitLevel >= SIZE_UNITS.length) {
                return "";
            }
            return (int) fileSize + SIZE_UNITS[sizeUnitLevel];
        }
    }

    /**
     * Streams the file through the digest in 1 KB blocks; an IOException is logged and returns "",
     * while other exceptions reach getFileSHA.
     */
    private static String computeHash(File file, String algorithm) throws Exception {
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            MessageDigest sha256 = MessageDigest.getInstance(algorithm);
            int fileCount;
            while ((fileCount = fis.read(buffer)) > 0) {
                sha256.update(buffer, 0, fileCount);
            }
            return toHex(sha256.digest());
        } catch (IOException exception) {
            FastLogUtils.e(TAG, "An exception occurred while computing file 'SHA-256'.");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException exception) {
                    FastLogUtils.e(TAG, "An exception occurred while close file.");
                }
            }
        }
        return "";
    }

    /**
     * The child is validated before joining and the result is canonicalized, and null is returned
     * when either step fails.
     */
    private static String resolveCanonicalChild(final String parent, final String child) {
        if (isValidRelativePath(child)) {
            return getCanonicalPath(parent + File.separator + child);
        }
        return null;
    }

    /**
     * path 转 internal uri
     * 转换的Path仅支持tmp类型
     *
     * @param path path
     * @return tmp prefix internal uri
     */
    public static String toTmpUri(String path) {
        // Each distinct path gets one URI for the life of the map: a repeat call returns the
        // cached value instead of a new UUID.
        if (path == null) {
            return null;
        }
        if (EXT_FILE_MAP.containsKey(path)) {
            return EXT_FILE_MAP.get(path);
        }
        int index = path.lastIndexOf(File.separatorChar);
        String suffix = path.substring(index);
        String uriStr = TMP_PREFIX + UUID.randomUUID().toString() + suffix;
        EXT_FILE_MAP.put(path, uriStr);
        return uriStr;
    }

    private static String resolveMassPath(FastSDKInstance fastSDKInstance, String uri) {
        final String relativePath = uri.substring(16);
        if (isValidRelativePath(relativePath)) {
            StringBuilder pathBuilder = new StringBuilder();
            // Mass storage needs mounted external storage and a non-null cache directory, and
            // without them null is returned.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalCacheDir = fastSDKInstance.getAppContext().getCacheDir();
                if (externalCacheDir != null) {
                    pathBuilder.append(externalCacheDir.getAbsoluteFile());
                }
            }
            if (pathBuilder.length() == 0) {
                return null;
            }
            pathBuilder.append(File.separator).append(relativePath);
            return getCanonicalPath(pathBuilder.toString());
        }
        return null;
    }

    /**
     * get Uri by file Path
     *
     * @param context Context
     * @param path    path
     * @param newUri  newUri
     * @return Uri
     */
    @SuppressLint("Range")
    public static Uri getMediaUri(Context context, String path, Uri newUri) {
        // Returns newUri when the path is empty, when no image row can be found or created, or
        // when the query or insert fails.
        if (TextUtils.isEmpty(path)) {
            return newUri;
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri mediaUri = null;
        Cursor cursor = null;
        try {
            // Looks for an existing image row whose DATA column equals the path exactly; the first
            // match's _ID is appended to the images content URI.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "= ?",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                mediaUri = Uri.withAppendedPath(uri, "" + cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
            }
        } catch (SecurityException e) {
            FastLogUtils.e("SecurityException");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getMediaUriFromPath fail");
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        // With no existing row, a new one is inserted that holds only the DATA path, and the URI
        // returned by the provider is used.
        if (mediaUri == null) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                mediaUri = context.getContentResolver().insert(uri, values);
            } catch (SecurityException e) {
                FastLogUtils.e("SecurityException");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "insert image fail");
            }
        }
        return (mediaUri != null) ? mediaUri : newUri;
    }

    /**
     * Tries the game resolver first, then rejects card mode, then resolves the path in the app
     * package if the app type or sub-package rules allow it.
     */
    private static String resolveOtherPath(FastSDKInstance fastSDKInstance, String uri) {
        // 如果是游戏场景，则进行游戏场景兼容
        if (fastSDKInstance.isFastGame() && gamePackagePath != null) {
            final String gameResolvePath = gamePackagePath.resolvePath(uri);

            // A null result from the game resolver falls through to normal package resolution.
            if (gameResolvePath != null) {
                return gameResolvePath;
            }
        }

        // In card mode, unpacked resources cannot be used.
        Object renderCard = fastSDKInstance.getCardCreate();
        // getCardCreate returns an Object, and only Boolean.TRUE counts as card mode, so null
        // means normal mode.
        if (Boolean.TRUE.equals(renderCard)) {
            FastLogUtils.print2Ide(Log.ERROR,
                    "card mode cannot use pacakge releative file Path. Path : " + uri);
            return null;
        }

        // webapp方式拼接路径
        final String filePath = fastSDKInstance.getAppContext().resolveAppPath(uri);

        // app type check : 不是 webapp 且分包校验不通过将拒绝处理
        if (TextUtils.equals(fastSDKInstance.getBizType(), WEBAPP_SCHEME)
                || SubPackageUtils.canAccessDistPath(filePath, fastSDKInstance)) {
            // 起始拼接不合法，返回null
            if (!filePath
                    .startsWith(fastSDKInstance.getAppContext().resolveAppPath("/") + File.separator)) {
                FastLogUtils.print2Ide(Log.ERROR, "uri authorize fail! uri : " + uri);
                return null;
            }
            return filePath;
        }

        // Not webapp and sub-package access denied.
        return null;
    }

    /**
     * 从MediaProvider中获取文件路径
     *
     * @param context context
     * @param uri uri
     * @return file path
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static String getMediaProviderPath(Context context, Uri uri) {
        Uri contentUri = null;
        String path = null;
        // Media document ids look like "image:42"; the type picks the MediaStore table and the
        // number is matched against _id.
        final String docId = DocumentsContract.getDocumentId(uri);
        final String[] split = docId.split(":");
        if (split.length == 2) {
            final String type = split[0];
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                // Other media types, such as documents, are not handled and give null.
                FastLogUtils.e("open rpk uri err!");
                return null;
            }
            String selection = "_id=?";
            String[] selectionArgs = {split[1]};
            path = queryDataColumn(context.getContentResolver(), contentUri, selection, selectionArgs);
        } else {
            FastLogUtils.e(TAG, "getPathFromMediaProvider err : " + uri);
        }
        return path;
    }

    /**
     * Reverse lookup by linear scan over EXT_FILE_MAP values; each path has one URI and each URI
     * has a random UUID, so at most one entry matches.
     */
    private static String findExtPathByUri(String uri) {
        for (Map.Entry<String, String> entry : EXT_FILE_MAP.entrySet()) {
            if (uri.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * check Uri Local
     *
     * @param uri uri
     * @return ture if local
     */
    public static boolean isLocal(Uri uri) {
        // A null Uri is not local; any other value is tested through its string form.
        if (uri == null) {
            return false;
        }
        return FileUtil.isLocal(uri.toString());
    }

    /**
     * Anything that is not http, https, ftp, ftps or rtsp counts as local, an empty string
     * included; only null is excluded.
     */
    public static boolean isLocal(String uri) {
        if (uri == null) {
            return false;
        }
        return !FileUtil.isRemoteUri(uri);
    }

    /**
     * check if file in app's file dir path.
     *
     * @param filePath filePath
     * @param qaSDKInstance qaSDKInstance
     * @return true if file in app dir filePath.
     */
    public static boolean isInAppDir(String filePath, QASDKInstance qaSDKInstance) {
        // A plain string prefix test against the app root; filePath is not canonicalized, so a
        // path with ".." segments after the prefix still passes.
        if (qaSDKInstance instanceof FastSDKInstance) {
            String appFilePrefix =
                    ((FastSDKInstance) qaSDKInstance).getAppContext().resolveAppPath("/");
            if (filePath.startsWith(appFilePrefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * check if the path exist
     *
     * @param path the path of file or directory
     * @return exist state
     */
    public static boolean isPathExist(String path) {
        boolean isExist = false;
        try {
            File file = new File(path);
            // Any exception while checking, such as a null path, is logged and reported as not
            // existing.
            isExist = file.exists();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "isPathExist exception");
        }
        return isExist;
    }

    /**
     * Checks if scheme exists in the given uri.
     *
     * @param uri uri
     * @return true if scheme exists, otherwise false.
     */
    public static boolean isSchema(String uri) {
        return Uri.parse(uri).getScheme() != null;
    }
}
