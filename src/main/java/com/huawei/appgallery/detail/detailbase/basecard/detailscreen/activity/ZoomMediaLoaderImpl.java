/*
 * Loads preview images for a zoomable media screen and tells the caller when an image is ready; it
 * can also empty Glide's memory cache. displayImage passes the load to ImageNotCacheUtils with a
 * PreviewImageListener that wraps the caller's listener. That wrapper notifies the caller first,
 * then returns whatever the base ImageRequestListener decides.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.loader.IZoomMediaLoader;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.loader.OnImageResLoadListener;
import com.huawei.appmarket.support.imagecache.ImageNotCacheUtils;
import com.huawei.appmarket.support.imagecache.ImageRequestListener;

public class ZoomMediaLoaderImpl implements IZoomMediaLoader {
    private static final String TAG = "ZoomMediaLoaderImpl";

    @Override
    public void clearMemory(@NonNull Context context) {
        // Only Glide's in-memory cache is cleared, not its disk cache; Glide requires this call on
        // the main thread.
        Glide.get(context).clearMemory();
    }

    @Override
    public void displayImage(@NonNull Fragment fragment, @NonNull String url, ImageView imageView, @NonNull OnImageResLoadListener listener, @NonNull boolean displayGif) {
        try {
            ImageNotCacheUtils.asynLoadImage(imageView, url, displayGif,
                    new PreviewImageListener(listener));
        } catch (NumberFormatException e) {
            // Only NumberFormatException and OutOfMemoryError thrown synchronously by the load
            // call are caught; each is logged with the url and the method returns normally.
            DetailBaseLog.LOG.w(TAG, "instantiateItem error, Exception: NumberFormatException, url:" + url);
        } catch (OutOfMemoryError e){
            DetailBaseLog.LOG.e(TAG, "instantiateItem error, Exception: OutOfMemoryError, url:" + url);
        }
    }

    private static class PreviewImageListener extends ImageRequestListener {

        private OnImageResLoadListener onImageResLoadListener;

        public PreviewImageListener(OnImageResLoadListener onImageResLoadListener) {
            this.onImageResLoadListener = onImageResLoadListener;
        }

        @Override
        public boolean onResourceReady(Object model, Object resource, Target target, DataSource dataSource,
                boolean isFirstResource) {
            // The caller is notified before the base class runs; the boolean returned goes back to
            // Glide, where true means the listener handled the resource and Glide will not set it
            // on the target.
            this.onImageResLoadListener.onResourceReady();
            return super.onResourceReady(model, resource, target, dataSource, isFirstResource);
        }
    }
}
