/*
 * Implements an ExoPlayer Subtitle with one event at time 0. Before that time no cues are shown,
 * and from it on the single cue is shown; EMPTY shows no cues at any time.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.Collections;
import java.util.List;

final class SingleCueSubtitle implements Subtitle {
    public static final SingleCueSubtitle EMPTY = new SingleCueSubtitle();
    private final List<Cue> cues;

    private SingleCueSubtitle() {
        this.cues = Collections.emptyList();
    }

    @Override
    public int getNextEventTimeIndex(long j) {
        // For a negative time the event at index 0 is the next one; from time 0 on, -1 signals
        // that no later event exists.
        return j < 0 ? 0 : -1;
    }

    @Override
    public long getEventTime(int i) {
        com.google.android.exoplayer2.util.e.a(i == 0);
        return 0;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    public SingleCueSubtitle(Cue cue) {
        this.cues = Collections.singletonList(cue);
    }

    @Override
    public List<Cue> getCues(long j) {
        // Negative times get an empty list, so the cue appears only from time 0 on.
        return j >= 0 ? this.cues : Collections.emptyList();
    }
}
