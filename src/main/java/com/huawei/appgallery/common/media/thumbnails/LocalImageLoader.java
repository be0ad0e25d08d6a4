/*
 * Loads local images and videos into ImageViews off the main thread, with an in-memory cache of
 * decoded thumbnails. asynLoadLocalImage first looks in the LRU cache, using the path or media id
 * as the key. On a miss it cancels any task still attached to the view. It then attaches a
 * placeholder AsyncDrawable that points weakly at a new GetLocalImgTask, and either runs the task
 * on a six-thread pool or, while work is paused, parks it in taskInfoMap until setPauseWork(false)
 * starts every parked task. In the background the task waits on mPauseWorkLock while paused, then
 * builds a MediaStore thumbnail Bitmap or resolves a file path, caching any bitmap. onPostExecute
 * shows the result only if the view still points at that task, handing paths to Glide.
 */
package com.huawei.appgallery.common.media.thumbnails;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.huawei.appgallery.common.media.MediaLog;
import com.huawei.appgallery.common.media.utils.ImageUtil;
import com.tortetia.litegames.ListUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LocalImageLoader {
    private static final String TAG = "LocalImageLoader";

    /**
     * Cache budget of 2048 in the units sizeOf returns, which is getBitmapSize divided by 1024 for
     * each cached bitmap.
     */
    private static final int MAX_MEM_CACHE_SIZE = 2 * 1024;

    /**
     * Each key maps to a list holding one BitmapInfo per distinct ImageInfo (by equals: target
     * width, height and createThumbnail), so one source cached at two target sizes shares a single
     * entry and a single weight.
     */
    private static LruCache<String, List<BitmapInfo>> imageLruCache =
            new LruCache<String, List<BitmapInfo>>(MAX_MEM_CACHE_SIZE) {
                @Override
                protected int sizeOf(String key, List<BitmapInfo> value) {
                    // Sums each bitmap's weight with integer division, so weights of 1500 and 800
                    // give 1 + 0 = 1; a null or empty list weighs 0.
                    int out = 0;

                    if (!ListUtils.isEmpty(value)) {
                        for (BitmapInfo bitmapInfo : value) {
                            if (bitmapInfo != null && bitmapInfo.bitmap != null) {
                                out += ImageUtil.getBitmapSize(bitmapInfo.bitmap) / 1024;
                            }
                        }
                    }
                    return out;
                }
            };

    private static LocalImageLoader localImageLoaderObj;

    /**
     * Tasks created while paused, keyed by view, so a later paused request for the same view
     * replaces the earlier one; read and written only in synchronized methods.
     */
    private ArrayMap<ImageView, TaskInfo> taskInfoMap = new ArrayMap<>();

    /**
     * Guards mPauseWork; paused background tasks wait on it, and setPauseWork and onCancelled
     * notify it.
     */
    private final Object mPauseWorkLock = new Object();

    private boolean mPauseWork = false;

    /**
     * Built lazily by initThreadPool and set to null by destroyThreadPool, both under the instance
     * monitor.
     */
    private ExecutorService dualThreadExecutor;

    private LocalImageLoader() {
    }

    /**
     * Synchronized so concurrent first calls all receive the same instance.
     */
    public synchronized static LocalImageLoader getInstance() {
        if (localImageLoaderObj == null) {
            localImageLoaderObj = new LocalImageLoader();
        }
        return localImageLoaderObj;
    }

    /**
     * One load for one view; the result is a Bitmap in thumbnail mode or a String file path
     * otherwise.
     */
    class GetLocalImgTask extends AsyncTask<ImageInfo, Void, Object> {
        // Store a reference to the ImageView
        private final WeakReference<ImageView> imageViewReference;
        /**
         * Used off the main thread for the content resolver and on the main thread for Glide.
         */
        private Context context;
        /**
         * Set in doInBackground so the caching step and the lookup share one key.
         */
        private String imageKey;

        public GetLocalImgTask(ImageView imageView, Context context) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.context = context;
        }

        /**
         * Returns the view only while it is still reachable and its drawable still points at this
         * task; a view since reused for another image yields null, so a stale result is never
         * shown there.
         */
        private ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            final GetLocalImgTask getLocalImgTask = getAttachedTask(imageView);
            if (this == getLocalImgTask) {
                return imageView;
            }
            return null;
        }

        /**
         * Returns a copy of the cached list for the key, without any entry matching the given image
         * info.
         */
        private List<BitmapInfo> getBitmapInfoList(String key, ImageInfo imageInfo) {
            List<BitmapInfo> bitmapInfos = imageLruCache.get(key);
            if (null == bitmapInfos) {
                bitmapInfos = new ArrayList<BitmapInfo>();
            } else {
                // Works on a copy so the list other threads read through get is not changed in
                // place; the copy replaces it on put.
                bitmapInfos = new ArrayList<BitmapInfo>(bitmapInfos);
                for (Iterator<BitmapInfo> iterator = bitmapInfos.iterator(); iterator.hasNext(); ) {
                    BitmapInfo bitmapInfo = iterator.next();
                    if (bitmapInfo == null || bitmapInfo.bitmap == null
                            || bitmapInfo.imageInfo == null) {
                        continue;
                    }

                    if (imageInfo.equals(bitmapInfo.imageInfo)) {
                        iterator.remove();
                        // Only the first matching entry is removed; the caller then appends the
                        // fresh one, so each ImageInfo appears once per key.
                        break;
                    }
                }
            }
            return bitmapInfos;
        }

        @Override
        protected void onCancelled() {
            // Notifying under the lock wakes any task blocked in the pause loop, so it re-checks
            // isCancelled and stops waiting.
            synchronized (mPauseWorkLock) {
                super.onCancelled();
                mPauseWorkLock.notifyAll();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // A cancelled task shows nothing and falls through to the log branch.
                if (isCancelled()) {
                    result = null;
                }

                ImageView localImageView = getAttachedImageView();
                if (result != null && localImageView != null) {
                    // A Bitmap comes from thumbnail mode; a String is a file path that Glide
                    // decodes and sets itself.
                    if (result instanceof Bitmap) {
                        localImageView.setImageBitmap((Bitmap) result);
                    } else if (result instanceof String) {
                        File pic = new File((String) result);
                        Glide.with(context).load(pic).into(localImageView);
                    }
                } else {
                    MediaLog.LOG.e(TAG, "GetApkIconTask onPostExecute, result = " + result
                            + ", imageView = " + localImageView);
                }
            } catch (Exception e) {
                MediaLog.LOG.e(TAG, "GetApkIconTask onPostExecute error: ", e);
            }
        }

        @Override
        protected Object doInBackground(ImageInfo... params) {
            Bitmap bitmap = null;
            Object result = null;
            if (params[0] == null) {
                MediaLog.LOG.e(TAG, "doInBackground, params[0] is null!");
                return null;
            }

            ImageInfo imageInfo = params[0];
            // Uses the same rule as asynLoadLocalImage, so the key under which the result is
            // cached matches the key the lookup uses.
            imageKey = getImageKey(imageInfo);

            if (TextUtils.isEmpty(imageKey)) {
                MediaLog.LOG.e(TAG, "doInBackground, imageKey isEmpty");
                return null;
            }

            // Wait while work is paused, unless the task gets cancelled
            synchronized (mPauseWorkLock) {
                // Re-checks after every wake, because notifyAll wakes all waiters; cancel(true)
                // interrupts the thread, so the catch logs and the loop then exits on isCancelled.
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        MediaLog.LOG.e(TAG, "doInBackground, InterruptedException: " + e.toString());
                    }
                }
            }

            try {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; both
                // failures leave the result null.
                result = getMediaThumbnail(context, imageInfo);
                if (result instanceof Bitmap) {
                    bitmap = (Bitmap) result;
                }
            } catch (OutOfMemoryError oom) {
                bitmap = null;
                MediaLog.LOG.e(TAG, "doInBackground, OutOfMemoryError: ");
            } catch (Exception ex) {
                bitmap = null;
                MediaLog.LOG.e(TAG, "doInBackground, Exception: " + ex.toString());
            }

            // Cache decoded bitmaps
            if (null != bitmap) {
                List<BitmapInfo> bitmapInfos = getBitmapInfoList(imageKey, imageInfo);
                BitmapInfo bitmapInfo = new BitmapInfo();
                bitmapInfo.bitmap = bitmap;
                bitmapInfo.imageInfo = imageInfo;
                bitmapInfos.add(bitmapInfo);
                // put replaces the key's list and reweighs it, which may evict the least recently
                // used keys.
                imageLruCache.put(imageKey, bitmapInfos);
                return bitmap;
            }

            return result;
        }
    }

    /**
     * Touches the ImageView and starts an AsyncTask, so it is meant for the main thread. Null info
     * or an empty key leaves the view unchanged.
     */
    public void asynLoadLocalImage(Context context, ImageView imageView, ImageInfo imageInfo) {
        if (imageInfo == null) {
            MediaLog.LOG.e(TAG, "asynLoadLocalImage, imageInfo == null");
            return;
        }

        String imageKey = getImageKey(imageInfo);
        if (TextUtils.isEmpty(imageKey)) {
            MediaLog.LOG.e(TAG, "asynLoadLocalImage, imageKey == " + imageKey);
            return;
        }

        Bitmap localImageBitmap = null;
        List<BitmapInfo> bitmapInfos;
        // A hit needs both the key and an equal ImageInfo; a key cached only at 100x100 misses for
        // a 200x200 request and starts a task.
        if (imageLruCache != null && (bitmapInfos = imageLruCache.get(imageKey)) != null) {
            for (BitmapInfo bitmapInfo : bitmapInfos) {
                if (bitmapInfo == null || bitmapInfo.bitmap == null || bitmapInfo.imageInfo == null) {
                    continue;
                }
                if (imageInfo.equals(bitmapInfo.imageInfo)) {
                    localImageBitmap = bitmapInfo.bitmap;
                    break;
                }
            }
        }

        if (localImageBitmap != null) {
            // Replacing the drawable detaches any placeholder, so a task still running for this
            // view finds no attached view and shows nothing.
            imageView.setImageBitmap(localImageBitmap);
        } else {
            // cancelPotentialWork returns true in every case, so a new task is always created
            // here.
            if (cancelPotentialWork(imageView)) {
                final GetLocalImgTask task = new GetLocalImgTask(imageView, context);
                // Placeholder with no bitmap; it links the view to the task so later calls can
                // find and cancel it.
                AsyncDrawable asyncDrawable =
                        new AsyncDrawable(context.getResources(), null, task);
                imageView.setImageDrawable(asyncDrawable);

                // Checking the flag and parking under the same lock setPauseWork holds keeps a
                // task from being parked after startAllTasks has drained the map.
                synchronized (mPauseWorkLock) {
                    if (mPauseWork) {
                        TaskInfo taskInfo = new TaskInfo();
                        taskInfo.task = task;
                        taskInfo.imageInfo = imageInfo;
                        addTask(imageView, taskInfo);
                    } else {
                        executeTask(task, imageInfo);
                    }
                }
            }
        }
    }

    private synchronized void addTask(ImageView imageView, TaskInfo taskInfo) {
        if (taskInfo != null) {
            taskInfoMap.put(imageView, taskInfo);
        }
    }

    /**
     * Synchronized with destroyThreadPool so the pool cannot be set to null between creation and
     * submission.
     */
    private synchronized void executeTask(GetLocalImgTask task, ImageInfo imageInfo) {
        initThreadPool();
        task.executeOnExecutor(this.dualThreadExecutor, imageInfo);
    }

    /**
     * Cancels the task still attached to the ImageView, if any.
     */
    private boolean cancelPotentialWork(ImageView imageView) {
        final GetLocalImgTask bitmapWorkerTask = getAttachedTask(imageView);

        if (bitmapWorkerTask != null && !bitmapWorkerTask.isCancelled()) {
            // cancel(true) may interrupt the worker thread, which breaks it out of the pause wait.
            bitmapWorkerTask.cancel(true);
        }
        return true;
    }

    /** Returns the task attached to the ImageView through its AsyncDrawable. */
    private GetLocalImgTask getAttachedTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getLocalImgTask();
            }
        }
        return null;
    }

    private static class TaskInfo {
        public GetLocalImgTask task;

        public ImageInfo imageInfo;
    }

    /**
     * Setting true only holds back new requests and tasks not yet past the wait loop; setting
     * false starts parked tasks and wakes waiting ones.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            this.mPauseWork = pauseWork;
            if (!mPauseWork) {
                startAllTasks();
                mPauseWorkLock.notifyAll();
            }
        }
    }

    private synchronized void startAllTasks() {
        // Copying then clearing empties the map before any task is submitted.
        ArrayMap<ImageView, TaskInfo> tmp = new ArrayMap<>(taskInfoMap);
        taskInfoMap.clear();

        initThreadPool();
        Set<Map.Entry<ImageView, TaskInfo>> entrySet = tmp.entrySet();
        for (Map.Entry<ImageView, TaskInfo> entry : entrySet) {
            TaskInfo taskInfo = entry.getValue();
            taskInfo.task.executeOnExecutor(this.dualThreadExecutor, taskInfo.imageInfo);
        }
    }

    private static class BitmapInfo {
        public Bitmap bitmap;

        public ImageInfo imageInfo;
    }

    /**
     * Drawable that keeps a weak reference to the task loading the image for its ImageView.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak so the placeholder does not keep a finished or cancelled task reachable.
         */
        private WeakReference<GetLocalImgTask> taskReference;

        public AsyncDrawable(
                Resources res, Bitmap bitmap, GetLocalImgTask bitmapWorkerTask) {
            super(res, bitmap);
            taskReference =
                    new WeakReference<>(bitmapWorkerTask);
        }

        public GetLocalImgTask getLocalImgTask() {
            return taskReference.get();
        }
    }

    private void initThreadPool() {
        // Up to 6 tasks run at once, and idle workers exit after 5 seconds. The pool is rebuilt
        // lazily after destroyThreadPool.
        if (this.dualThreadExecutor == null || this.dualThreadExecutor.isShutdown()) {
            // Core equals max, so at most six threads run; the unbounded queue holds any further
            // tasks instead of rejecting them.
            this.dualThreadExecutor =
                    new ThreadPoolExecutor(6, 6, 5, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new MediaThreadFactory());
            ((ThreadPoolExecutor) this.dualThreadExecutor).allowCoreThreadTimeOut(true);
        }
    }

    private synchronized void destroyThreadPool() {
        if (this.dualThreadExecutor != null) {
            // shutdown lets queued and running tasks finish; the next executeTask builds a fresh
            // pool.
            this.dualThreadExecutor.shutdown();
            this.dualThreadExecutor = null;
        }
    }

    public void destroyCache() {
        try {
            MediaLog.LOG.d(TAG, "thumbnail destroyCache");
            // Parked tasks are dropped without running, so their views keep the empty placeholder.
            clear();
            imageLruCache.evictAll();
            destroyThreadPool();
        } catch (Exception ex) {
            MediaLog.LOG.e(TAG, "destroy error", ex);
        }
    }

    public synchronized void clear() {
        taskInfoMap.clear();
    }

    private Object getMediaThumbnail(Context context, ImageInfo imageInfo) {
        // Thumbnail mode needs a media id of 0 or more; -1 is the unset default.
        if (imageInfo == null || (imageInfo.createThumbnail && imageInfo.origId <= -1)) {
            MediaLog.LOG.e(TAG, "getMediaThumbnail, imageInfo = " + imageInfo
                    + ", origId < -1");
            return null;
        }

        Object result = null;
        int origId = imageInfo.getOrigId();
        int imgWidth = imageInfo.getTargetImgWidth();
        int imgHeight = imageInfo.getTargetImgHeight();
        if (imageInfo.isCreateThumbnail()) {
            if ("image".equals(imageInfo.getMediaType())) {
                // MINI_KIND thumbnail with default decode options; null if the id yields no
                // thumbnail.
                result = MediaStore.Images.Thumbnails.getThumbnail(
                        context.getContentResolver(),
                        origId,
                        MediaStore.Images.Thumbnails.MINI_KIND,
                        null);
            } else if ("video".equals(imageInfo.getMediaType())) {
                result = MediaStore.Video.Thumbnails.getThumbnail(
                        context.getContentResolver(),
                        origId,
                        MediaStore.Images.Thumbnails.MINI_KIND,
                        null);
            }

            // Centre-crops and scales to the target size; OPTIONS_RECYCLE_INPUT lets the source
            // bitmap be recycled.
            if (result != null) {
                result = ThumbnailUtils
                        .extractThumbnail((Bitmap) result, imgWidth, imgHeight,
                                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }

            if (result != null) {
                // The default rotation of 0 returns the bitmap unchanged.
                result =
                        rotateBitmap((Bitmap) result, imageInfo.getRotation());
            }
        } else {
            String imagePath = imageInfo.getImagePath();
            if (TextUtils.isEmpty(imagePath)) {
                // Without a given path, the file path is looked up in MediaStore by id.
                imagePath = getImagePath(context, origId, imageInfo.getMediaType());
            }

            if (!TextUtils.isEmpty(imagePath)) {
                result = imagePath;
            } else {
                MediaLog.LOG.e(TAG, "getImageThumbnail, not create thumbnail, imagePath = "
                        + imagePath + ", origId = " + origId);
            }
        }
        return result;
    }

    /**
     * A rotation of 0 or a null bitmap returns the input as is; otherwise a new rotated bitmap is
     * returned and the input recycled, so callers must drop it. Rotating 300x200 by 90 gives
     * 200x300.
     */
    private static Bitmap rotateBitmap(Bitmap original, int degrees) {
        if (degrees != 0 && original != null) {
            int width = original.getWidth();
            int height = original.getHeight();

            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);

            Bitmap result =
                    Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
            original.recycle();
            return result;
        } else {
            return original;
        }
    }

    /**
     * The path wins when non-empty; otherwise the id as text, so id 42 with no path gives "42".
     * Null info gives "", which callers reject.
     */
    private String getImageKey(ImageInfo imageInfo) {
        if (imageInfo == null) {
            return "";
        }

        String imageKeyId = String.valueOf(imageInfo.getOrigId());
        String imagePath = imageInfo.getImagePath();
        String imageKey = imageKeyId;
        if (!TextUtils.isEmpty(imagePath)) {
            imageKey = imagePath;
        }
        return imageKey;
    }

    private static class MediaThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Names each worker with a fixed prefix plus the current time in milliseconds.
            return new Thread(r, "local-image:" + System.currentTimeMillis());
        }
    }

    /**
     * Reads the DATA column of the row with this _ID from external images, or from external videos
     * when the type is "video". Returns null on no row or any error, and always closes the cursor.
     */
    private String getImagePath(Context context, int id, String mediaType) {
        String out = null;
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.MediaColumns.DATA};
            String selection = MediaStore.MediaColumns._ID + "=?";
            String[] selectionArg = new String[]{String.valueOf(id)};
            if ("video".equals(mediaType)) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                projection = new String[]{MediaStore.MediaColumns.DATA};
            }
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArg, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int fileIndx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                out = cursor.getString(fileIndx);
            }
        } catch (Exception e) {
            MediaLog.LOG.e(TAG, "getImagePath, e: " + e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                    MediaLog.LOG.w(TAG, "close cursor error");
                }
            }
        }
        return out;
    }

    /**
     * Describes one load request; both the cache key and the cache match come from it. -1 marks an
     * unset size or id.
     */
    public static class ImageInfo {
        private static final int DEFAULT_SIZE = -1;
        private int targetImgWidth = DEFAULT_SIZE;
        private int targetImgHeight = DEFAULT_SIZE;
        private int rotation;
        private String imagePath = null;
        private int origId = DEFAULT_SIZE;

        private boolean createThumbnail;

        private String mediaType = "image";

        private int maxShort = 540;

        private int maxLong = 960;

        /**
         * Get the value of maxShort
         *
         * @return the value of maxShort
         */
        public int getMaxShort() {
            return maxShort;
        }

        /**
         * Set the value of maxShort
         *
         * @param maxShort new value of maxShort
         */
        public void setMaxShort(int maxShort) {
            this.maxShort = maxShort;
        }

        /**
         * Get the value of maxLong
         *
         * @return the value of maxLong
         */
        public int getMaxLong() {
            return maxLong;
        }

        /**
         * Set the value of maxLong
         *
         * @param maxLong new value of maxLong
         */
        public void setMaxLong(int maxLong) {
            this.maxLong = maxLong;
        }

        /**
         * The constant hash agrees with equals, which compares only target width, height and
         * createThumbnail; path, id, rotation and media type do not tell instances apart.
         */
        @Override
        public int hashCode() {
            return 1;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj instanceof  ImageInfo) {
                ImageInfo imageInfo = (ImageInfo) obj;
                return (this.targetImgHeight == imageInfo.targetImgHeight
                        && this.targetImgWidth == imageInfo.targetImgWidth
                        && this.createThumbnail == imageInfo.createThumbnail);
            }
            return false;
        }

        /**
         * Get the value of imagePath
         *
         * @return the value of imagePath
         */
        public String getImagePath() {
            return imagePath;
        }

        /**
         * Set the value of imagePath
         *
         * @param imagePath new value of imagePath
         */
        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        /**
         * Get the value of origId
         *
         * @return the value of origId
         */
        public int getOrigId() {
            return origId;
        }

        /**
         * Set the value of origId
         *
         * @param origId new value of origId
         */
        public void setOrigId(int origId) {
            this.origId = origId;
        }

        /**
         * Get the value of createThumbnail
         *
         * @return the value of createThumbnail
         */
        public boolean isCreateThumbnail() {
            return createThumbnail;
        }

        /**
         * Set the value of createThumbnail
         *
         * @param createThumbnail new value of createThumbnail
         */
        public void setCreateThumbnail(boolean createThumbnail) {
            this.createThumbnail = createThumbnail;
        }

        /**
         * Get the value of mediaType
         *
         * @return the value of mediaType
         */
        public String getMediaType() {
            return mediaType;
        }

        /**
         * Set the value of mediaType
         *
         * @param mediaType new value of mediaType
         */
        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        /**
         * Get the value of targetImgWidth
         *
         * @return the value of targetImgWidth
         */
        public int getTargetImgWidth() {
            return targetImgWidth;
        }

        /**
         * Set the value of targetImgWidth
         *
         * @param targetImgWidth new value of targetImgWidth
         */
        public void setTargetImgWidth(int targetImgWidth) {
            this.targetImgWidth = targetImgWidth;
        }

        /**
         * Get the value of targetImgHeight
         *
         * @return the value of targetImgHeight
         */
        public int getTargetImgHeight() {
            return targetImgHeight;
        }

        /**
         * Set the value of targetImgHeight
         *
         * @param targetImgHeight new value of targetImgHeight
         */
        public void setTargetImgHeight(int targetImgHeight) {
            this.targetImgHeight = targetImgHeight;
        }

        /**
         * Get the value of rotation
         *
         * @return the value of rotation
         */
        public int getRotation() {
            return rotation;
        }

        /**
         * Set the value of rotation
         *
         * @param rotation new value of rotation
         */
        public void setRotation(int rotation) {
            this.rotation = rotation;
        }
    }
}
