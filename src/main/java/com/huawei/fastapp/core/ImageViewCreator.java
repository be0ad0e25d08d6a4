package com.huawei.fastapp.core;

import android.content.Context;
import android.widget.ImageView;

/**
 * Creates {@link ImageView} instances.
 */
public interface ImageViewCreator {
    /**
     * create {@link ImageView}
     *
     * @param context {@link Context}
     */
    public ImageView create(Context context);
}
