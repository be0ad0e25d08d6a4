package com.huawei.fastapp.album.mediascanner;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

/**
 * Adds new files (photos, videos, recordings) to the media store, so that they show up in the
 * album lists.
 */
public class MediaScanner {
    private final Context mContext;

    public MediaScanner(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Scan one file.
     *
     * @param path file path; an empty path is ignored
     */
    public void scan(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MediaScannerConnection.scanFile(mContext, new String[] {path}, null, null);
    }
}
