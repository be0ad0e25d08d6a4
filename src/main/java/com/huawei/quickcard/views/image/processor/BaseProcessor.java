package com.huawei.quickcard.views.image.processor;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.processor.AbstractProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * Base of the image property processors: a property is applied only to an image view that is an
 * IImageHost, and is skipped on any other image view.
 */
public abstract class BaseProcessor extends AbstractProcessor<ImageView> {
    @Override
    public void setProperty(@NonNull ImageView view, String name, QuickCardValue value) {
        if (view instanceof IImageHost) {
            setProperty(view, (IImageHost) view, name, value);
        }
    }

    protected abstract void setProperty(@NonNull ImageView view, @NonNull IImageHost iImageView,
                                        String propName, QuickCardValue value);
}
