/*
 * Creates image views through the image-view factory registered with the FastSDKManager singleton.
 * It reports the view type image and returns the SimplePoolStrategy from get as its pool strategy.
 */
package com.huawei.fastapp.api.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.core.IImageViewFactory;
import com.huawei.quickapp.framework.ui.SimplePoolStrategy;
import com.huawei.quickapp.framework.ui.ViewCreator;
import com.huawei.quickapp.framework.ui.ViewPoolStrategy;

public class ImageViewCreator implements ViewCreator {

    @Override
    public View onCreateView(Context context) {
        IImageViewFactory factory = FastSDKManager.getInstance().getImageViewFactory();
        // When no factory is registered, this returns null instead of a view, so callers must
        // handle a null result.
        return factory != null ? factory.create(context) : null;
    }

    @NonNull
    @Override
    public ViewPoolStrategy strategy() {
        return SimplePoolStrategy.get();
    }

    @Override
    public String viewType() {
        return "image";
    }
}
