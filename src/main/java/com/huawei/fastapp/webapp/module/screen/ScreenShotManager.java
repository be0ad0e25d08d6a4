package com.huawei.fastapp.webapp.module.screen;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Locale;

/**
 * Watches the media store for new images and reports those that are screenshots: the newest image
 * whose path contains "screenshot" and that was added in the last few seconds.
 */
public class ScreenShotManager {
    private static final String TAG = "ScreenShotManager";

    /**
     * An image added longer ago than this is an old one, not a screenshot just taken.
     */
    private static final long MAX_AGE_SECONDS = 10;

    private final Context context;

    private final ContentObserver observer;

    private OnScreenShotListener listener;

    private boolean running;

    private String lastPath;

    public ScreenShotManager(Context context) {
        this.context = context.getApplicationContext();
        this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatestImage();
            }
        };
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (running) {
            return;
        }
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        running = true;
    }

    public void stop() {
        if (!running) {
            return;
        }
        context.getContentResolver().unregisterContentObserver(observer);
        running = false;
    }

    private void checkLatestImage() {
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
            long age = System.currentTimeMillis() / 1000 - dateAdded;
            // The media store reports one image several times; each path is reported once.
            if (path == null || path.equals(lastPath) || age > MAX_AGE_SECONDS
                    || !path.toLowerCase(Locale.ROOT).contains("screenshot")) {
                return;
            }
            lastPath = path;
            if (listener != null) {
                listener.onShot(path);
            }
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG, "query latest image failed");
        }
    }
}
