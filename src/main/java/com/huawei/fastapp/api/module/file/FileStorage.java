/*
 * Serves the quick-app file API: each JS-callable method takes a JSON argument object, resolves
 * its uri to a local path through FileUtil or FileUri, and answers on the JSCallback with a
 * success value or a failure message and numeric code. Copy, move, delete, list, get and access
 * work on java.io.File directly. Text, buffer and directory work goes to a FileApapter kept per
 * package name, and OnResutlCallback turns its results back into JS results. copyFileToPublicDir
 * keeps its callback and arguments in fields because a storage-permission request can defer the
 * copy to onRequestPermissionsResult, so only the latest request's values are used when that
 * result arrives.
 */
package com.huawei.fastapp.api.module.file;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Relies on the inherited mWXSDKInstance. If it is not a FastSDKInstance, get, writeText, move,
 * list, delete and readText return without invoking the callback at all, while copy, access,
 * writeArrayBuffer, readArrayBuffer, mkdir and rmdir fail with code 200.
 */
public class FileStorage extends QAModule {

    private static final String TAG = "FileStorage";
    /**
     * Keys read from the JS argument objects; srcPath and destPath are used only by
     * copyFileToPublicDir.
     */
    private static final String PARAM_SRC_PATH = "srcPath";
    private static final String PARAM_DEST_PATH = "destPath";
    private static final String PARAM_URI = "uri";
    private static final String PARAM_RECURSIVE = "recursive";
    private static final String PARAM_APPEND = "append";

    /**
     * Source and destination keys read by copy and move.
     */
    private static final String PARAM_SRC = "srcUri";
    private static final String PARAM_DST = "dstUri";

    /**
     * Optional keys: encoding for text calls, buffer for writeArrayBuffer, and position and length
     * for the array-buffer calls.
     */
    private static final String PARAM_ENCODE = "encoding";
    public static final String PARAM_BUFFER = "buffer";
    private static final String PARAM_POSITION = "position";
    private static final String PARAM_LENGTH = "length";

    /**
     * Default encoding for readText; writeText falls back to its own "UTF-8" literal instead.
     */
    private static final String DEFAULT_ENCODE_TYPE = "UTF-8";

    public static final String PARAM_TEXT = "text";

    /**
     * Request code for the write-storage permission; onRequestPermissionsResult starts the
     * deferred copy only when this code comes back.
     */
    private static final int FILE_WRITE_STORAGE = 1001;

    /**
     * Pending state for copyFileToPublicDir, set before the permission check so that copyToPublic
     * can read it either immediately or later from the permission result.
     */
    private JSCallback mCallback;
    private JSONObject mJSONObject;

    /**
     * Cache of adapters keyed by package name, with a "card." prefix for card instances; entries
     * are created on first use and never removed.
     */
    private Map<String, FileApapter> fileApapterMap = new HashMap<>();

    /**
     * Returns the cached adapter for the instance's package, creating and storing one on the first
     * call, or null after logging when the instance is null or the package name is empty.
     * writeText and readText return silently on null, while the other callers report code 200.
     */
    private FileApapter ability(FastSDKInstance instance) {
        if (instance == null) {
            FastLogUtils.eF("FileModule, instance or packageinfo is err!");
            return null;
        }

        String packagenName = instance.getPackageInfo().getPackageName();
        if (TextUtils.isEmpty(packagenName)) {
            FastLogUtils.eF("FileModule, getPackageName is err!");
            return null;
        }

        // getCardCreate returns an Object, so Boolean.TRUE.equals treats null or any non-Boolean
        // value as "not a card". A card of package "a.b" uses key "card.a.b", so it gets an
        // adapter separate from the app "a.b".
        Object isCardCreate = instance.getCardCreate();
        if (Boolean.TRUE.equals(isCardCreate)) {
            packagenName = "card." + packagenName;
        }

        // containsKey followed by get cannot return a stored null, because only non-null adapters
        // are ever put.
        if (fileApapterMap.containsKey(packagenName)) {
            return fileApapterMap.get(packagenName);
        } else {
            FileApapter apapter = new FileApapter();
            fileApapterMap.put(packagenName, apapter);
            return apapter;
        }
    }

    /**
     * Shared check for mkdir and rmdir. The order is: empty uri gives 202, a uri that is not
     * persistent gives 300, and a uri containing ".." gives 202. The first failure is reported and
     * false is returned, so callers only need to return.
     */
    private boolean checkParamValid(String uri, JSCallback jsCallback) {
        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", jsCallback);
            return false;
        }

        if (!FileUtil.isPersistentUri(uri)) {
            notifyFail(300, "uri is not writable", jsCallback);
            return false;
        }

        // This is a plain substring test, so any uri containing two dots in a row is refused,
        // including a name such as "a..b".
        if (uri.contains("..")) {
            notifyFail(202, "uri is illegal path", jsCallback);
            return false;
        }

