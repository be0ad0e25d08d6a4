package com.huawei.fastapp.core;

/**
 * Marker for modules whose "execute" call replays a batch of cached calls.
 */
public interface ICacheModule {
    void execute(String p);
}
