/*
 * Wraps a fixed cue list as an ExoPlayer Subtitle with a single event at time 0, so the same cues
 * apply at every playback time.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.List;

final class StaticSubtitleSource implements Subtitle {
    private final List<Cue> cues;

    public StaticSubtitleSource(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int i) {
        return 0L;
    }

    /**
     * Returns -1 for any time, so no later event index is ever reported.
     */
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return this.cues;
    }
}
