/*
 * Callback for playback start, progress reported as a long, and stop.
 */
package com.tortetia.litegames;

public interface PlaybackCallback2 {
    void onStart();

    void onProgress(long progress);

    void onStop();
}
