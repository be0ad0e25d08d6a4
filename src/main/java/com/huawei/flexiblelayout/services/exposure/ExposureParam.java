package com.huawei.flexiblelayout.services.exposure;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.services.exposure.impl.ViewVisibilityOwner;
import com.tortetia.litegames.ExposureConfig;

/**
 * How a layout is watched: the page's exposure settings, and what tells the watcher when the page
 * itself is shown or hidden.
 */
public class ExposureParam {

    private ExposureConfig exposureConfig;

    private ViewVisibilityOwner exposureListener;

    @Nullable
    public ExposureConfig getExposureConfig() {
        return exposureConfig;
    }

    public void setExposureConfig(@Nullable ExposureConfig exposureConfig) {
        this.exposureConfig = exposureConfig;
    }

    @Nullable
    public ViewVisibilityOwner getExposureListener() {
        return exposureListener;
    }

    public void setExposureListener(@Nullable ViewVisibilityOwner exposureListener) {
        this.exposureListener = exposureListener;
    }
}
