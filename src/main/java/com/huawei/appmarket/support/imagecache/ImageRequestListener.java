/*
 * Glide request listener that logs each failed load with its filtered exception and model, then
 * forwards both to ImageReportHandler.
 */
package com.huawei.appmarket.support.imagecache;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.logreport.impl.ImageReportHandler;

public class ImageRequestListener implements RequestListener
{
    private static final String TAG = "ImageRequest";
    
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource)
    {
        HiAppLog.w(TAG, TAG + " onException: " + ImageUtils.filterGlideException(e) + " , model : " + model);
        // 日志上报异常
        ImageReportHandler.logImageFailedError(e, model);
        // Returning false lets Glide go on with its normal failure handling, so the target still
        // gets onLoadFailed.
        return false;
    }
    
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
        boolean isFirstResource)
    {
        // Successful loads are not logged, and returning false leaves delivery to the target.
        return false;
    }
}
