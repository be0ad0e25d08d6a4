package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * 恒等转换器，不做任何操作
 *
 * @param <T> T
 */
public final class IdentityTransformation<T> implements Transformation<T> {
    /**
     * Holds no state, so one instance serves every type parameter.
     */
    private static final Transformation<?> instance = new IdentityTransformation();

    /**
     * 获取恒等转换器
     *
     * @param <T> T
     * @return IdentityTransformation
     */
    @NonNull
    public static <T> IdentityTransformation<T> get() {
        // Unchecked cast. It works at runtime because the type parameter is erased.
        return (IdentityTransformation) instance;
    }

    /**
     * Private, so instances come only from get().
     */
    private IdentityTransformation() {
    }

    /**
     * 图片变换
     *
     * @param context 上下文
     * @param resource 图片源
     * @param outWidth 宽
     * @param outHeight 高
     * @return T
     */
    @Override
    @NonNull
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int
            outWidth, int outHeight) {
        // Returns the same resource object, so nothing new is allocated or recycled.
        return resource;
    }

    /**
     * 更新磁盘缓存键
     *
     * @param messageDigest MessageDigest
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
