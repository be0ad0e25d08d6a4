/*
 * Callbacks for playback stopping, starting and reporting an integer progress.
 */
package com.tortetia.litegames;

public interface PlaybackListener2
{
    void onStop();

    void onStart2();

    void onProgress(int i);
}
