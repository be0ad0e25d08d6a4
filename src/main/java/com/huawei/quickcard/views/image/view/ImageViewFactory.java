package com.huawei.quickcard.views.image.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Creates the ImageView used to show a card image; GlideImageView.FACTORY is one such factory.
 */
public abstract class ImageViewFactory {
    /**
     * create ImageView
     * @param context context
     * @return ImageView
     */
   public abstract ImageView create(Context context);
}
