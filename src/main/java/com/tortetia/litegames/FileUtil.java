/*
 * Resolves content, document and file URIs to filesystem paths by reading the "_data" column, and
 * moves a saved audio file on a background thread. getFilePath picks a lookup by URI authority and
 * scheme and sends content queries through getDataColumn. saveAudio starts SaveAudioTask, which
 * copies the source to the destination through copyAudioFile and copyFile. The task deletes the
 * source only when the copy matches it in length. It then notifies the launching activity on the
 * main thread, holding that activity only weakly.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.datastorage.provider.CommonFileProvider;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.fastapp.album.api.audio.AudioActivity;
import com.huawei.fastapp.album.app.camera.CameraActivity;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * copy the audio file to the given path
     */
    static void copyAudioFile(String path, String audioUrl) {
        // The first argument is the source and the second the destination, because copyFile reads
        // from its first parameter and writes to its second; SaveAudioTask passes its source path
        // first.
        copyFile(path, audioUrl);
    }

    /**
     * Returns the "_data" value of the first matching row, or null for a null URI, a null or empty
     * cursor, or a SecurityException. An IllegalArgumentException from getColumnIndexOrThrow,
     * raised when the provider lacks that column, is not caught here and reaches the caller.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        if (null == uri) {
            return null;
        }
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (null != cursor && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } catch (SecurityException e) {
            FastLogUtils.e("SecurityException");
        } finally {
            // This also runs after the return inside the try, so the cursor is closed on every
            // path.
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Each of these three helpers identifies the document provider by URI authority alone, and
     * they are consulted only after isDocumentUri has passed.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns a filesystem path for the URI, or null when it cannot be resolved. Any exception
     * raised along the way, such as a non-numeric downloads id, is logged and turned into null.
     */
    public static String getFilePath(Activity context, Uri uri) {
        if (null == uri) {
            return null;
        }

        try {
            // Document URIs are handled by authority. A document from any other authority matches
            // none of the inner branches and falls through to the null return below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    // Document ids here look like "primary:Music/a.mp3": the part before the colon
                    // names the volume and the rest is the relative path, giving <external storage
                    // dir>/Music/a.mp3. An id of just "primary" yields the root directory plus a
                    // trailing slash.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = "";
                    if (split.length > 0) {
                        type = split[0];
                    } else {
                        FastLogUtils.wF(TAG, "array split exception");
                    }
                    if ("primary".equalsIgnoreCase(type)) {
                        String audioPath = "";
                        if (split.length > 1) {
                            audioPath = split[1];
                        } else {
                            FastLogUtils.wF(TAG, " primary array split exception");
                        }
                        return Environment.getExternalStorageDirectory() + "/" + audioPath;
                    }
                    // Volumes other than the primary one are not resolved.
                    return null;
                } else if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    // The document id is treated as a numeric row id appended to the public
                    // downloads URI. A non-numeric id throws NumberFormatException, which the
                    // outer catch turns into null.
                    return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                } else if (isMediaDocument(uri)) {
                    // An id such as "audio:42" selects the audio table and queries it with _id=?
                    // bound to "42"; types other than image, video and audio return null.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = "";
                    if (split.length > 0) {
                        type = split[0];
                    } else {
                        FastLogUtils.wF(TAG, " fileType array split exception");
                    }
                    Uri uriExternal = null;
                    String selectionStr = null;
                    String selectionArgsStr = "";
                    if ("image".equals(type)) {
                        uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        selectionStr = "_id=?";
                    } else if ("video".equals(type)) {
                        uriExternal = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        selectionStr = "_id=?";
                    } else if ("audio".equals(type)) {
                        uriExternal = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        selectionStr = "_id=?";
                    } else {
                        FastLogUtils.d(TAG, "Other cases.");
                    }
                    if (null == uriExternal) {
                        return null;
                    }
                    // If the id has no colon, the selection argument stays the empty string.
                    if (split.length > 1) {
                        selectionArgsStr = split[1];
                    } else {
                        FastLogUtils.wF(TAG, " selectionStr array split exception");
                    }
                    String[] selectionArgs = new String[]{selectionArgsStr};
                    return getDataColumn(context, uriExternal, selectionStr, selectionArgs);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // A plain content URI is asked for its "_data" column directly.
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // A file URI already carries the path.
                return uri.getPath();
            }
            FastLogUtils.d(TAG, "Other cases.");
        } catch (Exception e) {
            FastLogUtils.d(TAG, "getFilePathFromUri Exception");
        }
        return null;
    }

    /**
     * Copies audioUrl to fileName on a background thread. The task also keeps fileName as the path
     * it later hands to an AudioActivity.
     */
    public static void saveAudio(Activity activity, String audioUrl, String fileName) {
        new SaveAudioTask(activity, fileName).execute(audioUrl, fileName);
    }

    /**
     * Copies oldPath to newPath in 1024-byte chunks, creating or overwriting newPath; an empty or
     * null oldPath returns before anything is opened. An IOException is logged rather than thrown
     * and can leave a partial destination behind, which the length check in doInBackground guards
     * against.
     */
    private static void copyFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath)) {
            return;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = new FileInputStream(oldPath);
            fileOutputStream = new FileOutputStream(newPath);
            int readLen;
            byte[] inBuff = new byte[1024];
            while (-1 != (readLen = inputStream.read(inBuff))) {
                fileOutputStream.write(inBuff, 0, readLen);
            }
        } catch (IOException e) {
            FastLogUtils.i(TAG, " save audio fail place one" + e.getMessage());
        } finally {
            // The output is closed before the input, and a failure closing one is logged without
            // skipping the other.
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    FastLogUtils.i(TAG, " save audio fail place two" + e.getMessage());
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    FastLogUtils.i(TAG, " save audio fail place three" + e.getMessage());
                }
            }
        }
    }

    // save the audio
    private static class SaveAudioTask extends AsyncTask<String, Void, Void> {
        /**
         * The activity is held weakly so the pending task does not keep it from being collected.
         * get() can then return null, which makes every instanceof check below false and skips the
         * activity steps.
         */
        private WeakReference<Activity> activityRef;
        /**
         * Destination path, used after the copy to build the URI delivered to an AudioActivity.
         */
        private String audioPath;

        private SaveAudioTask(Activity activity, String audioPath) {
            super();
            activityRef = new WeakReference<Activity>(activity);
            this.audioPath = audioPath;
        }

        /**
         * Runs off the main thread; the activity is fetched only to decide whether to also remove
         * the MediaStore entry.
         */
        @Override
        protected Void doInBackground(String... params) {
            WeakReference<Activity> activityRef = this.activityRef;
            if (null == activityRef) {
                return null;
            }
            Activity context = activityRef.get();
            // params[0] is the source and params[1] the destination, in the order saveAudio passes
            // them.
            copyAudioFile(params[0], params[1]);
            // delete the temp file
            File file = new File(params[0]);
            // A null destination becomes an empty path, which is never a file, so the source is
            // kept in that case.
            File savedFile = new File(params[1] == null ? "" : params[1]);
            // The source is deleted only when it still exists and the destination is a file of the
            // same byte length, so a failed or partial copy leaves the source in place. For
            // example, a 48,000-byte source copied in full gives two lengths of 48,000 and the
            // delete goes ahead.
            if (file.exists() && file.isFile() && savedFile.isFile() && savedFile.length() == file.length()) {
                boolean result = file.delete();
                int mediaId = -1;
                if (context instanceof AudioActivity) {
                    try {
                        // For an AudioActivity, the MediaStore audio row whose "_data" equals the
                        // source path is removed too. The stored value is the number of rows
                        // deleted; it stays -1 when this step is skipped or throws
                        // SecurityException.
                        mediaId = context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{params[0]});
                    } catch (SecurityException e) {
                        FastLogUtils.e("SecurityException");
                    }
                }
                FastLogUtils.i(TAG, " save the audio file and delete origin file " + result + " or media id " + mediaId);
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, whether or not the copy succeeded. An
         * AudioActivity receives a content URI for the destination from CommonFileProvider, a
         * CameraActivity is told the save is complete, and any other or collected activity gets
         * nothing.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            WeakReference<Activity> activityRef = this.activityRef;
            if (null == activityRef) {
                return;
            }
            Activity context = activityRef.get();
            if (context instanceof AudioActivity) {
                AudioActivity audio = (AudioActivity) context;
                if (!TextUtils.isEmpty(audioPath)) {
                    Uri audioUri = CommonFileProvider.getUriForFile(audio, new File(audioPath));
                    audio.deliverUri(audioUri);
                }
            } else if (context instanceof CameraActivity) {
                CameraActivity camera = (CameraActivity) context;
                camera.onSaveComplete();
            }
        }
    }
}
