/*
 * Wraps image loading for views. Three methods pass straight through to ImageUtils2. The overload
 * that takes a listener builds its own Glide request.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class ImageLoader {
    public static void loadImage(ImageView imageView, String url, String name) {
        ImageUtils2.loadImageWithIconName(imageView, url, name);
    }

    /**
     * Loads url with the named placeholder and tells listener the result. A rotated (landscape)
     * picture is turned a quarter turn, as ImageLoader2.load does.
     */
    public static void loadImage(ImageView imageView, String url, boolean rotated, String name,
            RequestListener listener) {
        // The placeholder, the listener and the optional rotation are all chained onto the request
        // first; into starts the load, so nothing added after it applies.
        RequestBuilder<Drawable> request = ImageUtils2.applyPlaceholder(Glide.with(imageView).load(url), name,
                imageView).listener(listener);
        if (rotated) {
            request = request.transform(new Rotate(90));
        }
        request.into(imageView);
    }

    public static void loadImageRes(ImageView imageView, String url, @DrawableRes int defaultIcon) {
        ImageUtils2.loadImageWithPlaceholder(imageView, url, defaultIcon);
    }

    public static File getImageCacheFile(Context context, String url) {
        return ImageUtils2.loadFileSync(context, url);
    }

}
