/*
 * Turns a content, file or document Uri into a filesystem path, and copies a file to a destination
 * in the background. getFilePathFromUri picks a branch by document authority or by scheme, and
 * most branches end in getDataColumn, which runs a content query for the data column.
 * saveFileAsync passes the source and destination paths to SaveFileTask. Its doInBackground copies
 * through copyFileContent and deletes the source once the lengths match, and its onPostExecute
 * then calls back into the launching activity on the main thread.
 */
package com.huawei.fastapp.album.util

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import com.huawei.fastapp.album.api.audio.AudioActivity
import com.huawei.fastapp.album.app.camera.CameraActivity
import com.huawei.fastapp.utils.FastLogUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.ref.WeakReference

object FileUtil {

    private const val logTag = "FileUtil"

    /**
     * Returns null for a null Uri, a non-primary volume, an unknown document kind or scheme, or
     * any exception thrown along the way, such as a NumberFormatException from a non-numeric
     * downloads id, since the whole body sits in one catch.
     */
    fun getFilePathFromUri(activity: Activity, mUri: Uri?): String? {
        mUri ?: return null
        try {
            if (DocumentsContract.isDocumentUri(activity, mUri)) {
                if (isExternalStorageDocument(mUri)) {
                    val docId = DocumentsContract.getDocumentId(mUri)
                    val split = docId.split(":").toTypedArray()
                    var type = ""
                    if (split.isNotEmpty()) {
                        type = split[0]
                    } else {
                        FastLogUtils.wF(logTag, "array split exception")
                    }
                    // Only the primary volume is mapped, and any other volume falls through to
                    // return null. Example: "primary:DCIM/a.jpg" splits into "primary" and
                    // "DCIM/a.jpg" and yields the external storage directory followed by
                    // "/DCIM/a.jpg".
                    if ("primary".equals(type, ignoreCase = true)) {
                        val path = if (split.size > 1) {
                            split[1]
                        } else {
                            FastLogUtils.wF(logTag, " primary array split exception")
                            ""
                        }
                        return Environment.getExternalStorageDirectory().toString() + "/" + path
                    }
                } else if (isDownloadsDocument(mUri)) {
                    val id = DocumentsContract.getDocumentId(mUri)
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                    return getDataColumn(activity, contentUri, null, null)
                } else if (isMediaDocument(mUri)) {
                    val docId = DocumentsContract.getDocumentId(mUri)
                    val split = docId.split(":").toTypedArray()
                    var fileType = ""
                    if (split.isNotEmpty()) {
                        fileType = split[0]
                    } else {
                        FastLogUtils.wF(logTag, " fileType array split exception")
                    }

                    var contentUri: Uri? = null
                    var selection: String?

                    selection = "_id=?"

                    // The prefix picks the media table, so "image:42" queries the Images table
                    // with _id=? and the argument "42".
                    if ("image" == fileType) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == fileType) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == fileType) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    } else {
                        selection = null
                        FastLogUtils.d(logTag, "Other cases.")
                    }
                    // Any prefix other than image, video or audio leaves contentUri null, so the
                    // method returns here before any query is made.
                    contentUri ?: return null
                    val selectionStr = if (split.size > 1) {
                        split[1]
                    } else {
                        FastLogUtils.wF(logTag, " selectionStr array split exception")
                        ""
                    }
                    val selectionArgs = arrayOf(selectionStr)
                    return getDataColumn(activity, contentUri, selection, selectionArgs)
                } else {
                    FastLogUtils.d(logTag, "Other cases.")
                }
            } else if ("content".equals(mUri.scheme, ignoreCase = true)) {
                return getDataColumn(activity, mUri, null, null)
            } else if ("file".equals(mUri.scheme, ignoreCase = true)) {
                return mUri.path
            } else {
                FastLogUtils.d(logTag, "Other cases.")
            }
        } catch (e: Exception) {
            FastLogUtils.d(logTag, "getFilePathFromUri Exception")
        }
        return null
    }

    private fun isExternalStorageDocument(mUri: Uri): Boolean {
        return "com.android.externalstorage.documents" == mUri.authority
    }

    private fun isDownloadsDocument(mUri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == mUri.authority
    }

    private fun isMediaDocument(mUri: Uri): Boolean {
        return "com.android.providers.media.documents" == mUri.authority
    }

    /**
     * Returns the data column from the first row. It returns null when the Uri is null, when the
     * cursor is null or empty, or when the query throws SecurityException. Other exceptions, such
     * as the one from getColumnIndexOrThrow, propagate to the caller. The finally block closes the
     * cursor even on the early return.
     */
    private fun getDataColumn(ctx: Context, uri: Uri?, selection: String?,
                              selectionArgs: Array<String>?): String? {
        uri ?: return null
        var cursor: Cursor? = null
        val column = MediaStore.Files.FileColumns.DATA
        val projection = arrayOf(column)
        try {
            cursor = ctx.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } catch (e: SecurityException) {
            FastLogUtils.e("SecurityException")
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Streams path into savePath in 1024-byte chunks and returns before opening anything if the
     * source path is empty or null. An IOException mid-copy is only logged and can leave a partial
     * destination, and the length comparison in doInBackground then keeps the source from being
     * deleted.
     */
    private fun copyFileContent(path: String?, savePath: String?) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        var fis: FileInputStream? = null
        var fos: OutputStream? = null
        try {
            fis = FileInputStream(path)
            fos = FileOutputStream(savePath)
            val buffer = ByteArray(1024)
            var length: Int
            while ((fis.read(buffer).also { length = it }) != -1) {
                fos.write(buffer, 0, length)
            }
        } catch (e: IOException) {
            FastLogUtils.i(logTag, " save audio fail place one" + e.message)
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input be closed.
            try {
                fos?.close()
            } catch (e: IOException) {
                FastLogUtils.i(logTag, " save audio fail place two" + e.message)
            }
            try {
                fis?.close()
            } catch (e: IOException) {
                FastLogUtils.i(logTag, " save audio fail place three" + e.message)
            }
        }
    }

    /**
     * tem becomes paths[0], the source, and save becomes paths[1], the destination. The task also
     * keeps save for the completion callback. AsyncTask requires execute to be called on the main
     * thread.
     */
    fun saveFileAsync(activity: Activity, tem: String?, save: String?) {
        val task = SaveFileTask(activity, save)
        task.execute(tem, save)
    }

    /**
     * Holds the activity only through a weak reference, so the background copy does not keep a
     * finished activity alive. Callbacks are skipped once the activity has been collected.
     */
    private class SaveFileTask(activity: Activity, private val savePath: String?) : AsyncTask<String, Void, Void>() {
        private val activityRef: WeakReference<Activity>?

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            val activity = activityRef?.get() ?: return
            // This runs whenever the task finishes, whether or not the copy succeeded.
            // AudioActivity gets a Uri for the destination only when savePath is non-empty,
            // CameraActivity is notified with no argument, and any other activity gets nothing.
            if (activity is AudioActivity) {
                if (!TextUtils.isEmpty(savePath)) {
                    val savedFileUri = AlbumUtils.getUriForFile(activity, File(savePath))
                    activity.onAudioSaved(savedFileUri)
                }
            } else if (activity is CameraActivity) {
                activity.onFileSaved()
            }
        }

        override fun doInBackground(vararg paths: String?): Void? {
            activityRef ?: return null
            // This may already be null, and then the media-row removal below is skipped because
            // null is not an AudioActivity.
            val activity = activityRef.get()
            copyFileContent(paths[0], paths[1])
            // The source is deleted after copyFileContent returns, only when the destination
            // holds a copy of the same length.
            val tempFile = File(paths[0])
            val savedFile = File(paths[1] ?: "")
            if (tempFile.exists() && tempFile.isFile && savedFile.isFile && savedFile.length() == tempFile.length()) {
                var deleteResult = false
                try {
                    deleteResult = tempFile.delete()
                } catch (e:  IOException) {
                    FastLogUtils.eF("IOException: $e")
                } catch (e: SecurityException) {
                    FastLogUtils.eF("SecurityException: $e")
                }
                // Holds the number of rows removed from the audio media table, or -1 when no
                // removal was attempted or it threw.
                var id = -1
                if (activity is AudioActivity) {
                    try {
                        // The removal by _data path is only attempted below API 30
                        // (Build.VERSION_CODES.R).
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            id = activity.contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    "_data=?", arrayOf(paths[0]))
                        }
                    } catch (e: IllegalArgumentException) {
                        FastLogUtils.e("IllegalArgumentException")
                    } catch (e: SecurityException) {
                        FastLogUtils.e("SecurityException")
                    }
                }
                FastLogUtils.i(logTag, " save the audio file and delete origin file $deleteResult or media id $id")
            }
            return null
        }

        init {
            activityRef = WeakReference(activity)
        }
    }
}
