package com.huawei.appgallery.forum.base.image;

import java.io.File;

/**
 * Told by ForumImageRequest how the download of a post image ended.
 */
public interface ImageLoadCallback {
    /**
     * @param success whether the image was downloaded
     * @param file the downloaded file, or null when the download failed
     */
    void onImageLoaded(boolean success, File file);
}
