package com.tortetia.litegames;

public interface ResourceLoader<R>
{
    Filter<R> load(com.bumptech.glide.load.a_2 key, boolean isMemoryCacheable);
}
