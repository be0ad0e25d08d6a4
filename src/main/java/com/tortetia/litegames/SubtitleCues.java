/*
 * Subtitle backed by parallel arrays, where cues[i] applies from timesUs[i] until the next time,
 * and Cue.EMPTY marks a span with nothing shown. The times must be sorted ascending for the binary
 * searches to hold.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

final class SubtitleCues implements Subtitle {
  private final Cue[] cues;
  private final long[] timesUs;

  public SubtitleCues(Cue[] cues, long[] timesUs) {
    this.cues = cues;
    this.timesUs = timesUs;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // Finds the first time strictly after timeUs, or returns -1 when none exists. Example: with
    // times {0, 500, 900}, a timeUs of 500 gives index 2 and 900 gives -1.
    int index =
            Util.binarySearchCeil(timesUs, timeUs, /* inclusive= */ false, /* stayInBounds= */ false);
    return index < timesUs.length ? index : -1;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    // Finds the last time at or before timeUs. Example: with times {0, 500, 900}, a timeUs of 700
    // gives index 1, while a time before 0 gives -1 and so an empty list.
    int index =
            Util.binarySearchFloor(
                    timesUs, timeUs, /* inclusive= */ true, /* stayInBounds= */ false);
    if (index == -1 || cues[index] == Cue.EMPTY) {
      return Collections.emptyList();
    } else {
      return Collections.singletonList(cues[index]);
    }
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index >= 0);
    Assertions.checkArgument(index < timesUs.length);
    return timesUs[index];
  }

  @Override
  public int getEventTimeCount() {
    return timesUs.length;
  }
}
