package com.huawei.appmarket.support.logreport.impl;

import com.bumptech.glide.load.engine.GlideException;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.imagecache.ImageUtils;

/**
 * Writes failed image loads to the log: what was loaded and why it failed.
 */
public final class ImageReportHandler {
    private static final String TAG = "ImageReportHandler";

    private ImageReportHandler() {
    }

    public static void logImageFailedError(GlideException e, Object model) {
        HiAppLog.e(TAG, "image load failed, model: " + model + ", causes: " + ImageUtils.filterGlideException(e));
    }
}
