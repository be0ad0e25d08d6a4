/*
 * Pulls frames from one video through a shared MediaMetadataRetriever and builds a horizontal
 * strip of ten thumbnails from them. A separate one-shot path saves a single frame as a JPEG
 * cover. The class is a lazily created singleton. init must run first: it opens the retriever,
 * stores the Context, computes the strip and thumbnail sizes and reads the duration that
 * createThumbnailStrip divides. Before init and after release the retriever is null, so the frame
 * methods return null. extractCoverFrame opens its own retriever and uses none of this state.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.global.GlobalizationUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoFrameManager {

    private static final String TAG = "VideoFrameManager";
    private static final int THUMB_COUNT = 10;
    private MediaMetadataRetriever retriever;

    private int thumbWidth;

    private int thumbHeight;

    private int stripWidth;

    private int stripHeight;

    /**
     * Video length in milliseconds, read from metadata by loadDuration.
     */
    private long duration;

    private Context context;

    private VideoFrameManager() {

    }

    /**
     * Each thumbnail is drawn left to right onto a stripWidth by thumbHeight bitmap, moving along
     * by each bitmap's width. In a right-to-left layout the list is reversed first, so the
     * earliest frame ends up on the right. With stripWidth 705 the ten 70 px thumbnails cover 700
     * px and leave 5 px empty.
     */
    private Bitmap combineBitmaps(List<Bitmap> bitmaps) {
        if (GlobalizationUtil.isRTL(ApplicationWrapper.getInstance().getContext())) {
            Collections.reverse(bitmaps);
        }
        float left = 0f;
        Bitmap stripBitmap = Bitmap.createBitmap(stripWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(stripBitmap);
        Paint paint = new Paint();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap currentBitmap = bitmaps.get(i);
            if (currentBitmap == null) {
                AppLogger2.logWarning(TAG,"currentBitmap is null,stop combining.");
                return null;
            }
            canvas.drawBitmap(currentBitmap, left, 0f, paint);
            left += bitmaps.get(i).getWidth();
        }
        return stripBitmap;
    }

    private String saveCoverImage(Bitmap bitmap, String videoPath) {
        // The cover name is the video's file name without its extension, so videos that share a
        // base name write to the same file in the cache's CoverSelect folder.
        String name = FileUtils.getFileName(videoPath);
        int endIndex = name.lastIndexOf(".");
        // A name without a dot is used whole.
        name = endIndex >= 0 ? name.substring(0, endIndex) : name;
        String coverDir = FileUtils4.ensureSubDir(ApplicationWrapper.getInstance().getContext().
                getCacheDir().
                getPath(), "CoverSelect");
        File file = new File(coverDir, name + ".jpg");
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            AppLogger2.logError(TAG, "Exception:" + e.getMessage());
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    AppLogger2.logError(TAG, "Exception:" + e.getMessage());
                }
            }
        }
        // Returned only when the write did not throw.
        return file.getAbsolutePath();
    }

    /**
     * INSTANCE is created when InstanceHolder is first loaded, which happens on the first call
     * here.
     */
    public static VideoFrameManager getInstance() {
        return VideoFrameManager.InstanceHolder.INSTANCE;
    }

    /**
     * The value passed here is already in microseconds because createThumbnailStrip multiplies by
     * 1000. The frame is scaled and center-cropped to thumbWidth by thumbHeight.
     */
    private Bitmap getThumbnailAt(long timeMs) {
        if (retriever == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(retriever.getFrameAtTime(timeMs, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC),
                thumbWidth, thumbHeight);
    }


    private void loadDuration() {
        if (retriever != null) {
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Long.parseLong throws when the duration metadata is missing or not numeric; init
            // catches this and returns false.
            duration = Long.parseLong(time);
        }
    }

    public Bitmap getDefaultFrame() {
        if (retriever == null) {
            return null;
        }
        return retriever.getFrameAtTime();
    }


    /**
     *
     * @param timeMs unit:ms => 1000ms = 1s
     * @return frame
     */
    public Bitmap getFrameAt(long timeMs) {
        if (retriever == null) {
            return null;
        }
        // Milliseconds are converted to microseconds. OPTION_PREVIOUS_SYNC takes the sync frame at
        // or before that time, so the frame returned may be earlier than the one requested.
        return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
    }

    public String extractCoverFrame(String videoPath, long timeMs) {
        if (TextUtils.isEmpty(videoPath) || !videoPath.contains(".")) {
            AppLogger2.logWarning(TAG, "invalid videoPath");
            return null;
        }
        MediaMetadataRetriever retriever = null;
        Bitmap bitmap = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // milliseconds to microseconds
            bitmap = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            if (bitmap != null) {
                // The save finishes before the finally block recycles the bitmap, so recycling
                // cannot affect the written file.
                return saveCoverImage(bitmap, videoPath);
            }
        } catch (IllegalArgumentException ex) {
            AppLogger2.logError(TAG, "Exception:" + ex.getMessage());
        } finally {
            // Released on every path, including after a successful save.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException ex) {
                    AppLogger2.logError(TAG, "release retriever error: " + ex.getMessage());
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return null;
    }

    public void updateSizes() {
        // On fold or large-screen devices the strip width is half the screen width in a landscape
        // UI and 0.7 of it in portrait. The height equals the width for a landscape video and is a
        // lower fraction otherwise. Example: a 1000 px portrait screen gives 700 by 700 for a
        // landscape video and 700 by 400 for a portrait one.
        if (DeviceInfoUtil2.isFoldDevice() || ScreenUtils.isLargeScreen(context)) {
            if (ScreenUiHelper.isLandscape(context)) {
                if (isLandscape()) {
                    stripWidth = (int) (ScreenUiHelper.getScreenWidth(context) * 0.5);
                    stripHeight = (int) (ScreenUiHelper.getScreenWidth(context) * 0.5);
                } else {
                    stripWidth = (int) (ScreenUiHelper.getScreenWidth(context) * 0.5);
                    stripHeight = (int) (ScreenUiHelper.getScreenWidth(context) * 0.36);
                }
            } else {
                if (isLandscape()) {
                    stripWidth = (int) (ScreenUiHelper.getScreenWidth(context) * 0.7);
                    stripHeight = (int) (ScreenUiHelper.getScreenWidth(context) * 0.7);
                } else {
                    stripWidth = (int) (ScreenUiHelper.getScreenWidth(context) * 0.7);
                    stripHeight = (int) (ScreenUiHelper.getScreenWidth(context) * 0.40);
                }
            }
        } else {
            // On other devices the strip spans the screen width minus the default start and end
            // margins. Its height is the full screen width for a landscape video and 0.6 of it
            // otherwise.
            stripHeight = getInstance().isLandscape() ? ScreenUiHelper.getScreenWidth(context)
                    : (int) (ScreenUiHelper.getScreenWidth(context) * 0.6);
            stripWidth = ScreenUiHelper.getScreenWidth(context) -
                    ScreenUiHelper.getDefaultEndMargin(context) -
                    ScreenUiHelper.getDefaultStartMargin(context);
        }
        // Integer division keeps thumbnails at roughly 3:4. A 700 px strip gives thumbnails 70 px
        // wide and 70 / 3 * 4 = 92 px tall.
        thumbWidth = stripWidth / 10;
        thumbHeight = thumbWidth / 3 * 4;
    }

    public int getStripWidth() {
        return stripWidth;
    }

    public int getStripHeight() {
        return stripHeight;
    }

    public Bitmap createThumbnailStrip() {
        // Step between samples in milliseconds. A 20000 ms video gives 2000, so frames are taken
        // at 0, 2000000, up to 18000000 microseconds, and the last sample sits at nine tenths of
        // the length.
        long duration = this.duration / THUMB_COUNT;
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < THUMB_COUNT; i++) {
            Bitmap videoFrameBitmap = getThumbnailAt(duration * i * 1000);
            // A single missing frame abandons the whole strip.
            if (videoFrameBitmap == null) {
                AppLogger2.logWarning(TAG,"videoFrameBitmap is null.");
                return null;
            }
            bitmaps.add(videoFrameBitmap);
        }
        return combineBitmaps(bitmaps);
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public boolean init(String videoFilePath, Context context) {
        AppLogger2.logInfo(TAG,"VideoFrameManager start init.");
        // The retriever is assigned before the try, so it stays non-null even when init returns
        // false.
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFilePath);
            // The context is stored before updateSizes because the screen measurements read it.
            this.context = context;
            updateSizes();
            loadDuration();
        } catch (Exception ex) {
            AppLogger2.logError(TAG,"VideoFrameManager init failed:" + ex.getClass());
            return false;
        }
        return true;
    }

    public boolean isLandscape() {
        // A full frame is decoded on every call, and updateSizes calls this up to twice. A missing
        // frame or a square frame counts as not landscape.
        Bitmap bitmap = getDefaultFrame();
        if (bitmap == null) {
            return false;
        }
        if (bitmap.getWidth() > bitmap.getHeight()) {
            return true;
        }
        return false;
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException ex) {
                AppLogger2.logError(TAG, "release retriever error: " + ex.getMessage());
            }
            // Clearing the field makes later frame calls return null instead of reaching a
            // released retriever.
            retriever = null;
        }
    }

    private static class InstanceHolder {
        private static final VideoFrameManager INSTANCE = new VideoFrameManager();
    }
}
