/*
 * Starts a Fresco fetch of a decoded image for a URL and hands the outcome to the caller's
 * subscriber. A null context or an empty URL returns before any request is built, and the
 * subscriber is then never called.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BitmapPrefetcher {
    public static void prefetchImage(Context context, String url, @NonNull BaseBitmapDataSubscriber subscriber) {
        if(context==null||TextUtils.isEmpty(url)){
            return;
        }

        ImageRequest request= ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        // The context is passed as the request's caller context, not used to load anything here.
        DataSource<CloseableReference<CloseableImage>> dataSource= Fresco.getImagePipeline().fetchDecodedImage(request,context);

        // CallerThreadExecutor runs the subscriber's callbacks on whichever thread completes the
        // data source, so the subscriber must not assume the main thread.
        dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
    }
}
