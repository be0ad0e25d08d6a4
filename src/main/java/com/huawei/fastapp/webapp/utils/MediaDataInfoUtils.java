/*
 * Resolves a media Uri to a file path and gathers its byte size, duration and video dimensions
 * into a MediaDataInfo. getMediaDataInfo calls getPath, which chooses a branch by document
 * authority or Uri scheme. For content-backed cases, getPath asks a content provider for the
 * "_data" column through getDataColumn. Size then comes from an asset file descriptor on the Uri,
 * and the rest from a MediaMetadataRetriever on the resolved path. Failures are logged and leave
 * fields at their defaults of null or 0; only a null Uri returns null.
 */
package com.huawei.fastapp.webapp.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * MediaDataInfoUtils
 */
public class MediaDataInfoUtils {
    private static final String TAG = "GetDataFromUri";

    /*
     * 从数据中获取正确的地址
     *
     * @param context activity context
     * @param uri uri
     * @param selection select index
     * @param selectionArgs select selection parameters
     * @return data return content
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns the first row's "_data" value, or null when the query yields no cursor or no
        // rows or throws SecurityException; the cursor is closed in every case.
        String data = null;
        String column = "_data";
        String[] projection = {column};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
                // column, and that exception is not caught here.
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                data = cursor.getString(columnIndex);
            }
        } catch (SecurityException e) {
            FastLogUtils.e("SecurityException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 获取多媒体信息
     *
     * @param context activity context
     * @param uri uri
     * @return multi media
     */
    public static MediaDataInfo getMediaDataInfo(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        MediaDataInfo media = new MediaDataInfo();
        // Path is resolved first and may be null; size below is read from the Uri itself, so it
        // can still be set when no path is found.
        media.path = getPath(context, uri);
        try {
            // 得到的Uri为content类型的Uri
            try (AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
                if (afd != null) {
                    // 获取大小. A pipe or remote stream has no known length, so its bytes are counted.
                    long total = afd.getLength();
                    // Example: a 20000-byte stream is read as 8192 + 8192 + 3616 bytes, giving a
                    // total of 20000.
                    if (total == AssetFileDescriptor.UNKNOWN_LENGTH) {
                        InputStream iStream = afd.createInputStream();
                        byte[] buffer = new byte[8192];
                        int count;
                        total = 0;
                        while ((count = iStream.read(buffer)) != -1) {
                            total += count;
                        }
                    }
                    // Narrowing to int keeps only the low 32 bits, so sizes of 2 GiB or more do
                    // not come through intact.
                    media.size = (int) total;
                }
            }
        } catch (IOException e) {
            FastLogUtils.e(TAG, e.toString());
        }
        // 得到一个MediaMetadataRetriever对象，这是android内置的专门用来获取媒体文件的类
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // 得到播放时间/ms
        try {
            if (media.path != null) {
                retriever.setDataSource(media.path);
            }
            // Fields are set in this order, and the first failure stops the rest: for audio, the
            // video height key yields null, parseInt throws NumberFormatException, and only
            // duration is kept.
            media.duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            media.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            media.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (Exception e) {
            FastLogUtils.e(TAG, e.toString());
        } finally {
            try {
                // release frees the retriever's native resources whether or not extraction
                // succeeded.
                retriever.release();
            } catch (IOException e) {
                FastLogUtils.e(TAG, "release retriever failed");
            }
        }
        return media;
    }

    /**
     * Determine the uri
     *
     * @param context activity context
     * @param uri uri
     * @return path
     */
    @SuppressLint("NewApi")
    public static String getPath(final Context context, final Uri uri) {
        String docId;
        String path = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 判断是否为外部存储
            if (isExternalStorageDocument(uri)) {
                // 得到 docId
                docId = DocumentsContract.getDocumentId(uri);
                // 分割 docId，分割后的结果应该为两个  type 和 id
                final String[] split = docId.split(":");
                // A document id without a ':' separator cannot be split into type and id, so null
                // is returned.
                if (split.length < 2) {
                    FastLogUtils.e(TAG, "getPath failed.");
                    return null;
                }
                final String type = split[0];
                // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
                // storage directory plus "/DCIM/a.jpg"; any other volume leaves path null.
                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // 下载的文件
                docId = DocumentsContract.getDocumentId(uri);
                // The document id must be numeric; anything else makes Long.parseLong throw
                // NumberFormatException, which getPath does not catch.
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                path = getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                // 图库文件
                final String currentDocId = DocumentsContract.getDocumentId(uri);
                final String[] split = currentDocId.split(":");
                if (split.length < 2) {
                    FastLogUtils.e(TAG, "getPath failed.");
                    return null;
                }
                final String type = split[0];
                Uri contentUri = null;
                // Types other than image, video and audio return null before any query.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    FastLogUtils.d(TAG, "get contentUri fail");
                    return null;
                }
                // Example: id "image:42" selects the images table and queries the row whose _id is
                // 42.
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{split[1]};
                path = getDataColumn(context, contentUri, selection, selectionArgs);
            } else {
                FastLogUtils.d(TAG, "getPath failed");
                return null;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // MediaStore
            path = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File
            path = uri.getPath();
        } else {
            // Schemes other than content and file give null.
            FastLogUtils.d(TAG, "Unknown uri");
            path = null;
        }
        return path;
    }

    /**
     * @param uri uri
     * @return boolean
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri uri
     * @return boolean
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri uri
     * @return boolean
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * MediaDataInfo.
     */
    public static class MediaDataInfo {
        /**
         * Numeric fields stay 0 and path stays null when their value could not be read.
         */
        public String path;
        public int size;
        public int duration;
        public int width;
        public int height;

        @NonNull
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Media data info:");
            sb.append("duration:").append(duration).append("|");
            sb.append("size:").append(size).append("|");
            sb.append("path:").append(path).append("|");
            sb.append("width:").append(width).append("|");
            sb.append("height:").append(height);
            return sb.toString();
        }
    }
}
