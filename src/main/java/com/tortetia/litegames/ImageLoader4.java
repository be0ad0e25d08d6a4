/*
 * Image loading contract: init with a context once, then load a URL-like string into an ImageView
 * for a fragment using the given request config.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface ImageLoader4 {
    void init(@NonNull Context context);

    void loadImage(@NonNull Fragment fragment, @NonNull String str, ImageView imageView, @NonNull ImageRequestConfig imageRequestOptions, @NonNull boolean z);
}
