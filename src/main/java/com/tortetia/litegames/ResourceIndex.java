package com.tortetia.litegames;

import androidx.annotation.Nullable;

/**
 * Lookups return null when nothing matches; close releases what the index created.
 */
public interface ResourceIndex {
    /**
     * Find Asset by alias.
     *
     * @param alias alias
     * @return asset file
     */
    @Nullable
    ResourceAsset findByAlias(String alias);

    /**
     * Finds the asset resource file by key.
     *
     * @param key asset resource key
     * @return asset file
     */
    @Nullable
    ResourceAsset findByKey(String key);

    /**
     * Release resources create by index.
     */
    void close();
}
