/*
 * Adapts an ExoPlayer Extractor to MediaChunkExtractor by acting as the extractor's
 * ExtractorOutput. The extractor calls track for each stream it finds; each stream gets a
 * TrackOutputProxy that forwards formats and samples to whatever output the current
 * TrackOutputProvider supplies. endTracks then snapshots every track's format into sampleFormats.
 * init must run before read: the first call initializes the extractor, and later calls seek it
 * back and rebind every proxy to the new provider. FACTORY picks a Matroska or fragmented-MP4
 * extractor for each chunk.
 */
package com.tortetia.litegames;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.extractor.DummyTrackOutput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

public final class ExtractorWrapper implements ExtractorOutput, MediaChunkExtractor {

    private final Extractor extractor;
    private final int primaryTrackType;
    private final Format primaryFormat;
    private final SparseArray<TrackOutputProxy> trackOutputs;

    /**
     * Static and shared by every instance; its contents are never used here, because seek results
     * from read are rejected.
     */
    private static final PositionHolder positionHolder = new PositionHolder();

    private boolean initialized;
    @Nullable
    private MediaChunkExtractor.TrackOutputProvider outputListener;
    private long startPositionUs;

    private SeekMap seekMap;
    private Format[] sampleFormats;

    public ExtractorWrapper(Extractor extractor,
        int primaryTrackType, Format primaryFormat) {
        this.extractor = extractor;
        this.primaryTrackType = primaryTrackType;
        this.primaryFormat = primaryFormat;
        this.trackOutputs = new SparseArray<>();
    }

    @Override
    public boolean read(ExtractorInput input) throws IOException {
        int result = extractor.read(input, positionHolder);
        // a seek request (1) is not expected from the wrapped extractor
        Assertions.g(result != 1);
        // A result of 0 means more data may follow, so true tells the caller to keep reading; any
        // other non-seek result ends reading.
        return result == 0;
    }

    @Override
    public void init(@Nullable MediaChunkExtractor.TrackOutputProvider listener, long positionUs, long startPositionUs) {
        this.outputListener = listener;
        // Stored before any binding, so proxies created later by track pick up the same provider
        // and start time.
        this.startPositionUs = startPositionUs;

        if (!initialized) {
            this.extractor.init(this);
            // -9223372036854775807L marks an unset time
            if (positionUs != -9223372036854775807L) {
                // A fresh extractor is only seeked when a start time is given, and the seek always
                // targets byte position 0.
                this.extractor.seek(0, positionUs);
            }
            this.initialized = true;
        } else {
            // On reuse the extractor is always reset to byte 0, using time 0 when no position is
            // set. Every existing proxy is then rebound, because the provider may have changed.
            this.extractor.seek(0, positionUs == -9223372036854775807L ? 0 : positionUs);
            for (int i = 0; i < this.trackOutputs.size(); i++) {
                this.trackOutputs.valueAt(i).bind(listener, startPositionUs);
            }
        }
    }

    @Override
    @Nullable
    public ChunkIndex getChunkIndex() {
        // Only a seek map that is a ChunkIndex is exposed; any other seek map, or none, yields
        // null.
        return this.seekMap instanceof ChunkIndex ? (ChunkIndex) this.seekMap : null;
    }

    @Override
    @Nullable
    public Format[] getSampleFormats() {
        return this.sampleFormats;
    }

    @Override
    public TrackOutput track(int id, int type) {
        TrackOutputProxy trackOutput = this.trackOutputs.get(id);
        if (trackOutput == null) {
            // A new track may only appear before endTracks has fixed the sample formats.
            Assertions.g(this.sampleFormats == null);
            // Only a track whose type equals primaryTrackType gets primaryFormat as its override;
            // all others keep their incoming format.
            trackOutput = new TrackOutputProxy(id, type, type == primaryTrackType ? primaryFormat : null);
            trackOutput.bind(outputListener, startPositionUs);
            this.trackOutputs.put(id, trackOutput);
        }
        return trackOutput;
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }

    @Override
    public void endTracks() {
        // Formats are gathered in SparseArray index order, which is ascending track id.
        Format[] sampleFormats = new Format[trackOutputs.size()];
        for (int i = 0; i < trackOutputs.size(); i++) {
            sampleFormats[i] = Assertions.i(trackOutputs.valueAt(i).format);
        }
        this.sampleFormats = sampleFormats;
    }

    @Override
    public void release() {
        this.extractor.release();
    }

    /**
     * Per-track output that remembers the last format and forwards everything to output. bind sets
     * output to the provider's track, or to the discarding sampleQueue when there is no provider.
     */
    private static final class TrackOutputProxy implements TrackOutput {

        /**
         * Last format seen. Kept so that bind can replay it to a new output and endTracks can
         * collect it.
         */
        public Format format;

        private final int trackId;
        private final int trackType;
        @Nullable
        private final Format overrideFormat;
        private final DummyTrackOutput sampleQueue;

        private TrackOutput output;
        private long startTimeUs;

        public TrackOutputProxy(int id, int type, @Nullable Format overrideFormat) {
            this.trackId = id;
            this.trackType = type;
            this.overrideFormat = overrideFormat;
            this.sampleQueue = new DummyTrackOutput();
        }

        @Override
        public int sampleData(DataReader input, int length, boolean isRemainLength, int allowEndOfInput) throws IOException {
            return Util.i(output).sampleData(input, length, isRemainLength);
        }

        @Override
        public void format(Format inputFormat) {
            this.format = overrideFormat != null ? inputFormat.l(overrideFormat) : inputFormat;
            Util.i(output).format(format);
        }

        @Override
        public void sampleMetadata(long presentationTimeUs, int flags, int size, int offset,
                @Nullable TrackOutput.CryptoData cryptoData) {
            // samples at or after the bound time go to the discarding output
            if (startTimeUs != -9223372036854775807L && presentationTimeUs >= startTimeUs) {
                // Once switched, output stays on the discarding queue until the next bind replaces
                // it.
                output = this.sampleQueue;
            }
            Util.i(output).sampleMetadata(presentationTimeUs, flags, size, offset, cryptoData);
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int crypto) {
            Util.i(output).sampleData(data, length);
        }

        public void bind(@Nullable MediaChunkExtractor.TrackOutputProvider listener, long startTimeUs) {
            // A null provider routes everything to the discarding queue and leaves startTimeUs as
            // it was.
            if (listener == null) {
                output = sampleQueue;
                return;
            }
            this.startTimeUs = startTimeUs;
            output = listener.track(trackId, trackType);
            // Replays a known format so the new output is configured before any further samples
            // reach it.
            if (format != null) {
                output.format(format);
            }
        }
    }

    /**
     * Returns null when MimeTypes.r(mimeType) holds. Otherwise it builds a MatroskaExtractor when
     * MimeTypes.q holds, or else a FragmentedMp4Extractor with flags 4 when mp4 is true and 0 when
     * it is not. The extractor is wrapped with trackId as the primary track type and the chunk
     * format as its override.
     */
    public static final MediaChunkExtractor.Factory FACTORY =
        (trackId, format, mp4, closedCaptionFormats, emsgTrackOutput, additionalEmsgTrackOutputs) -> {
            String mimeType = format.S;
            if (MimeTypes.r(mimeType)) {
                return null;
            }
            Extractor extractor;
            if (MimeTypes.q(mimeType)) {
                extractor = new MatroskaExtractor(1);
            } else {
                int flags = mp4 ? 4 : 0;
                extractor = new FragmentedMp4Extractor(flags, null, null, closedCaptionFormats, emsgTrackOutput);
            }
            return new ExtractorWrapper(extractor, trackId, format);
        };
}
