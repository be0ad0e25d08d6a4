package com.huawei.fastapp.distribute.rpkload;

/**
 * Cache status values of a RPK; every non-zero value is a separate bit.
 */
public interface RpkCacheStatus {
    /**
     * Zero sets no bit, so it means that no status flag is set.
     */
    int CACHE_NONE = 0;

    int CACHE_DOWNLOADED = 1;

    int CACHE_WAITING = 2;

    int CACHE_LOADED = 4;

    int CACHE_LOCKED = 8;

    int CACHE_OUTDATED = 16;

    int CACHE_ERROR = 32;
}
