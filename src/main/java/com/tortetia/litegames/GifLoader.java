/*
 * Loads a GIF file into an ImageView through Glide, using automatic disk caching and fitCenter,
 * with a GlideErrorReporter as the request listener. While the load starts, the view shows a still
 * bitmap decoded straight from the same file. A null view, a null path or a failed request build
 * only logs and returns.
 */
package com.tortetia.litegames;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GifLoader {
    public static void loadGif(ImageView imageView, String filePath) {
        // Nothing is loaded and the view is left untouched.
        if (imageView == null || filePath == null) {
            SplashScreenType.SPLASH_SCREEN.e("GifUtils", "asyncLoadGif param is null");
            return;
        }
        RequestBuilder gifRequest = buildGifRequest(imageView.getContext(), filePath);
        // Null here comes from buildGifRequest catching an IllegalArgumentException from Glide.
        if (gifRequest == null) {
            SplashScreenType.SPLASH_SCREEN.e("GifUtils", "asyncLoadGif RequestBuilder is null");
            return;
        }

        gifRequest.listener(new GlideErrorReporter()).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Decodes the file on the calling thread. If decoding fails, BitmapFactory returns
                // null and the view is cleared until the GIF arrives.
                imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }
        });
    }

    public static void clear(@NonNull ImageView imageView) {
        // Clears Glide's whole memory cache, not just the entries for this view.
        Glide.get(imageView.getContext()).clearMemory();
    }

    /**
     * Returns null instead of throwing, so callers only need a null check.
     */
    private static RequestBuilder buildGifRequest(Context context, String filePath) {
        RequestBuilder requestBuilder = null;
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter();
            requestBuilder = Glide.with(context).asGif().load(filePath).apply(options);
        } catch (IllegalArgumentException e) {
            SplashScreenType.SPLASH_SCREEN.e("GifUtils", "getGifBuilder Glide IllegalArgumentException");
        }
        return requestBuilder;
    }

}
