package com.huawei.quickcard.views.image.view;

import com.huawei.quickcard.base.annotation.DoNotShrink;
import com.huawei.quickcard.framework.ui.CommandOptions;
import com.huawei.quickcard.views.image.IImageHostView;

/**
 * Image host view that also takes command options; onStart and onEnd bracket the image's
 * lifecycle.
 */
@DoNotShrink
public interface IImageHost extends IImageHostView, CommandOptions {
    String TAG = "IImageHostView";

    /**
     * Called when the image starts
     */
    @Override
    void onStart();

    /**
     * Called when the image stops
     */
    @Override
    void onEnd();
}
