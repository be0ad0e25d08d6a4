package com.tortetia.litegames;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.l;
import com.google.android.exoplayer2.source.x0;
import com.google.android.exoplayer2.util.Log;

/**
 * 按轨道类型提供对应的 {@link TrackOutput}。
 */
public final class ChunkTrackOutputs implements ChunkExtractor.TrackOutputProvider {

  /**
   * Parallel arrays: trackTypes[i] names the type served by trackOutputs[i], so both must have the
   * same length.
   */
  private final int[] trackTypes;
  private final x0[] trackOutputs;

  /**
   * @param trackTypes 各输出对应的轨道类型
   * @param trackOutputs 各轨道的输出
   */
  public ChunkTrackOutputs(int[] trackTypes, x0[] trackOutputs) {
    this.trackTypes = trackTypes;
    this.trackOutputs = trackOutputs;
  }

  /** Returns the position reported by each track output. */
  public int[] getReadPositions() {
    int[] positions = new int[trackOutputs.length];
    for (int i = 0; i < trackOutputs.length; i++) {
      positions[i] = trackOutputs[i].F();
    }
    return positions;
  }

  /**
   * Passes the given time to every track output.
   *
   * @param startPositionUs The time in microseconds.
   */
  public void seekToPositionUs(long startPositionUs) {
    for (x0 trackOutput : trackOutputs) {
      trackOutput.Z(startPositionUs);
    }
  }

  @Override
  public TrackOutput track(int id, int type) {
    // The id is ignored; the first output with a matching type wins, so later duplicates of a type
    // are never returned.
    for (int i = 0; i < trackTypes.length; i++) {
        // 通过轨道类型找到数组中对应的输出
      if (type == trackTypes[i]) {
        return trackOutputs[i];
      }
    }
    Log.c("BaseMediaChunkOutput", "Unmatched track of type: " + type);
    // An unknown type gets a fresh l on every call rather than null, after a log line.
    return new l();
  }
}
