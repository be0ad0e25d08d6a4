/*
 * Re-encodes a list of picked images into new files under a save directory and records where each
 * output will go. translateAll builds one TranslateTask per image whose path is non-empty and
 * exists on disk, adding its target path to resultPaths before any task runs. A lone task runs on
 * the calling thread; two or more go to a three-thread pool, and the batch succeeds only if every
 * task returns true. Each task decodes the source bitmap, encodes it in memory, and writes the
 * bytes out only when ImageSizeConfig does not judge them too large.
 */
package com.huawei.appgallery.agwebview.choosefile;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.ReportHelper2;
import com.tortetia.litegames.FileUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.Logger;
import com.tortetia.litegames.TextResIds;
import com.tortetia.litegames.ToastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TranslateImgHelper {
    /**
     * Read by translateAll with no null check, so a null list fails there.
     */
    private List<OriginalMediaBean> images = null;
    private String saveDir = null;
    private boolean compress = false;
    /**
     * Filled in input order as tasks are built, so it lists every planned target even when a task
     * later fails.
     */
    private List<String> resultPaths = new ArrayList<>();

    public TranslateImgHelper(List<OriginalMediaBean> images, String saveDir, boolean compress) {
        this.images = images;
        this.saveDir = saveDir;
        this.compress = compress;
    }

    // Runs all tasks in parallel; succeeds only if every task succeeds.
    private boolean executeTasks(List<Callable<Boolean>> taskList) {
        // Core and maximum are both 3 with an unbounded queue, so at most three images are encoded
        // at once and the rest wait. invokeAll blocks until every task has finished.
        ExecutorService executorService = new ThreadPoolExecutor(3, 3, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new TranslateThreadFactory());
        try {
            for (Future<Boolean> isSuccess : executorService.invokeAll(taskList)) {
                // Results are checked in list order and the first false ends the loop. A task that
                // threw makes get throw, which the catch below turns into false.
                if (!isSuccess.get()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.e("TranslateImgHelper", "ExecutorService TranslateImgHelper error:", e);
        } finally {
            try {
                // Releases the pool's threads once the batch is done, on success and failure
                // alike.
                executorService.shutdown();
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE.w("TranslateImgHelper", "translate webp shutdown pool error");
            }
        }
        return false;
    }

    /**
     * Maps an output suffix to the encoder: ".jpg" gives JPEG and ".png" gives PNG. Any other
     * suffix gives JPEG when compress is set and WEBP otherwise, as with ".webp" from
     * getOutputSuffix when compress is false.
     */
    private Bitmap.CompressFormat getCompressFormat(String suffix) {
        if (".jpg".equals(suffix)) {
            return Bitmap.CompressFormat.JPEG;
        }
        if (".png".equals(suffix)) {
            return Bitmap.CompressFormat.PNG;
        }
        return this.compress ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.WEBP;
    }

    private static class TranslateTask implements Callable<Boolean> {
        private Bitmap.CompressFormat format;
        private String sourcePath;
        private String targetPath;

        public TranslateTask(String sourcePath, String targetPath, Bitmap.CompressFormat format) {
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
            this.format = format;
        }

        @Override
        public Boolean call() throws Exception {
            return compressToFile();
        }

        /**
         * Returns false without throwing on a null bitmap, an oversized result or any exception,
         * so callers only need the boolean.
         */
        public boolean compressToFile() {
            Bitmap bitmap = null;
            ByteArrayOutputStream bos = null;
            FileOutputStream stream = null;
            try {
                bitmap = LocalImageLoader.getInstance().getBitmap(new LocalImageLoader.ImageInfo2(), this.sourcePath);
                if (bitmap == null) {
                    return false;
                }
                File file = new File(this.targetPath);
                if (!file.createNewFile()) {
                    // An existing file is not an error here, because the FileOutputStream below
                    // overwrites its contents.
                    AgWebViewSingleton.INSTANCE.w("TranslateImgHelper", "translateImgToWebp createNewFile false");
                }
                stream = new FileOutputStream(file);
                bos = new ByteArrayOutputStream();
                // Default quality, replaced by the configured value only when ImageSizeConfig is
                // enabled.
                int quality = 50;
                if (ImageSizeConfig.getInstance().isEnabled()) {
                    quality = ImageSizeConfig.getInstance().getQuality();
                }
                Logger taggedLogger = AgWebViewSingleton.INSTANCE;
                taggedLogger.i("TranslateImgHelper", "quality : " + quality);
                // Encodes into memory first so the size can be checked before anything is written
                // to the target file.
                bitmap.compress(this.format, quality, bos);
                long length = bos.toByteArray().length;
                taggedLogger.i("TranslateImgHelper", "bos length : " + length);
                if (!ImageSizeConfig.getInstance().isLargeFile(length)) {
                    stream.write(bos.toByteArray());
                    bos.flush();
                    return true;
                }
                taggedLogger.i("TranslateImgHelper", "image is too large");
                try {
                    ReportHelper2.reportErrorCode("2");
                    // The toast shows 5000000 bytes formatted for the device locale, whatever
                    // limit isLargeFile applies.
                    String maxFileSize = Formatter.formatShortFileSize(ApplicationWrapper.getInstance().getContext(), 5000000L);
                    ToastManager.showOnMainThread(ApplicationWrapper.getInstance().getContext().getString(TextResIds.forum_largetfile_tip_compress, maxFileSize));
                } catch (Exception e) {
                    AgWebViewSingleton.INSTANCE.e("TranslateImgHelper", "executeTask exception");
                }
                return false;
            } catch (IOException e) {
                AgWebViewSingleton.INSTANCE.e("TranslateImgHelper", "translateImgToWebp, e: ", e);
                ToastManager.showOnMainThread(ApplicationWrapper.getInstance().getContext().getString(TextResIds.picture_processing_abnormal));
                return false;
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE.e("TranslateImgHelper", "translateImgToWebp, e: ", e);
                ToastManager.showOnMainThread(ApplicationWrapper.getInstance().getContext().getString(TextResIds.picture_processing_abnormal));
                return false;
            } finally {
                // Runs on every exit path, so the decoded bitmap's memory is released and both
                // streams are closed even after a failure.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                FileUtils.closeQuietly(bos);
                FileUtils.closeQuietly(stream);
            }
        }
    }

    private static class TranslateThreadFactory implements ThreadFactory {
        private TranslateThreadFactory() {
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "TranslateImgHelper");
        }
    }

    /**
     * With compress set, the suffix is "." plus the type ImageFileType reports for the file,
     * falling back to "jpg" when it reports none. Without compress, the suffix is always ".webp".
     */
    private String getOutputSuffix(String path) {
        String suffix;
        if (this.compress) {
            String type = ImageFileType.getImageType(path);
            if (StringUtils.isEmpty(type)) {
                AgWebViewSingleton.INSTANCE.w("TranslateImgHelper", "read file type error");
                type = "jpg";
            }
            suffix = "." + type;
        } else {
            suffix = ".webp";
        }
        return suffix;
    }

    public List<String> getResultPaths() {
        return this.resultPaths;
    }

    /**
     * Returns false when no task could be built, for example when every path is empty or missing.
     */
    public boolean translateAll() {
        int size = this.images.size();
        List<Callable<Boolean>> taskList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String path = this.images.get(i).getData();
            if (!TextUtils.isEmpty(path)) {
                String suffix = getOutputSuffix(path);
                if (new File(path).exists()) {
                    // Names use the 1-based position in the input list, so skipped images leave
                    // gaps: if image 0 is missing and image 1 is a jpg, the only output is
                    // "<saveDir>/2.jpg".
                    String destPath = this.saveDir + File.separator + (i + 1) + suffix;
                    this.resultPaths.add(destPath);
                    taskList.add(new TranslateTask(path, destPath, getCompressFormat(suffix)));
                }
            }
        }
        int sz = taskList.size();
        if (sz == 0) {
            AgWebViewSingleton.INSTANCE.e("TranslateImgHelper", "no translate task ");
            return false;
        } else if (sz == 1) {
            // A single image is encoded directly on the current thread, so no pool is created for
            // it.
            return ((TranslateTask) taskList.get(0)).compressToFile();
        } else {
            return executeTasks(taskList);
        }
    }
}
