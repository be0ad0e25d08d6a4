package com.huawei.fastapp.api.module.media;

import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * Media operations such as taking photos/videos, picking images/videos/files
 * and saving files to the photo album.
 *
 */
public interface IMedia {
    /**
     * Take a photo with the camera, and return the result in callback.
     * @param callback JSCallback instance for taking photo
     */
    void takePhoto(JSCallback callback);

    /**
     * Take a video with the camera, and return the result in callback.
     * @param callback JSCallback instance for taking video
     */
    void takeVideo(JSCallback callback);

    /**
     * Take a video with the camera, and return the result in callback.
     * @param options  options for taking video
     * @param callback JSCallback instance for taking video
     */
    void takeVideo(Object options, JSCallback callback);

    /**
     * Save a file to photo album, the result will be returned in callback.
     * @param options options of the file to save
     * @param callback JSCallback instance for saving the file
     */
    void saveToPhotosAlbum(Object options, JSCallback callback);

    /**
     * Select images from media lib, and return the result in callback.
     * @param callback JSCallback instance for picking image
     */
    void pickImage(JSCallback callback);

    /**
     * Select videos from media lib, and return the result in callback.
     * @param callback JSCallback instance for picking video
     */
    void pickVideo(JSCallback callback);

    /**
     * Select files from media lib, and return the result in callback.
     * @param callback JSCallback instance for picking file
     */
    void pickFile(JSCallback callback);
}
