package com.huawei.fastapp.api.view.image;

import android.content.Context;
import android.widget.ImageView;

import com.huawei.fastapp.core.IImageViewFactory;

/**
 * Base class for image view factories.
 * Subclasses implement the {@link #create(Context)} method to create the image View.
 */
public abstract class FastImageViewFactory implements IImageViewFactory {

    /**
     * Creates image view instances.
     *
     * @param context Indicates the context.
     * @return ImageView instance.
     */
    @Override
    public abstract ImageView create(Context context);
}
