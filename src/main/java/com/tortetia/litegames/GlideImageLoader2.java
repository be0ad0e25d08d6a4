/*
 * Loads an image URL into an ImageView with Glide, optionally adding request options, a 200×200
 * thumbnail request built from a second URL, and a listener that forwards results to a callback.
 * loadImage gets its request from getImageBuilder, which turns Glide's IllegalArgumentException
 * into a null builder, and an optional input that is absent just skips its step. The final into()
 * call starts the load.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader2 {
    public static void loadImage(ImageView imageView, String url, String urlLarge, RequestOptions options, ImageLoadCallback callback) {
        // A null view or primary URL is only logged, and nothing is loaded into the view.
        if (imageView == null || url == null) {
            MediaType2.MEDIA.i("GlideManager", "asynLoadImgByDrawable param is null");
            return;
        }

        Context context = imageView.getContext();
        RequestBuilder<Drawable> drawableTypeRequest = getImageBuilder(context, url);
        if (drawableTypeRequest == null) {
            MediaType2.MEDIA.d("GlideManager", "asynLoadImgByDrawable DrawableRequestBuilder is null");
            return;
        }

        if (options != null) {
            drawableTypeRequest = drawableTypeRequest.apply(options);
        }

        if (!TextUtils.isEmpty(urlLarge)) {
            // The second URL is fetched at 200×200 and shown as a thumbnail while the primary URL
            // loads; an empty or null value skips this step.
            RequestBuilder<Drawable> thumbnailRequest = getImageBuilder(context, urlLarge).override(200, 200);
            drawableTypeRequest = drawableTypeRequest.thumbnail(thumbnailRequest);
        }

        //Listener
        if (callback != null) {
            drawableTypeRequest = drawableTypeRequest.listener(new ImageLoadListener(callback));
        }

        drawableTypeRequest.into(imageView);
    }


    protected static RequestBuilder<Drawable> getImageBuilder(Context context, String url) {
        RequestBuilder<Drawable> drawableTypeRequest = null;
        // Glide rejects some contexts, such as a destroyed activity, with
        // IllegalArgumentException; this is logged and null is returned, so loadImage stops.
        try {
            drawableTypeRequest = Glide.with(context).load(url);
        } catch (IllegalArgumentException e) {
            MediaType2.MEDIA.d("GlideManager", "getImageBuilder Glide IllegalArgumentException");
        }
        if (drawableTypeRequest == null) {
            return null;
        }
        return drawableTypeRequest;
    }

}
