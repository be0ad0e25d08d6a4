package com.huawei.fastapp.album.api.camera;

/**
 * Entry of the camera: a picture or a video.
 *
 * @param <Image> the wrapper that takes a picture
 * @param <Video> the wrapper that records a video
 */
public interface Camera<Image, Video> {
    /**
     * Take a picture.
     *
     * @return the picture wrapper
     */
    Image image();

    /**
     * Record a video.
     *
     * @return the video wrapper
     */
    Video video();
}
