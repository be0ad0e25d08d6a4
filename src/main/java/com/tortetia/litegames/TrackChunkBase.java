/*
 * Media chunk base that adds millisecond start and end times and records the track outputs it
 * writes to. setTrackSelection stores those outputs and copies their read positions. getTrackIndex
 * then indexes that copy by position, and getTrackSelection returns the stored outputs.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

public abstract class TrackChunkBase extends IndexedMediaChunk {
    public final long startMs;
    public final long endMs;
    private int[] trackIndices;
    private ChunkTrackOutputs trackSelection;

    /**
     * startMs and endMs are stored separately from the microsecond times passed to the superclass;
     * neither is derived from the other here.
     */
    public TrackChunkBase(com.google.android.exoplayer2.upstream.r dataSource, DataSpec dataSpec,
                          com.google.android.exoplayer2.u2 trackFormat, int trackType, @Nullable Object trackData,
                          long startTimeUs, long endTimeUs, long startMs, long endMs,
                          long chunkIndex) {
        super(dataSource, dataSpec, trackFormat, trackType, trackData,
                startTimeUs, endTimeUs, chunkIndex);
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public final int getTrackIndex(int i) {
        // i must lie within the array taken from the last setTrackSelection call.
        return com.google.android.exoplayer2.util.e.i(this.trackIndices)[i];
    }

    public void setTrackSelection(ChunkTrackOutputs selection) {
        this.trackSelection = selection;
        this.trackIndices = selection.getReadPositions();
    }

    protected final ChunkTrackOutputs getTrackSelection() {
        return com.google.android.exoplayer2.util.e.i(this.trackSelection);
    }
}
