package com.huawei.fastapp.core;

import android.content.Context;
import android.widget.ImageView;

/**
 * image view factory
 */
public interface IImageViewFactory extends ImageViewCreator {
    /**
     * 创建自定义ImageView
     *
     * @param context context
     * @return ImageView
     */
    ImageView create(Context context);
}
