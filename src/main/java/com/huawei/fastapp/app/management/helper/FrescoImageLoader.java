/*
 * Starts an asynchronous Fresco fetch of a decoded image for a URI string and hands the result to
 * the caller's bitmap subscriber.
 */
package com.huawei.fastapp.app.management.helper;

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

public class FrescoImageLoader {
    /**
     * load url with callback
     *
     * @param context    Context
     * @param imagePath  url string
     * @param subscriber callback
     */
    public static void loadImage(Context context, String imagePath,
            @NonNull BaseBitmapDataSubscriber subscriber) {
        // With a null context or an empty path, the method returns before any fetch, so the
        // subscriber is never called.
        if (context == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath))
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(request, context);
        // CallerThreadExecutor runs the subscriber callbacks directly on whichever thread the data
        // source delivers its result on, which need not be the main thread.
        dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
    }

}
