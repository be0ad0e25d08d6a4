package com.huawei.quickcard.views.image.listener;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 图片加载成功监听
 *
 */
public interface ILoadSuccess {
    /**
     * 加载
     *
     * @param imageView imageView
     * @param extras    extras
     */
    void onLoad(ImageView imageView, @Nullable Map<String, Object> extras);
}
