package com.huawei.quickcard.views.image.listener;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 图片加载失败监听
 *
 */
public interface ILoadFailed {
    /**
     * 失败
     *
     * @param imageView 视图
     * @param extras    extras
     */
    void onError(ImageView imageView, @Nullable Map<String, Object> extras);
}
