/*
 * Wraps one non-null object as a Glide Resource that needs no release and always reports a size of
 * 1.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * 直接持有一个对象的简单资源类
 *
 * @param <T> 资源类型
 */
public class SimpleResource<T> implements Resource<T>
{
    /**
     * 被包装的资源对象
     */
    protected final T value;

    /***
     * 根据资源类的值创建资源对外的实体类
     * @param value 资源类的值
     */
    public SimpleResource(@NonNull T value)
    {
        // Preconditions.checkNotNull throws on null, so get never returns null.
        this.value = com.bumptech.glide.util.Preconditions.checkNotNull(value);
    }

    /**
     * 无需释放，空实现
     */
    @Override
    public void recycle()
    {
    }

    /***
     * 获取类对象的实体类
     * @return  实体类
     */
    @NonNull
    @Override
    public Class<T> getResourceClass()
    {
        // Reports the value's runtime class, so a subclass instance gives the subclass rather than
        // the declared type.
        return (Class<T>) value.getClass();
    }

    /**
     * 获取当前资源的实体数据
     * @return 资源对象
     */
    @NonNull
    @Override
    public final T get()
    {
        return value;
    }

    /**
     * 获取资源大小，固定返回1
     * @return  1
     */
    @Override
    public final int getSize()
    {
        return 1;
    }
}
