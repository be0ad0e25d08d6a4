/*
 * Supplies app icons as bitmaps, either for a package installed on the device or for an APK file
 * on disk. For apks and xapk bundles it instead reads an icon file already stored in the app
 * cache. displayIcon serves a hit from the memory LRU cache directly. On a miss it puts a
 * placeholder IconDrawable on the view that holds a weak link to an IconLoadTask, and runs that
 * task on a one-thread executor. The task resolves the icon through getBitmap, which is shared
 * with loadBitmap, and it sets the result only if the view is still bound to that task. A paused
 * flag guarded by pauseLock holds the worker before each load until it is cleared. One instance is
 * created lazily through getInstance.
 */
package com.tortetia.litegames;

import android.util.LruCache;
import com.huawei.appgallery.foundation.storage.StorageHelper;
import com.huawei.appgallery.foundation.storage.bean.StorageInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.util.SafeString;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalApkIconLoader implements ImageLoader3 {
    private static final String TAG = "LocalApkIcon";
    /**
     * Class looked up by reflection in parseApplicationInfo to read the manifest of an APK file
     * that need not be installed.
     */
    private static final String SYSTEM_PACKAGE_MANAGER = "android.content.pm.PackageParser";
    /**
     * Keys that start with this prefix name an installed package. getBitmap strips the prefix's 28
     * characters to recover the package name.
     */
    private static final String URL_APK_ICON_PREFIX = "GetLocalAppIcon_PackageName_";
    private static final String ICON_FOLDER = "exticon";
    /**
     * A single worker thread, so icon loads run one at a time in the order they are submitted.
     */
    private static final Executor sExecutor = Executors.newFixedThreadPool(1, new IconThreadFactory());
    private static LocalApkIconLoader sInstance;

    private Context context;
    private LruCache<String, Bitmap> memoryCache;
    /**
     * Stays null until setLoadingImage is called, so placeholders built before that carry no
     * bitmap.
     */
    private Bitmap placeholderBitmap;
    private final Object pauseLock = new Object();
    /**
     * Read and written only while holding pauseLock, which workers also wait on.
     */
    protected boolean paused = false;
    /**
     * One shared bitmap returned for every icon that could not be resolved.
     */
    private Bitmap defaultIcon;

    private LocalApkIconLoader(Context context) {
        this.context = context;
        // Initialize memory cache
        int memCacheSize = calculateMemCacheSize(0.1f);
        memoryCache = new BitmapLruCache(memCacheSize);
        defaultIcon = RoundIconUtils.drawableToBitmap(
                context.getResources().getDrawable(
                        com.huawei.appmarket.hiappbase.R.drawable.ic_public_app_default_color));
    }



    /**
     * Measures entries in KB, the same unit calculateMemCacheSize returns, so the cache limit and
     * entry sizes can be compared.
     */
    private static class BitmapLruCache extends LruCache<String, Bitmap> {
        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            if (SdkVersionUtils.isByteCountSupported()) {
                // For example, a 192x192 bitmap with 4 bytes per pixel is 147456 bytes, which is
                // counted as 144.
                return value.getByteCount() / 1024;
            } else {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        }
    }

    private static class IconThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "LocalApkIcon AsyncTask #" + threadCount.getAndIncrement());
        }
    }

    /**
     * The placeholder links a view to its in-flight load. The reference is weak so that the
     * drawable does not keep a finished or cancelled task alive.
     */
    private static class IconDrawable extends BitmapDrawable {
        private final WeakReference<IconLoadTask> taskRef;

        public IconDrawable(Resources res, Bitmap bitmap, IconLoadTask task) {
            super(res, bitmap);
            this.taskRef = new WeakReference<>(task);
        }

        public IconLoadTask getTask() {
            return taskRef.get();
        }
    }

    /**
     * Yields a task only while the view's current drawable is an IconDrawable. Once a real bitmap
     * replaces it, the lookup returns null.
     */
    private static IconLoadTask getIconTask(ImageView imageView) {
        Drawable bitmapDrawable = null;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof IconDrawable) {
                bitmapDrawable = drawable;
            }
            if (bitmapDrawable != null) {
                IconDrawable iconDrawable = (IconDrawable) bitmapDrawable;
                return iconDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * Returns false when the view already has a task in flight for the same url. A task for a
     * different url is cancelled first, so only the newest request can bind to the view.
     */
    private boolean shouldLoadIcon(String url, ImageView imageView) {
        IconLoadTask iconTask = getIconTask(imageView);
        if (iconTask != null) {
            String urlTmp = iconTask.url;
            // Return false if URL is the same
            if (urlTmp != null && urlTmp.equals(url)) {
                return false;
            }
            // Cancel existing task if URL is different
            iconTask.cancel(true);
        }
        return true;
    }

    /**
     * An inner class, because it relies on the enclosing loader's pauseLock, paused flag and
     * getBitmap.
     */
    class IconLoadTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewRef;
        private String url;

        public IconLoadTask(ImageView imageView) {
            imageViewRef = new WeakReference<>(imageView);
        }

        /**
         * Views may be recycled for another url. Returning null when a newer task now owns the
         * view stops a stale result from overwriting it.
         */
        private ImageView getAttachedView() {
            ImageView imageView = this.imageViewRef.get();
            IconLoadTask iconTask = getIconTask(imageView);
            // Only return view if it is still bound to this task
            return (this == iconTask) ? imageView : null;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            url = params[0];
            // When the call comes from displayImage, the url still carries the installed-package
            // prefix, so getBitmap takes the installed-app branch.
            String pkgName = String.valueOf(url);

            // Handle paused state
            synchronized (pauseLock) {
                // The condition is checked again after every wakeup. cancel(true) interrupts the
                // waiting thread, and the loop then ends because isCancelled is true.
                while (paused && !isCancelled()) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        AppLogger2.logError(TAG, "doInBackground(String... params) " + e.toString());
                    }
                }
            }

            // The memory cache is enabled here, so a later displayIcon for the same url is served
            // without a task.
            return getBitmap(pkgName, true);
        }

        @Override
        protected void onPostExecute(Bitmap value) {
            try{
                // Don't display when loading is cancelled
                if (isCancelled()) {
                    value = null;
                }

                // A null result, for example after an OutOfMemoryError, leaves the placeholder in
                // place.
                ImageView imageView = getAttachedView();
                if (null != value && null != imageView) {
                    imageView.setImageBitmap(value);
                }
            }catch (Exception e){
                AppLogger2.logError(TAG,"GetApkIconTask onPostExecute error: "+e.toString());
            }
        }
    }

    @Override
    public Bitmap loadBitmap(String pkgName, boolean memoryCacheEnabled) {
        // Prefixing the name sends the lookup through the installed-app branch, and results share
        // cache keys with displayImage.
        String url = URL_APK_ICON_PREFIX + pkgName;
        return getBitmap(url, memoryCacheEnabled);
    }

    /**
     * The parameter is a cache key: either a prefixed package name or a path to an APK, apks or
     * xapk file. Order: cache lookup, source lookup, rounding, cache store, then defaultIcon as
     * fallback.
     */
    private Bitmap getBitmap(String pkgName, boolean memoryCacheEnabled) {
        try {
            if (memoryCacheEnabled) {
                Bitmap bitmap = peekBitmap(pkgName);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            boolean shouldCacheDefaultIcon = true;

            Drawable drawable = null;
            try {
                if (pkgName.startsWith(URL_APK_ICON_PREFIX)) {
                    // 28 is the length of URL_APK_ICON_PREFIX, so what remains is the bare package
                    // name.
                    String packageName = SafeString.substring(pkgName, 28);
                    try {
                        drawable = getDrawableFromInstalledApp(context, packageName);
                        if (drawable == null) {
                            shouldCacheDefaultIcon = false;
                        }
                    } catch (Exception e) {
                        shouldCacheDefaultIcon = false;
                    }
                } else {
                    drawable = getDrawable2(context, pkgName);
                }
                if (drawable == null) {
                    shouldCacheDefaultIcon = false;
                }
            } catch (OutOfMemoryError oom) {
                drawable = null;
                shouldCacheDefaultIcon = false;
            }

            if (drawable != null) {
                // The drawable is first flattened to a bitmap and then passed to the rounding step
                // along with the cache flag.
                Bitmap bitmap = RoundIconUtils.drawableToBitmap(drawable);
                bitmap = RoundIconUtils.createRoundIcon(context, bitmap, memoryCacheEnabled);
                if (bitmap != null && memoryCacheEnabled) {
                    memoryCache.put(pkgName, bitmap);
                }
                return bitmap;
            } else {
                if (shouldCacheDefaultIcon) {
                    memoryCache.put(pkgName, defaultIcon);
                }
                return defaultIcon;
            }
        } catch (OutOfMemoryError e) {
            AppLogger2.logError(TAG, "getBitmap OutOfMemoryError");
            return null;
        }
    }

    /**
     * Sets the image that a view shows while its icon loads.
     */
    public void setLoadingImage(int resId) {
        // Only displayIcon calls made after this use the new image. Placeholders already on views
        // keep the old bitmap.
        placeholderBitmap = RoundIconUtils.drawableToBitmap(context.getResources().getDrawable(resId));
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        // Passing true pauses the worker before each new load. Passing false clears the flag and
        // wakes every thread waiting on pauseLock.
        synchronized (pauseLock) {
            paused = enabled;
            if (!enabled) {
                pauseLock.notifyAll();
            }
        }
    }


    /**
     * Synchronized so that concurrent first calls create only one instance. It is built with the
     * application context from ApplicationWrapper.
     */
    public static synchronized ImageLoader3 getInstance() {
        if (sInstance == null) {
            Context context = ApplicationWrapper.getInstance().getContext();
            sInstance = new LocalApkIconLoader(context);
        }
        return sInstance;
    }

    /**
     * Picks the source by file extension, ignoring case. For example, "/sdcard/game.XAPK" goes to
     * the cached-icon lookup. A null extension becomes "" and takes the plain APK path.
     */
    private Drawable getDrawable2(Context context, String pkgName) {
        String type = NullSafe.nullToEmpty(FileUtils.getFileExtension(pkgName));
        if (type.equalsIgnoreCase("apks") || type.equalsIgnoreCase("xapk")) {
            return getDrawableFromApks(context, pkgName);
        } else {
            return getDrawableFromApk(context, pkgName);
        }
    }

    /**
     * Exceptions from reflection propagate to the caller. A null parse result yields null instead
     * of an ApplicationInfo.
     */
    public static ApplicationInfo parseApplicationInfo(String path) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchFieldException {
        int flag = 0;
        Class<?> pm = Class.forName(SYSTEM_PACKAGE_MANAGER);
        Object pkgParser = null;
        Object pkg = null;
        // From Lollipop on, the parser has a no-arg constructor and parsePackage(File, int).
        // Earlier levels take the path in the constructor and also need default DisplayMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Constructor<?> declaredConstructor = pm.getConstructor(null);
            pkgParser = declaredConstructor.newInstance(null);
            Method method = pm.getDeclaredMethod("parsePackage", File.class, Integer.TYPE);
            pkg = method.invoke(pkgParser, new File(path), flag);
        } else {
            Constructor declaredConstructor = pm.getConstructor(String.class);
            pkgParser = declaredConstructor.newInstance(path);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            Method method = pm.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, Integer.TYPE);
            pkg = method.invoke(pkgParser, new File(path), path, displayMetrics, flag);
        }
        return pkg != null ?
                (ApplicationInfo) pkg.getClass().getDeclaredField("applicationInfo").get(pkg) : null;
    }

    /**
     * The AssetManager is pointed at the APK as an asset path, so resource ids from that APK's
     * manifest can be resolved.
     */
    public static AssetManager createAssetManager(String apkPath) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        AssetManager assetManager = AssetManager.class.getConstructor().newInstance();
        Method addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        addAssetPathMethod.invoke(assetManager, apkPath);
        return assetManager;
    }

    private static Drawable getDrawableFromApk(Context context, String apkPath) {
        try {
            ApplicationInfo appInfo = parseApplicationInfo(apkPath);
            // An icon id of 0 means the manifest declares no icon, so null is returned.
            if (appInfo != null && appInfo.icon != 0) {
                AssetManager mAssetManager = createAssetManager(apkPath);
                try {
                    Resources res = context.getResources();
                    // Uses the current display metrics and configuration so the icon variant
                    // matching this screen is chosen.
                    Resources cmpResources = new Resources(mAssetManager, res.getDisplayMetrics(), res.getConfiguration());
                    // The drawable is loaded before the finally block closes the AssetManager it
                    // reads from.
                    return cmpResources.getDrawable(appInfo.icon);
                } finally {
                    mAssetManager.close();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private Drawable getDrawableFromApks(Context context, String url) {
        // The icon for a bundle is not read from the archive itself. It comes from a file already
        // placed in the app cache, and returns null when no such file exists.
        String filePath = getCachedApkIconPath(url);
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        Bitmap temp = ImageUtils2.loadBitmapSync(context, filePath);
        if (temp == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), temp);
    }

    private static Drawable getDrawableFromInstalledApp(Context context, String packageName) {
        // A package that cannot be found yields null. Otherwise the icon is read from the
        // installed copy's sourceDir in the same way as an APK file.
        ApplicationInfo mApplicationInfo = PackageInfoUtil.getApplicationInfo(packageName, context, 8320);
        if (mApplicationInfo == null) {
            return null;
        }
        return getDrawableFromApk(context, mApplicationInfo.sourceDir);
    }

    @Override
    public Bitmap peekBitmap(String key) {
        if (memoryCache != null) {
            Bitmap get = memoryCache.get(key);
            if (get != null) {
                return get;
            }
        }
        return null;
    }

    @Override
    public void displayImage(ImageView imageView, String pkgName) {
        // Null or empty names are ignored, so the view keeps whatever it shows.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        String url = URL_APK_ICON_PREFIX + pkgName;
        displayIcon(url, imageView);
    }

    public @Nullable String getCachedApkIconPath(String filePath) {
        // Get encrypted file name
        String fileName = Encryptor.encrypt(Uri.fromFile(new File(filePath)).toString());
        if (StringUtils.isEmpty(fileName)) {
            AppLogger2.logError(TAG, "invalid filePath");
            return null;
        }

        // Get cache directory
        StorageInfo appCache = StorageHelper.getAppCachePath();
        if (appCache == null) {
            AppLogger2.logError(TAG, "failed to getAppCachePath");
            return null;
        }

        // Construct file path
        File fileFolder = new File(appCache.getStoragePath(), ICON_FOLDER);
        File iconCacheFile = new File(fileFolder, fileName);

        // A missing entry, or a directory with that name, counts as no cached icon.
        if (!iconCacheFile.exists() || !iconCacheFile.isFile()) {
            AppLogger2.logInfo(TAG, "iconCacheFile not exists or not file");
            return null;
        }

        // Get canonical path
        try {
            return iconCacheFile.getCanonicalPath();
        } catch (Exception e) {
            AppLogger2.logError(TAG, "getCanonicalPath failed");
            return null;
        }
    }

    /**
     * Calculate memory cache size based on the maximum heap size
     * @param percent percentage of the maximum heap size, range [0.05-0.8]
     * @return memory cache size in KB
     */
    public final int calculateMemCacheSize(float percent) {
        // Both bounds are inclusive, so 0.05 and 0.8 are accepted.
        if (percent < 0.05f || percent > 0.8f) {
            throw new IllegalArgumentException(
                    "setMemCacheSizePercent - percent must be between "
                            + 0.05f + " and " + 0.8f + " (inclusive)");
        }
        // The float product is rounded to the nearest KB before it is returned.
        return Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }

    public void displayIcon(String url, ImageView imageView) {
        // First try to get from memory cache
        Bitmap bitmap = null;
        if (memoryCache != null) {
            bitmap = memoryCache.get(url);
        }

        // A cache hit is shown at once. Replacing the drawable unbinds any older task, whose
        // result getAttachedView then drops.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Check if need to load
            if (shouldLoadIcon(url, imageView)) {
                // Create loading task
                IconLoadTask task = new IconLoadTask(imageView);
                task.url = url;
                // Create placeholder drawable and bind task
                IconDrawable placeholder = new IconDrawable(context.getResources(), placeholderBitmap, task);
                imageView.setImageDrawable(placeholder);

                // Execute task on thread pool
                task.executeOnExecutor(sExecutor, url);
            }
        }
    }
}
