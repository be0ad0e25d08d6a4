/*
 * Loads a resource wrapped in a Filter for a Glide key, told whether it may be kept in the memory
 * cache.
 */
package com.tortetia.litegames;

public interface ResourceLoader<R>
{
    Filter<R> load(com.bumptech.glide.load.Key key, boolean isMemoryCacheable);
}
