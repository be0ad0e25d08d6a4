package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;
import java.util.List;

/**
 * Extracts media data and sample formats from an input.
 */
public interface Extractor {

    /**
     * Factory for {@link Extractor} instances.
     */
    interface ExtractorFactory {

        /** Creates an extractor; may return null. */
                @Nullable
        Extractor createExtractor(
                int containerFormat,
                com.google.android.exoplayer2.g2 format,
                boolean hasManifest,
                List<com.google.android.exoplayer2.g2> muxedCaptionFormats,
                @Nullable TrackOutput muxedCaptionOutput,
                com.google.android.exoplayer2.analytics.p1 playerId);
    }

    /**
     * The factory for {@link TrackOutput TrackOutputs} for the extractor to output the extracted
     * samples.
     */
    interface TrackOutputFactory {

        /**
         * Returns {@link TrackOutput} for a given track id.
         *
         * @param id A track identifier.
         * @param type The type of the track.
         */
                TrackOutput createTrackOutput(int id, int type);
    }

    /**
     * Returns the {@link com.google.android.exoplayer2.g2 sample Formats} of media being extracted,
     * or null.
     */
        @Nullable
    com.google.android.exoplayer2.g2[] getSampleFormats();

    /**
     * Reads from the input stream.
     *
     * @param input The input stream to read from.
     * @return The result of the read.
     * @throws IOException If an error occurred reading from the input.
     */
    boolean sniff(com.google.android.exoplayer2.extractor.j input) throws IOException;

    /**
     * Initializes the extractor with an {@link TrackOutputFactory}, and the start and end positions.
     *
     * @param trackOutputFactory A factory to create {@link TrackOutput TrackOutputs} for each track,
     *     may be null.
     * @param startPositionUs The start position.
     * @param endPositionUs The end position.
     */
    void init(
            @Nullable TrackOutputFactory trackOutputFactory, long startPositionUs, long endPositionUs);

    /**
     * Returns the extracted data, or null if it is not available.
     */
        @Nullable
        com.google.android.exoplayer2.extractor.e getExtractor();

    /** Releases any state being retained by the extractor. */
    void release();
}
