/*
 * Subtitle timeline over two parallel arrays, where cues[i] belongs to eventTimesUs[i] in
 * microseconds.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;

final class CueTimeline implements com.google.android.exoplayer2.text.e {

    private final Cue[] cues;
    private final long[] eventTimesUs;

    public CueTimeline(Cue[] cues, long[] eventTimesUs) {
        this.cues = cues;
        this.eventTimesUs = eventTimesUs;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = com.google.android.exoplayer2.util.j0.d(eventTimesUs, timeUs, false, false);
        // An index equal to the array length means there is no later event, reported as -1.
        return index < eventTimesUs.length ? index : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        int index = com.google.android.exoplayer2.util.j0.h(eventTimesUs, timeUs, true, false);
        // Yields one cue when the lookup found an index and that cue is not the Cue.a constant;
        // otherwise an empty list.
        if (index != -1 && cues[index] != Cue.a) {
            return Collections.singletonList(cues[index]);
        }
        return Collections.emptyList();
    }

    @Override
    public long getEventTime(int index) {
        com.google.android.exoplayer2.util.e.a(index >= 0);
        com.google.android.exoplayer2.util.e.a(index < eventTimesUs.length);
        return eventTimesUs[index];
    }

    @Override
    public int getEventTimeCount() {
        return eventTimesUs.length;
    }
}
