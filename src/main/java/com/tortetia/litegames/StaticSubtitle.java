/*
 * Subtitle with no timed events: getCues returns the same cue list for any time,
 * getNextEventTimeIndex reports -1 for no later event, and the single event sits at time 0.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.List;

final class StaticSubtitle implements Subtitle {

    private final List<Cue> cues;

    public StaticSubtitle(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return cues;
    }

    @Override
    public long getEventTime(int index) {
        return 0;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }
}
