/*
 * Declares resume, pause and reset operations for playback, leaving all behavior to implementers.
 */
package com.huawei.appgallery.detail.detailbase.video;

public interface PlaybackControl {

    void resumePlayback();

    void pausePlayback();

    void reset();
}
