package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Loads the pictures of the big picture preview.
 */
public interface IZoomMediaLoader {
    /**
     * Loads url into imageView for the page fragment; listener hears of a successful load.
     */
    void displayImage(@NonNull Fragment fragment, @NonNull String url, ImageView imageView,
            @NonNull OnImageResLoadListener listener, boolean displayGif);

    void clearMemory(@NonNull Context context);
}
