package com.huawei.fastapp.core;

import android.content.Context;
import android.widget.ImageView;

/**
 * image view factory
 */
public interface IImageViewFactory {
    /**
     * 创建自定义ImageView
     *
     * @param context context
     * @return ImageView
     */
    ImageView create(Context context);
}
