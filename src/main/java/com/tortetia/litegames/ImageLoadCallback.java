package com.tortetia.litegames;

/**
 * Told by ImageLoadListener how a Glide load ended.
 */
public interface ImageLoadCallback {
    /**
     * @param resource the loaded resource, as Glide hands it to the target
     */
    void onLoadSuccess(Object resource);

    void onLoadFailed();
}
