package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * A media chunk that also carries its position in the chunk sequence.
 */
public abstract class IndexedMediaChunk extends ChunkLoadable {

    /** The chunk index, or -1 if not known. */
    public final long chunkIndex;

    /**
     * @param dataSource The data source to read the data.
     * @param dataSpec Defines the data to be loaded.
     * @param trackFormat The format of the track.
     * @param trackSelectionReason The reason for the track selection.
     * @param trackSelectionData Data of the track selection.
     * @param startTimeUs The start time of the media contained by the chunk.
     * @param endTimeUs The end time of the media contained by the chunk.
     * @param chunkIndex The index of the chunk, or -1 if it is not known.
     */
    public IndexedMediaChunk(
            com.google.android.exoplayer2.upstream.r dataSource,
            DataSpec dataSpec,
            com.google.android.exoplayer2.u2 trackFormat,
            int trackSelectionReason,
            @Nullable Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long chunkIndex) {
        super(
                dataSource,
                dataSpec,
                1,
                trackFormat,
                trackSelectionReason,
                trackSelectionData,
                startTimeUs,
                endTimeUs);
        com.google.android.exoplayer2.util.e.e(trackFormat);
        // chunkIndex is final and set once here, after the super call.
        this.chunkIndex = chunkIndex;
    }

    /** Returns the next chunk index, or -1 if the chunk index is not known. */
    public long getNextChunkIndex() {
        // -1 stays -1 for an unknown index; otherwise index 4 gives 5.
        return chunkIndex != -1L ? (chunkIndex + 1) : -1L;
    }

    public abstract boolean isLastChunk();
}
