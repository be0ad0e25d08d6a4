package com.huawei.quickcard.views.image.extension;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The image loader that a host hands to card images: it loads the url into the options' target
 * view in the background, following the options.
 */
public interface IImageLoader {
    void asyncLoad(@NonNull Context context, @NonNull String url, @NonNull ImageOptions options);
}
