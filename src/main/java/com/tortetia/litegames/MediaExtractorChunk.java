/*
 * Loads one media chunk by reading from dataSource into a ChunkOutput that fills per-track
 * outputs. On its first pass, load seeks the outputs and sets the time range. It then reads until
 * the output reports nothing more or cancelLoad is called. The position reached is kept, so a
 * repeated load call skips the setup step.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public class MediaExtractorChunk extends TrackChunkBase {
    private final ChunkOutput chunkOutput;
    /**
     * Volatile so that a cancelLoad call on another thread is seen by the read loop in load.
     */
    private volatile boolean loadCanceled;
    private boolean loadFinished;
    private final int indexOffset;
    private final long timeOffsetUs;
    private long readPosition;

    public MediaExtractorChunk(com.google.android.exoplayer2.upstream.r dataSource, DataSpec dataSpec, com.google.android.exoplayer2.u2 format, int trackType, @Nullable Object trackData, long startTimeUs, long endTimeUs, long chunkIndex, long clipStartUs, long clipEndUs, int indexOffset, long timeOffsetUs, ChunkOutput chunkOutput) {
        super(dataSource, dataSpec, format, trackType, trackData, startTimeUs, endTimeUs, chunkIndex, clipStartUs, clipEndUs);
        this.indexOffset = indexOffset;
        this.timeOffsetUs = timeOffsetUs;
        this.chunkOutput = chunkOutput;
    }

    @Override
    public final void cancelLoad() {
        loadCanceled = true;
    }

    @Override
    public long getNextChunkIndex() {
        return chunkIndex + indexOffset;
    }

    @Override
    public boolean isLastChunk() {
        return loadFinished;
    }

    protected ChunkOutput.Sink wrapChunkOutput(ChunkTrackOutputs chunkTrackOutputs) {
        return chunkTrackOutputs;
    }

    @Override
    public final void load() throws IOException {
        // Setup runs only while nothing has been read yet. After a partial load, readPosition is
        // nonzero and the outputs keep their earlier seek and range.
        if (readPosition == 0) {
            ChunkTrackOutputs chunkTrackOutputs = this.getTrackSelection();
            long startUs = timeOffsetUs;
            chunkTrackOutputs.seekToPositionUs(startUs);
            ChunkOutput chunkOutput = this.chunkOutput;
            ChunkOutput.Sink sink = this.wrapChunkOutput(chunkTrackOutputs);
            // Shifts the range into the output's timeline. With startMs 5,000,000 and timeOffsetUs
            // 1,000,000, the output gets 4,000,000. A bound of -9223372036854775807 passes through
            // unshifted.
            long startTimeUsWithOffset = this.startMs == -9223372036854775807L ? -9223372036854775807L : this.startMs - this.timeOffsetUs;
            long endTimeUsWithOffset = this.endMs == -9223372036854775807L ? -9223372036854775807L : this.endMs - this.timeOffsetUs;
            chunkOutput.setRange(sink, startTimeUsWithOffset, endTimeUsWithOffset);
        }
        try {
            DataSpec loadDataSpec = dataSpec.e(readPosition);
            com.google.android.exoplayer2.extractor.m input = new com.google.android.exoplayer2.extractor.i(dataSource, loadDataSpec.g, dataSource.a(loadDataSpec));
            try {
                while (!loadCanceled && chunkOutput.readChunk(input)) {
                    // Keep reading
                }
            } finally {
                // Sits in a finally block so the position is recorded even when readChunk throws.
                readPosition = input.getPosition() - dataSpec.g;
            }
        } finally {
            com.google.android.exoplayer2.upstream.t.a(dataSource);
        }
        // True only when the loop stopped on its own. A cancelled load leaves it false, and
        // isLastChunk reports this flag.
        loadFinished = !loadCanceled;
    }
}