        return true;
    }

    /**
     * Two-uri check used by copy (checkSrcWritable false) and move (true). The source must always
     * be non-empty. With checkSrcWritable it must also be persistent; without it, it must only
     * avoid "..". The destination is tested only for being set and persistent.
     */
    private boolean checkParamValid(String srcUri, String dstUri, boolean checkSrcWritable,
            JSCallback jsCallback) {
        if (TextUtils.isEmpty(srcUri)) {
            notifyFail(202, "src uri not define", jsCallback);
            return false;
        }

        // Only one of the two source tests runs, chosen by the flag.
        if (checkSrcWritable) {
            if (!FileUtil.isPersistentUri(srcUri)) {
                notifyFail(300, " src uri is not writable", jsCallback);
                return false;
            }
        } else {
            if (srcUri.contains("..")) {
                notifyFail(202, " src uri is illegal path", jsCallback);
                return false;
            }
        }

        // The destination tests run only after the source has passed, so at most one failure is
        // reported.
        if (TextUtils.isEmpty(dstUri)) {
            notifyFail(202, "dest uri not define", jsCallback);
            return false;
        }

        if (!FileUtil.isPersistentUri(dstUri)) {
            notifyFail(300, " dest uri is not writable", jsCallback);
            return false;
        }

        return true;
    }

    /**
     * Both notify helpers skip a null callback, so every caller may pass whatever callback it
     * received.
     */
    private void notifySuc(String destPath, JSCallback callback) {
        if (callback != null) {
            callback.invoke(Result.builder().success(destPath));
        }
    }

    private void notifyFail(int code, String msg, JSCallback callback) {
        if (callback != null) {
            callback.invoke(Result.builder().fail(msg, code));
        }
    }

    /**
     * Entry point for copying a file into shared storage. If the permission is already held, the
     * copy runs at once; otherwise the request is made and the copy continues, or fails, from
     * onRequestPermissionsResult.
     */
    @JSMethod(uiThread = false)
    public void copyFileToPublicDir(Object object, JSCallback callback) {
        if (!(object instanceof JSONObject)) {
            notifyFail(202, "invalidParam", callback);
            return;
        }
        // The fields are stored before the permission check because the deferred path has no other
        // way to reach the arguments and callback.
        this.mCallback = callback;
        mJSONObject = (JSONObject) object;

        if (checkPermission()) {
            copyToPublic();
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already held. Otherwise it starts a request
     * under FILE_WRITE_STORAGE whose callback routes back into onRequestPermissionsResult, and
     * returns false so that the caller does not copy yet.
     */
    private boolean checkPermission() {
        if (!SystemDynamicPermission.checkSelfPermission(this.mWXSDKInstance.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SystemDynamicPermission.requestPermissions(
                    CommonUtils.checkedCast(this.mWXSDKInstance.getContext(), Activity.class, false),
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_WRITE_STORAGE,
                    new SystemDynamicPermission.PermissionCallback() {
                        @Override
                        public void onPermissionCallback(int requestCode, String[] permissions,
                                int[] grantResults) {
                            FileStorage.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    });
            return false;
        }

        return true;
    }

    /**
     * Handles every permission result this module receives. An empty result array fails the
     * pending copy with 200 whatever the request code. For FILE_WRITE_STORAGE, exactly one
     * permission and one result are needed: granted runs copyToPublic, and denied reports 201.
     * Every non-empty result is then passed on to SystemDynamicPermission, including results for
     * other request codes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // In the empty case the result is passed on only when the context is an Activity, and the
        // method returns before the shared forwarding at the end.
        if (grantResults.length == 0) {
            FastLogUtils.e(TAG, "onRequestPermissionsResult grantResults is null");
            Context context = this.mWXSDKInstance.getContext();
            if (context instanceof Activity) {
                SystemDynamicPermission.onRequestPermissionsResult((Activity) context, permissions,
                        grantResults);
            }
            notifyFail(200, " Error on requesting FILE_WRITE_STORAGE permission", mCallback);
            return;
        }

        if (requestCode == FILE_WRITE_STORAGE) {
            FastLogUtils.e(TAG, "grantResults.length = " + grantResults.length);

            // A result that covers more or fewer than one permission is not trusted as an answer
            // to this request and fails with 200.
            if (permissions.length != 1 || grantResults.length != 1) {
                FastLogUtils.e(TAG, "Error on requesting FILE_WRITE_STORAGE permission");
                notifyFail(200, " request storage permission error", mCallback);
                return;
            }

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FastLogUtils.d(TAG, "allow FILE_WRITE_STORAGE. ");
                copyToPublic();
            } else {
                FastLogUtils.d(TAG, "user deny FILE_WRITE_STORAGE. ");
                notifyFail(201, " user reject write storage permission", mCallback);
            }
        }

        // Runs after the copy or failure above, so SystemDynamicPermission sees the result only
        // after the module has answered the JS side.
        SystemDynamicPermission.onRequestPermissionsResult(
                CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, false), permissions,
                grantResults);
    }

    /**
     * Continues copyFileToPublicDir once write permission is held. It checks the stored params,
     * refuses an existing destination, validates the destination, lets FileUri.resolveSrc report its
     * own failure, creates parent directories, makes sure a MediaStore row exists, then copies the
     * bytes. Success reports destPath as given.
     */
    private void copyToPublic() {
        String srcPath;
        String destPath;
        // mJSONObject can still be null if this runs from a permission result without a stored
        // request, which is reported as 202.
        if (mJSONObject != null) {
            srcPath = mJSONObject.getString(PARAM_SRC_PATH);
            destPath = mJSONObject.getString(PARAM_DEST_PATH);
        } else {
            notifyFail(202, "invalidParam", mCallback);
            return;
        }

        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            notifyFail(202, "invalidParam", mCallback);
            return;
        }

        // Only destPath is checked for ".." here; the source is checked by resolveSrc.
        if (destPath.contains("..")) {
            notifyFail(202, "invalidParam", mCallback);
            return;
        }

        // 目标文件类型
        ExternalFileUri externalFileUri = new ExternalFileUri(destPath);
        File destFile = externalFileUri.getFile();
        // 查询目标文件是否存在
        if (destFile != null && destFile.exists()) {
            notifyFail(302, " destFile exists.", mCallback);
            return;
        }

        String fileName = externalFileUri.getFileName();
        Uri uri = externalFileUri.getContentUri();
        // The destination is accepted only if it resolved to a file with a path that AppFileUtils
        // accepts, a file name, a content uri and a non-empty extension. For example, "photo"
        // yields extension "" and fails with 202, while "photo.jpg" yields "jpg" and passes.
        if (destFile == null || !AppFileUtils.isValidPath(destFile.getPath())
                || TextUtils.isEmpty(fileName) || uri == null
                || TextUtils.isEmpty(getFileExtension(fileName))) {
            notifyFail(202, "destPath is invalid", mCallback);
            return;
        }

        // resolveSrc reports its own failure through mCallback, so a false result only needs a
        // return. When the instance is not a FastSDKInstance, null is passed instead.
        FileUri sourceFileUri = new FileUri(srcPath);
        if (!sourceFileUri.resolveSrc(
                (mWXSDKInstance instanceof FastSDKInstance) ? (FastSDKInstance) mWXSDKInstance
                        : null, mCallback)) {
            return;
        }

        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            // Missing parent directories are created before the MediaStore row and the stream,
            // because FileOutputStream cannot create directories.
            if (!Objects.requireNonNull(destFile.getParentFile()).exists()) {
                // 新建目的目录
                FastLogUtils.i(TAG, "the parent file of destFile not exist.");
                if (!destFile.getParentFile().mkdirs()) {
                    FastLogUtils.eF(TAG, "Unable to create File directory.");
                    notifyFail(300, "Unable to create File directory.", mCallback);
                    return;
                }
            }
            // The MediaStore row is looked up by absolute path first and inserted only if none
            // exists, so repeated copies to a path with an existing row reuse that row instead of
            // adding another.
            ContentResolver contentResolver = mWXSDKInstance.getContext().getContentResolver();
            // 创建目标文件
            ContentValues values = getContentValues(externalFileUri);
            // The row uri is only tested for null; the bytes are written through destFile, not
            // through the row.
            Uri insertedFileUri = getFileUri(externalFileUri);
            if (insertedFileUri == null) {
                insertedFileUri = contentResolver.insert(uri, values);
            }
            if (insertedFileUri == null) {
                FastLogUtils.eF(TAG, "uri is null");
                notifyFail(300, "uri is null, copy file to external fail ", mCallback);
                return;
            }
            // 打开文件
            fileOutputStream = new FileOutputStream(destFile);
            fileInputStream = new FileInputStream(sourceFileUri.getFile());
            IOUtils.copy(fileInputStream, fileOutputStream);

            notifySuc(destPath, mCallback);
        } catch (IllegalArgumentException | SecurityException illegalArgumentException) {
            FastLogUtils.eF(TAG,
                    "illegalArgumentException:" + sourceFileUri.getFileName()
                            + " cannot be copy to " + externalFileUri.getEnvironmentDir());
            notifyFail(300, "copy file to external fail", mCallback);
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "IOException, copy file to external fail");
            notifyFail(300, "copy file to external fail", mCallback);
        } finally {
            // 关闭流
            IOUtils.closeQuietly(fileInputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }

    }

    /**
     * Extracts a file extension by removing a trailing fragment, then a query, then any directory
     * part, and taking what follows the last dot. For "dir/a.tar.gz?x=1#f", the steps give
     * "dir/a.tar.gz?x=1", then "dir/a.tar.gz", then "a.tar.gz", and finally "gz". Null, empty or
     * dotless input gives "".
     */
    private String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        String fileNameWithoutParams = filePath;

        // A '#' or '?' at index 0 is not stripped, because only positions above zero count.
        int hashtagPosition = filePath.lastIndexOf('#');
        if (hashtagPosition > 0) {
            fileNameWithoutParams = filePath.substring(0, hashtagPosition);
        }
        int queryPosition = fileNameWithoutParams.lastIndexOf('?');
        if (queryPosition > 0) {
            fileNameWithoutParams = fileNameWithoutParams.substring(0, queryPosition);
        }

        // Cutting at the last '/' keeps dots in directory names, as in "v1.2/file", from being
        // taken as the extension.
        int filePos = fileNameWithoutParams.lastIndexOf('/');
        if (filePos >= 0) {
            fileNameWithoutParams = fileNameWithoutParams.substring(filePos + 1);
        }

        if (fileNameWithoutParams.isEmpty()) {
            return "";
        }

        // A leading dot still counts, so ".hidden" gives "hidden", while "a." gives "".
        int dotPos = fileNameWithoutParams.lastIndexOf('.');
        if (dotPos >= 0) {
            return fileNameWithoutParams.substring(dotPos + 1);
        }

        return "";
    }

    /**
     * Builds the MediaStore row for the destination: display name and title are the file name, the
     * MIME type comes from the extension, and the time added is set. On API levels above P the
     * location goes into RELATIVE_PATH; on older levels the absolute path goes into DATA.
     * getCanonicalPath can throw IOException, which reaches copyToPublic's catch.
     */
    private ContentValues getContentValues(ExternalFileUri externalFileUri) throws IOException {
        String fileExtension = getFileExtension(externalFileUri.getFileName());
        String mimeType = "";
        if (!TextUtils.isEmpty(fileExtension)) {
            // The extension is lower-cased under Locale.US before lookup, so "JPG" and "jpg" map
            // to the same type. An extension with no entry leaves mimeType null, and a missing
            // extension leaves it "".
            mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileExtension.toLowerCase(Locale.US));
        }
        FastLogUtils.i(TAG, "mineType = " + (mimeType != null ? mimeType : ""));
        ContentValues values = new ContentValues();
        // 文件名
        values.put(MediaStore.MediaColumns.DISPLAY_NAME,
                externalFileUri.getFileName());
        // 文件类型
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // 文件标题
        values.put(MediaStore.MediaColumns.TITLE,
                externalFileUri.getFileName());
        // DATE_ADDED is stored in seconds (milliseconds / 1000), while DATE_TAKEN below keeps
        // milliseconds.
        values.put(MediaStore.MediaColumns.DATE_ADDED, (System.currentTimeMillis() / 1000));
        // From API 29 on, the row is placed by a path relative to the public directory instead of
        // by an absolute DATA path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            String parentFilePath =
                    Objects.requireNonNull(externalFileUri.getFile().getParentFile())
                            .getCanonicalPath();
            // The relative part is the parent path with the public directory's canonical prefix
            // cut off. For a public base "/storage/emulated/0/Download" of type "Download" and a
            // parent ".../Download/sub", relativePath is "/sub" and RELATIVE_PATH becomes
            // "Download/sub/". A parent equal to the base gives "" and becomes "Download/".
            int baseDirPos = Environment.getExternalStoragePublicDirectory(
                    externalFileUri.getEnvironmentDir()).getCanonicalPath().length();
            String relativePath = parentFilePath.substring(baseDirPos);
            FastLogUtils.i(TAG, "parentPath = " + relativePath);

            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    TextUtils.isEmpty(relativePath) ? externalFileUri.getEnvironmentDir() + File.separator
                            : externalFileUri.getEnvironmentDir() + relativePath + File.separator);
            // 拍摄时间
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        } else {
            FastLogUtils.i(TAG, "data = " + externalFileUri.getFile().getCanonicalPath());
            values.put(MediaStore.MediaColumns.DATA,
                    externalFileUri.getFile().getCanonicalPath());
        }
        return values;
    }

    /**
     * Looks for an existing MediaStore row whose DATA column equals the destination's canonical
     * path. It returns the first match as the content uri with its _ID appended. It returns null
     * when there is no match, when the cursor is null or when the query throws SecurityException.
     */
    private Uri getFileUri(ExternalFileUri externalFileUri) throws IOException {
        int column_index;
        // A parameterised "=?" selection lets the path go in as an argument, so characters in it
        // are not read as SQL.
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        try {
            ContentResolver contentResolver = mWXSDKInstance.getContext().getContentResolver();
            // 这里需要传入绝对路径
            String[] selectionArgs = {externalFileUri.getFile().getCanonicalPath()};
            Cursor cursor = contentResolver.query(externalFileUri.getContentUri(),
                    new String[] {BaseColumns._ID}, selection, selectionArgs, null);
            if (cursor != null) {
                //如果文件存在返回指向的uri
                while (cursor.moveToNext()) {
                    // The cursor is closed before the return inside the loop and again after the
                    // loop, so it is released on both paths.
                    column_index = cursor.getColumnIndex(BaseColumns._ID);
                    long id = cursor.getLong(column_index);
                    Uri deleteUri = Uri.withAppendedPath(
                            externalFileUri.getContentUri(),
                            String.valueOf(id));

                    cursor.close();
                    return deleteUri;
                }
                cursor.close();
            }
        } catch (SecurityException ex) {
            FastLogUtils.e("SecurityException");
        }
        return null;
    }

    /**
     * filemodule.get JS 接口 uri 可见文件
     */
    @JSMethod(uiThread = false)
    public void get(Object object, JSCallback callback) {
        // Entry point for get: it reads uri and an optional recursive flag and hands off to
        // processGetUri. A recursive value that cannot be read as a boolean fails with 202 before
        // any file access.
        if (object == null || !(object instanceof JSONObject)) {
            notifyFail(202, "invalidParam", callback);
            return;
        }

        if ((mWXSDKInstance instanceof FastSDKInstance)) {
            JSONObject info = (JSONObject) object;
            String uri = info.getString(PARAM_URI);
            boolean recursive = false;
            if (info.containsKey(PARAM_RECURSIVE)) {
                try {
                    recursive = info.getBooleanValue(PARAM_RECURSIVE);
                } catch (JSONException e) {
                    notifyFail(202, "invalid param", callback);
                    return;
                }
            }

            processGetUri(((FastSDKInstance) mWXSDKInstance).getAppContext(), uri, recursive,
                    callback);
        }
    }

    /**
     * fileModule.writeText JS 接口 写文件 uri path, string data, string encode, boolean append
     */
    @JSMethod(uiThread = false)
    public void writeText(Object object, JSCallback callback) {
        // Entry point for writeText: text is required and must be non-empty, so an empty string is
        // refused with 202. Encoding and append are optional and fall back to UTF-8 and false. The
        // uri must be set and persistent, and the write itself is done by the package's adapter.
        if (object == null || !(object instanceof JSONObject)) {
            notifyFail(202, "invalidParam", callback);
            return;
        }

        if ((mWXSDKInstance instanceof FastSDKInstance)) {
            JSONObject info = (JSONObject) object;
            String text = info.containsKey(PARAM_TEXT) ? info.getString(PARAM_TEXT) : null;
            if (TextUtils.isEmpty(text)) {
                notifyFail(202, "invalid text param", callback);
                return;
            }

            String encoding = "UTF-8";
            if (info.containsKey(PARAM_ENCODE)) {
                String encodeTmp = info.getString(PARAM_ENCODE);
                try {
                    // The requested encoding is tested by encoding the text once; an unsupported
                    // name is only logged and UTF-8 is kept, so a bad encoding never fails the
                    // call.
                    text.getBytes(encodeTmp);
                    encoding = encodeTmp;
                } catch (UnsupportedEncodingException e) {
                    FastLogUtils.print2Ide(Log.ERROR, "encode is invalid, use default value.");
                }
            }

            boolean append = false;
            if (info.containsKey(PARAM_APPEND)) {
                try {
                    // An append value that cannot be read as a boolean is logged and treated as
                    // false rather than failing the call.
                    append = info.getBooleanValue(PARAM_APPEND);
                } catch (Exception e) {
                    FastLogUtils.print2Ide(Log.ERROR, "append is invalid, use default value.");
                }
            }

            String uri = info.getString(PARAM_URI);
            if (TextUtils.isEmpty(uri)) {
                notifyFail(202, "uri not define", callback);
                return;
            }
            if (!FileUtil.isPersistentUri(uri)) {
                notifyFail(300, "uri can not be write text", callback);
                return;
            }

            String dstPath = FileUtil.transformToPath(mWXSDKInstance, uri);
            if (dstPath == null) {
                notifyFail(300, " can not resolve src uri", callback);
                return;
            }

            FileApapter fileApapter = ability((FastSDKInstance) mWXSDKInstance);
            if (fileApapter == null) {
                // A null adapter ends the call with no callback invocation.
                return;
            }
            fileApapter.writeFile(dstPath, text, encoding, append, new OnResutlCallback(callback));
        }
    }

    /**
     * Reports details for an existing local file or directory: an empty uri gives 202, and a
     * non-local, unresolvable or missing uri gives 300. The uri is tested with FileUtil.isLocal,
     * not with the persistent-uri test that the writers use. The result comes from FileInfo, which
     * includes sub-files according to recursive.
     */
    private void processGetUri(AppContext appContext, String uri, boolean recursive,
            JSCallback callback) {
        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback);
            return;
        }

        if (!FileUtil.isLocal(uri)) {
            notifyFail(300, "  uri can not be get", callback);
            return;
        }

        String path = FileUtil.transformToPath(mWXSDKInstance, uri);
        if (path == null) {
            notifyFail(300, " can not resolve  uri", callback);
            return;
        }

        File fileTmp = new File(path);
        if (!fileTmp.exists()) {
            notifyFail(300, " file not exist", callback);
            return;
        }
        FileInfo fileInfo = new FileInfo(appContext, fileTmp, recursive);
        if (callback != null) {
            callback.invoke(Result.builder().success(fileInfo.toDetailJsonWithSubFiles()));
        }
    }

    /**
     * filemodule.copy JS接口
     */
    @JSMethod(uiThread = false)
    public void copy(Object object, JSCallback callback) {
        // Entry point for copy. After the two-uri check, the source and destination are resolved
        // through FileUri, each reporting its own failure. A source that FileUri marks as a schema
        // uri is first copied with copySchemaFile, and copyGeneralFile then runs in every case.
        // From either helper, only the result code 2 counts as failure.
        if (object == null || !(object instanceof JSONObject)) {
            notifyFail(202, "invalidParam", callback);
            return;
        }

        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            notifyFail(200, " internal error for instance", callback);
            return;
        }

        JSONObject info = (JSONObject) object;
        String srcUri = info.getString(PARAM_SRC);
        String dstUri = info.getString(PARAM_DST);

        if (!checkParamValid(srcUri, dstUri, false, callback)) {
            return;
        }

        FileUri fileUri = new FileUri(srcUri);
        FastSDKInstance instance = (FastSDKInstance) mWXSDKInstance;
        if (!fileUri.resolveSrc(instance, callback)) {
            return;
        }

        // These values must be read after resolveSrc succeeds, since they come from that
        // resolution.
        String srcFilePath = fileUri.getResolvedUri();
        boolean isSchemaUri = fileUri.isSrcUri();
        String fileName = fileUri.getFileName();

        FileUri dstFileUri = new FileUri(dstUri);
        if (!dstFileUri.resolveDest(instance, callback)) {
            return;
        }

        String dstFilePath = dstFileUri.getResolvedUri();

        if (isSchemaUri) {
            int schemaResultCode = FileStorageHelper.copySchemaFile(mWXSDKInstance.getContext(), fileName,
                    Uri.parse(srcFilePath), dstFilePath);
            if (schemaResultCode == 2) {
                notifyFail(300, " copy file fail", callback);
                return;
            }
        }
        int resultCode = FileStorageHelper.copyGeneralFile(srcFilePath, dstFilePath, false);
        if (resultCode == 2) {
            notifyFail(300, " copy file fail", callback);
            return;
        }

        FastLogUtils.d(TAG, "Other cases.");
        // A destination ending in a separator names a directory, so the reported uri gets the
        // source file name added, for example ".../out/" plus "a.txt" gives ".../out/a.txt". The
        // copy itself was given the resolved directory path.
        if (dstUri.endsWith(File.separator)) {
            dstUri += fileName;
        }
        notifySuc(dstUri, callback);
    }

    /**
     * filemodule.move JS接口
     */
    @JSMethod(uiThread = false)
    public void move(Object object, JSCallback callback) {
        // Entry point for move. Both uris must be persistent. The source must resolve to an
        // existing file that is neither a directory nor a uri ending in a separator. A destination
        // ending in a separator is a target directory, which is refused only if it exists as a
        // plain file. moveGeneralFile does the move and returns false on failure.
        if (object == null || !(object instanceof JSONObject)) {
            notifyFail(202, "invalidParam", callback);
            return;
        }

        if (mWXSDKInstance instanceof FastSDKInstance) {
            JSONObject info = (JSONObject) object;
            String srcUri = info.getString(PARAM_SRC);
            String dstUri = info.getString(PARAM_DST);

            if (!checkParamValid(srcUri, dstUri, true, callback)) {
                return;
            }

            String srcPath = FileUtil.transformToPath(mWXSDKInstance, srcUri);
            if (srcPath == null) {
                notifyFail(300, " src uri is not valid", callback);
                return;
            }

            File srcFile = new File(srcPath);
            // The separator test rejects a directory-style uri even when nothing exists at that
            // path yet.
            if (srcUri.endsWith(File.separator) || srcFile.isDirectory()) {
                notifyFail(300, " src uri can not be a directory", callback);
                return;
            }

            if (!srcFile.exists()) {
                notifyFail(300, " can not resolve src uri", callback);
                return;
            }

            String dstPath = FileUtil.transformToPath(mWXSDKInstance, dstUri);
            if (dstPath == null) {
                notifyFail(300, " dst uri is not valid", callback);
                return;
            }

            File dstFile = new File(dstPath);
            if (dstUri.endsWith(File.separator)) {
                if (dstFile.exists() && !dstFile.isDirectory()) {
                    notifyFail(300, " dest uri exists,but is not a directory", callback);
                    return;
                }
                // dstPath gets a trailing separator so that moveGeneralFile treats it as a
                // directory, and the reported uri gets the source name, so "dir/" with source
                // "a.txt" is reported as "dir/a.txt".
                dstPath += File.separator;
                dstUri += srcFile.getName();
            }

            boolean isSucc = FileStorageHelper.moveGeneralFile(srcPath, dstPath);
            if (!isSucc) {
                notifyFail(300, " move file fail", callback);
                return;
            }
            notifySuc(dstUri, callback);
        }
    }

    /**
     * Lists the entries of a persistent local directory as FileInfo detail objects without
     * sub-files. listFiles returns null for a missing path, a non-directory or an unreadable
     * directory, and all of these, like an empty directory, fail with 300 "io error". Entries keep
     * the order that listFiles returns, which the File API does not define.
     */
    @JSMethod(uiThread = false)
    public void list(Object object, JSCallback callback) {
        if (object == null || !(object instanceof JSONObject)) {
            notifyFail(202, "invalidParam", callback);
            return;
        }

        if ((mWXSDKInstance instanceof FastSDKInstance)) {
            JSONObject info = (JSONObject) object;
            String uri = info.getString(PARAM_URI);
            if (TextUtils.isEmpty(uri)) {
                notifyFail(202, "uri not define", callback);
                return;
            }

            if (!FileUtil.isPersistentLocalUri(uri)) {
                notifyFail(300, "  uri can not be listed", callback);
                return;
            }
            String dstPath = FileUtil.transformToPath(mWXSDKInstance, uri);
            if (dstPath == null) {
                notifyFail(300, " can not resolve dst uri", callback);
                return;
            }
            File dir = new File(dstPath);
            File[] array = dir.listFiles();
            // 如果返回空 有可能是文件不存在 也有可能是无法访问
            if (array == null || array.length == 0) {
                notifyFail(300, "io error", callback);
                return;
            }
            ArrayList<JSONObject> fileInfoList = new ArrayList<>();
            int len = array.length;
            AppContext context = ((FastSDKInstance) mWXSDKInstance).getAppContext();
            for (int idx = 0; idx < len; idx++) {
                fileInfoList.add(new FileInfo(context, array[idx]).toDetailJson());
            }

            if (callback != null) {
                callback.invoke(Result.builder().success(FileInfo.toFileListJson(fileInfoList)));
            }
        }
    }

    /**
     * Entry point for delete; it passes the uri and app context to processDeleteUri.
     */
    @JSMethod(uiThread = false)
    public void delete(Object object, JSCallback callback) {
        if (object == null || !(object instanceof JSONObject)) {
            notifyFail(202, "invalidParam", callback);
            return;
        }

        if ((mWXSDKInstance instanceof FastSDKInstance)) {
            String uri = ((JSONObject) object).getString(PARAM_URI);
            processDeleteUri(((FastSDKInstance) mWXSDKInstance).getAppContext(), uri, callback);
        }
    }

    /**
     * Deletes one file. The uri must be set (202), persistent, resolvable, not a directory or
     * directory-style uri, and existing (all 300). File.delete returning false becomes 300 "delete
     * fail", and success returns a fixed message instead of the uri.
     */
    private void processDeleteUri(AppContext appContext, String uri, JSCallback callback) {
        if (TextUtils.isEmpty(uri)) {
            notifyFail(202, "uri not define", callback);
            return;
        }

        if (!FileUtil.isPersistentUri(uri)) {
            notifyFail(300, "  uri is not writable", callback);
            return;
        }

        String filePath = FileUtil.transformToPath(mWXSDKInstance, uri);
        if (filePath == null) {
            notifyFail(300, " can not resolve  uri", callback);
            return;
        }
        File tmpFile = new File(filePath);
        if (uri.endsWith(File.separator) || tmpFile.isDirectory()) {
            notifyFail(300, " file uri can not be a directory", callback);
            return;
        }

        if (!tmpFile.exists()) {
            notifyFail(300, " file not exist", callback);
            return;
        }

        boolean ret = tmpFile.delete();
        if (ret) {
            if (callback != null) {
                callback.invoke(Result.builder().success("delete sucess"));
            }
        } else {
            notifyFail(300, " delete fail", callback);
        }
    }

    /**
     * Tests whether a uri resolves to an existing path. There is no persistent or local
     * restriction, so any uri that transformToPath resolves is accepted. An existing path returns
     * the uri itself, and a missing one fails with 301. JSON read errors give 202 and anything
     * else gives 200.
     */
    @JSMethod(uiThread = false)
    public void access(JSONObject object, JSCallback callback) {
        if (object == null) {
            notifyFail(202, "invalidParam", callback);
            return;
        }

        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            notifyFail(200, " internal error for instance", callback);
            return;
        }

        try {
            String uri = object.getString(PARAM_URI);
            if (TextUtils.isEmpty(uri)) {
                notifyFail(202, "uri not define", callback);
                return;
            }

            String filePath = FileUtil.transformToPath(mWXSDKInstance, uri);
            if (filePath == null) {
                notifyFail(300, " can not resolve uri", callback);
                return;
            }
            if (new File(filePath).exists()) {
                notifySuc(uri, callback);
            } else {
                notifyFail(301, " uri not exist", callback);
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("invalid param", 202));
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("error", 200));
            }
        }
    }

    /**
     * Entry point for readText. The encoding is passed to the adapter as given, without the
     * validation that writeText applies. The uri must resolve to an existing file (otherwise 301),
     * and a null adapter ends the call with no callback.
     */
    @JSMethod(uiThread = false)
    public void readText(Object object, JSCallback callback) {
        if (object == null || !(object instanceof JSONObject)) {
            notifyFail(202, "invalidParam", callback);
            return;
        }

        if ((mWXSDKInstance instanceof FastSDKInstance)) {
            JSONObject info = (JSONObject) object;
            String uri = info.getString(PARAM_URI);
            if (TextUtils.isEmpty(uri)) {
                notifyFail(202, "uri not define", callback);
                return;
            }

            String encoding = DEFAULT_ENCODE_TYPE;
            // 有encoding,就采用传入，否则就采用默认值
            if (info.containsKey(PARAM_ENCODE)) {
                encoding = info.getString(PARAM_ENCODE);
            }

            String filePath = FileUtil.transformToPath(mWXSDKInstance, uri);
            if (filePath == null) {
                notifyFail(300, " can not resolve src uri", callback);
                return;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                notifyFail(301, " can not find file", callback);
                return;
            }

            FileApapter fileApapter = ability((FastSDKInstance) mWXSDKInstance);
            if (fileApapter == null) {
                return;
            }
            fileApapter.readFile(file, encoding, new OnResutlCallback(callback));

        }
    }

    /**
     * Entry point for writeArrayBuffer. The uri must be persistent, and buffer must be present and
     * non-empty. Position defaults to 0 and must not be negative, and append defaults to false.
     * There is no existence check, so the adapter decides how a missing file is handled. JSON
     * conversion errors give 202 and other exceptions give 200.
     */
    @JSMethod(uiThread = false)
    public void writeArrayBuffer(JSONObject object, JSCallback callback) {
        if (object == null) {
            notifyFail(202, "invalidParam", callback);
            return;
        }

        if ((mWXSDKInstance instanceof FastSDKInstance)) {
            try {
                String uri = object.getString(PARAM_URI);
                if (TextUtils.isEmpty(uri)) {
                    notifyFail(202, "uri not define", callback);
                    return;
                }
                if (!FileUtil.isPersistentUri(uri)) {
                    notifyFail(300, "uri can not be write text", callback);
                    return;
                }

                if (!object.containsKey(PARAM_BUFFER)) {
                    notifyFail(202, "buffer invalid Param", callback);
                    return;
                }
                byte[] buffer = object.getBytes(PARAM_BUFFER);
                // A present but empty buffer is refused, so a zero-byte write is never passed to
                // the adapter.
                if (buffer == null || buffer.length <= 0) {
                    notifyFail(202, "invalidParam", callback);
                    return;
                }

                // 写入的位置
                int position = 0;
                if (object.containsKey(PARAM_POSITION)) {
                    position = object.getIntValue(PARAM_POSITION);
                }
                if (position < 0) {
                    notifyFail(202, "inValid param position ", callback);
                    return;
                }

                boolean append = false;
                if (object.containsKey(PARAM_APPEND)) {
                    append = object.getBooleanValue(PARAM_APPEND);
                }

                String dstPath = FileUtil.transformToPath(mWXSDKInstance, uri);
                if (dstPath == null) {
                    notifyFail(300, " can not resolve src uri", callback);
                    return;
                }

                FileApapter fileApapter = ability((FastSDKInstance) mWXSDKInstance);
                if (fileApapter == null) {
                    notifyFail(200, " internal error", callback);
                    return;
                }

                fileApapter.writeBuffer(dstPath, buffer, position, append,
                        new OnResutlCallback(callback));
            } catch (JSONException e) {
                notifyFail(202, "invalid param", callback);
            } catch (Exception e) {
                notifyFail(200, "error", callback);
            }
        } else {
            notifyFail(200, " internal error for instance", callback);
        }
    }

    /**
     * filemodule.readArrayBuffer JS 接口 :filemodule.readArrayBuffer(option) option : Object类型 uri
     * 文件路径 position：读取开始位置 length： 读取长度
     */
    @JSMethod(uiThread = false)
    public void readArrayBuffer(JSONObject object, JSCallback callback) {
        // Entry point for readArrayBuffer. Position defaults to 0 and must be non-negative. Length
        // is -1 when it is absent or an empty string, which lets the adapter tell "not given" from
        // an explicit value. An explicit length must be 0 or more. For example, {"length": ""}
        // sends -1, {"length": 0} sends 0, and {"length": -5} fails with 202.
        if (object == null) {
            notifyFail(202, "invalidParam", callback);
            return;
        }

        if ((mWXSDKInstance instanceof FastSDKInstance)) {
            try {
                String uri = object.getString(PARAM_URI);
                if (TextUtils.isEmpty(uri)) {
                    notifyFail(202, "uri not define", callback);
                    return;
                }

                int position = 0;
                if (object.containsKey(PARAM_POSITION)) {
                    position = object.getIntValue(PARAM_POSITION);
                }

                if (position < 0) {
                    notifyFail(202, "inValid param position ", callback);
                    return;
                }

                // 读取长度默认值为-1
                int length = -1;
                boolean containsLength = false;
                if (object.containsKey(PARAM_LENGTH)) {
                    String lengthStr = object.getString(PARAM_LENGTH);
                    if (!TextUtils.isEmpty(lengthStr)) {
                        length = object.getIntValue(PARAM_LENGTH);
                        containsLength = true;
                    }
                }

                // The negative check applies only to a length the caller gave, so the internal -1
                // default is not rejected.
                if (containsLength && length < 0) {
                    notifyFail(202, "inValid param length ", callback);
                    return;
                }

                String filePath = FileUtil.transformToPath(mWXSDKInstance, uri);
                if (filePath == null) {
                    notifyFail(300, " can not resolve uri", callback);
                    return;
                }

                File file = new File(filePath);
                if (!file.exists()) {
                    notifyFail(301, " can not find file", callback);
                    return;
                }

                FileApapter fileApapter = ability((FastSDKInstance) mWXSDKInstance);
                if (fileApapter == null) {
                    notifyFail(200, " internal error", callback);
                    return;
                }
                fileApapter.readBuffer(file, position, length, new OnResutlCallback(callback));
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke(Result.builder().fail("error", 200));
                }
            }
        } else {
            notifyFail(200, " internal error for instance", callback);
        }
    }

    /**
     * Entry point for mkdir. The uri must pass the single-uri check, end with a separator and
     * resolve through FileUri to a non-empty path that does not exist yet (an existing path gives
     * 300). The adapter then creates it, with recursive deciding how parents are handled and
     * defaulting to false.
     */
    @JSMethod(uiThread = false)
    public void mkdir(JSONObject object, JSCallback callback) {
        if (object == null) {
            notifyFail(202, "invalidParam", callback);
            return;
        }
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            notifyFail(200, " internal error for instance", callback);
            return;
        }
        try {
            FastSDKInstance instance = (FastSDKInstance) mWXSDKInstance;
            String uri = object.getString(PARAM_URI);
            boolean recursive = false;
            if (object.containsKey(PARAM_RECURSIVE)) {
                recursive = object.getBooleanValue(PARAM_RECURSIVE);
            }

            if (!checkParamValid(uri, callback)) {
                return;
            }

            // Requiring a trailing separator marks the uri as a directory, so "dir" is refused
            // while "dir/" is accepted.
            if (!uri.endsWith(File.separator)) {
                notifyFail(202, "invalidParam", callback);
                return;
            }

            FileApapter fileApapter = ability(instance);
            if (fileApapter == null) {
                notifyFail(200, " internal error", callback);
                return;
            }

            FileUri fileUri = new FileUri(uri);
            if (!fileUri.resolveUri((FastSDKInstance) mWXSDKInstance, callback)) {
                notifyFail(202, "invalidParam", callback);
                return;
            }

            String path = fileUri.getResolvedUri();
            if (TextUtils.isEmpty(path)) {
                notifyFail(202, "invalidParam", callback);
                return;
            }
            File file = new File(path);
            if (file.exists()) {
                notifyFail(300, "folder already exist", callback);
                return;
            }

            fileApapter.makeDir(path, recursive, new OnResutlCallback(callback));
        } catch (JSONException e) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("invalidParam", 202));
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("error", 200));
            }
        }
    }

    /**
     * Entry point for rmdir, which mirrors mkdir. The path must exist (otherwise 300) and must not
     * be a plain file (otherwise 202). Removal and the recursive choice are left to the adapter's
     * removeDir.
     */
    @JSMethod(uiThread = false)
    public void rmdir(JSONObject object, JSCallback callback) {
        if (object == null) {
            notifyFail(202, "invalidParam", callback);
            return;
        }
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            notifyFail(200, " internal error for instance", callback);
            return;
        }
        try {
            FastSDKInstance instance = (FastSDKInstance) mWXSDKInstance;
            String uri = object.getString(PARAM_URI);
            boolean recursive = false;
            if (object.containsKey(PARAM_RECURSIVE)) {
                recursive = object.getBooleanValue(PARAM_RECURSIVE);
            }

            if (!checkParamValid(uri, callback)) {
                return;
            }

            if (!uri.endsWith(File.separator)) {
                notifyFail(202, "invalidParam", callback);
                return;
            }

            FileApapter fileApapter = ability(instance);
            if (fileApapter == null) {
                notifyFail(200, " internal error", callback);
                return;
            }

            FileUri fileUri = new FileUri(uri);
            if (!fileUri.resolveUri((FastSDKInstance) mWXSDKInstance, callback)) {
                notifyFail(202, "invalidParam", callback);
                return;
            }

            String path = fileUri.getResolvedUri();
            if (TextUtils.isEmpty(path)) {
                notifyFail(202, "invalidParam", callback);
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                notifyFail(300, "folder not found", callback);
                return;
            }

            if (file.isFile()) {
                notifyFail(202, "param not a directory", callback);
                return;
            }

            fileApapter.removeDir(path, recursive, new OnResutlCallback(callback));
        } catch (JSONException e) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("invalidParam", 202));
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("error", 200));
            }
        }
    }

    /**
     * Adapts FileApapter results to the JS callback: success passes data as the result, and
     * failure uses data as the message with a fixed code 300. A null JS callback makes the result
     * silently dropped.
     */
    private static class OnResutlCallback implements FileApapter.OnResultReceivedListener {

        protected final JSCallback jsCallback;

        protected OnResutlCallback(JSCallback callback) {
            this.jsCallback = callback;
        }

        @Override
        public void onResult(boolean success, Object data) {
            if (jsCallback != null) {
                if (success) {
                    this.jsCallback.invoke(Result.builder().success(data));
                } else {
                    this.jsCallback.invoke(Result.builder().fail(data, 300));
                }
            }
        }
    }
}
