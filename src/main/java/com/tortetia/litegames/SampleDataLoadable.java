/*
 * Loads the whole data range as one sample for a single track. load opens the source from the
 * bytes already counted and streams everything into the track output. It then writes a single
 * key-frame sample, spanning all counted bytes, at the chunk start time. isLastChunk turns true
 * only after a load finishes without throwing, and cancelLoad does nothing.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class SampleDataLoadable extends TrackChunkBase {
    /**
     * Holds the streamPid constructor argument, which load passes as the second argument of
     * track().
     */
    private final int trackIndex;
    private final Format format;
    private long bytesRead;
    private boolean loadCompleted;

    public SampleDataLoadable(DataSource dataSource, DataSpec dataSpec, Format trackFormat,
                                int trackSelectionReason, @Nullable Object trackSelectionData,
                                long startTimeUs, long endTimeUs, long clippedEndTimeUs, int streamPid, Format format) {
        super(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData
                , startTimeUs, endTimeUs, C.TIME_UNSET, C.TIME_UNSET, clippedEndTimeUs);
        this.trackIndex = streamPid;
        this.format = format;
    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public boolean isLastChunk() {
        return loadCompleted;
    }

    @Override
    public void load() throws IOException {
        ChunkTrackOutputs chunkExtractor = getTrackSelection();
        // The output position is reset to 0 and the format set before any sample bytes are
        // written.
        chunkExtractor.seekToPositionUs(0);
        TrackOutput output = chunkExtractor.track(0, trackIndex);
        output.format(format);
        try {
            // Opening from bytesRead lets a repeated load start after the bytes already counted.
            DataSpec loadDataSpec = dataSpec.subrange(bytesRead);
            long length = dataSource.open(loadDataSpec);
            long start = bytesRead;
            // An unknown length stays C.LENGTH_UNSET as the end. For example, start 0 and length
            // 5000 give end 5000.
            long end = length != C.LENGTH_UNSET ? start + length : length;
            DefaultExtractorInput input = new DefaultExtractorInput(dataSource, start, end);
            int result = 0;
            while (result != C.RESULT_END_OF_INPUT) {
                // With allowEndOfInput true, reaching the end returns RESULT_END_OF_INPUT instead
                // of throwing. Each other call adds the bytes it wrote to bytesRead.
                result = output.sampleData(input, Integer.MAX_VALUE, true);
                if (result != C.RESULT_END_OF_INPUT) {
                    bytesRead += result;
                }
            }
            // The whole loaded data is written as a single key-frame sample.
            output.sampleMetadata(startTimeUs, C.BUFFER_FLAG_KEY_FRAME, (int) bytesRead, 0, null);
        } finally {
            com.google.android.exoplayer2.upstream.t.a(dataSource);
        }
        // Set only after the try block succeeds, so an exception leaves isLastChunk false.
        loadCompleted = true;
    }
}
