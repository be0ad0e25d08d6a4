package com.huawei.quickapp.framework.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.common.QAImageQuality;
import com.huawei.quickapp.framework.common.QAImageStrategy;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.util.Locale;

public class GlideImageAdapter implements IQAImgLoaderAdapter {
    /**
     * Glide's RequestOptions.timeout takes milliseconds, so each request waits up to 10 seconds.
     */
    private static final int NETWORK_TIME_OUT = 10000;

    /**
     * Looks up a view id by name in the application's package at runtime, so the id need not be
     * compiled into this module.
     */
    private int getResourceID(String idName) {
        return QAEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                QAEnvironment.getApplication().getPackageName());
    }

    /**
     * Tag key derived from the placeholder's hash, with the top byte kept at 2 or more as
     * View.setTag(int, Object) requires.
     */
    private static int placeHolderKey(String placeHolder) {
        int key = placeHolder.hashCode();
        // Example: a hash of 0x00ABCDEF has top byte 0, so OR-ing in 0x02000000 gives 0x02ABCDEF;
        // negative hashes already have a top byte of 0x80 or more and pass through unchanged.
        return (key >>> 24) < 2 ? key | 0x02000000 : key;
    }

    @Override
    public void setImage(final String url, final ImageView view,
                         QAImageQuality quality, final QAImageStrategy strategy) {
        // Every view read and write below happens inside this Runnable, not on the caller's
        // thread.
        QASDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }

                // An empty or null URL clears the current bitmap, so the view stops showing a
                // previous image.
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }
                if (strategy == null) {
                    return;
                }
                final String fixUrl = url.trim();

                // A view whose layout width or height is not positive gets no load, no placeholder
                // and no callback; MATCH_PARENT (-1) and WRAP_CONTENT (-2) both land here.
                if (view.getLayoutParams().width <= 0 || view.getLayoutParams().height <= 0) {
                    //DO NOTHING
                } else {
                    // The scheme test lowercases and trims the placeholder; a placeholder with any
                    // other scheme is skipped silently.
                    if (!TextUtils.isEmpty(strategy.placeHolder)
                            && ((strategy.placeHolder != null && strategy.placeHolder.toLowerCase(Locale.getDefault()).trim().startsWith("file://")) || (strategy.placeHolder != null && strategy.placeHolder.toLowerCase(Locale.getDefault()).trim().startsWith("https://")))) {
                        // False under the placeholder's key means the real image is not shown
                        // yet; success later sets true so a late placeholder cannot overwrite it.
                        view.setTag(placeHolderKey(strategy.placeHolder), false);
                        Glide.with(QAEnvironment.getApplication()).asBitmap()
                                .load(Uri.parse(strategy.placeHolder))
                                .apply(new RequestOptions().timeout(NETWORK_TIME_OUT))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        //set placeHolder
                                        Object o = view.getTag(placeHolderKey(strategy.placeHolder));
                                        // The placeholder is drawn only while its tag is present
                                        // and not Boolean true, so it is skipped once the real
                                        // image has marked success.
                                        if (o != null && (!(o instanceof Boolean) || !(Boolean) o)) {
                                            view.setImageBitmap(resource);
                                        }
                                    }
                                });
                    }

                    //start load image
                    /*
                     *只加载file://和https://地址
                     */
                    if ((fixUrl == null || !fixUrl.toLowerCase(Locale.getDefault()).trim().startsWith("file://"))
                            && (fixUrl == null || !fixUrl.toLowerCase(Locale.getDefault()).trim().startsWith("https://"))) {
                        if (strategy.getImageListener() != null) {
                            strategy.getImageListener().onImageFinish(url, view, false, null);
                        }
                        QALogUtils.w("GlideImageAdapter", "no permission");
                        return;
                    }


                    SimpleTarget target = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            QALogUtils.w("GlideImageAdapter", "onLoadFailed");
                            super.onLoadFailed(errorDrawable);
                            if (strategy.getImageListener() != null) {
                                strategy.getImageListener().onImageFinish(url, view, false, null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            QALogUtils.d("GlideImageAdapter", "onResourceReady");
                            // When the view carries a different URL under the weex_image_url id,
                            // this result is stale and is dropped with no callback; a view without
                            // that tag accepts any result.
                            if (view.getTag(getResourceID("weex_image_url")) != null &&
                                    !view.getTag(getResourceID("weex_image_url")).toString().equals(url)) {
                                return;
                            }
                            view.setImageBitmap(resource);
                            // Setting true makes a placeholder callback that completes later leave
                            // this image in place.
                            if (!TextUtils.isEmpty(strategy.placeHolder)) {
                                view.setTag(placeHolderKey(strategy.placeHolder), true);
                            }
                            if (strategy.getImageListener() != null) {
                                strategy.getImageListener().onImageFinish(url, view, true, null);
                            }
                        }

                    };
                    // This request runs independently of the placeholder request, so either may
                    // finish first.
                    Glide.with(QAEnvironment.getApplication()).asBitmap()
                            .load(fixUrl)
                            .apply(new RequestOptions().timeout(NETWORK_TIME_OUT))
                            .into(target);
                }
            }
        }, 0);

    }
}
