/*
 * Detects an Ogg stream whose first page carries a FLAC, Vorbis or Opus header and hands reading
 * to the matching OggStreamReader. sniff and read share determineStreamType, which parses the
 * first page header, peeks up to 8 body bytes and picks a reader by trying each codec check in
 * turn. init must run before read, which checks that extractorOutput is set. read then creates one
 * track the first time it runs and passes every read to the chosen reader.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

public class BitstreamExtractor implements Extractor {

    private ExtractorOutput extractorOutput;
    /**
     * Null until determineStreamType recognises a codec; if sniff already succeeded, read reuses
     * this reader and skips detection.
     */
    private OggStreamReader streamReader;
    /**
     * Makes track creation and the reader's init happen once, on the first read, however many
     * reads follow.
     */
    private boolean outputInitialized;
    public static final com.google.android.exoplayer2.extractor.q FACTORY = BitstreamExtractor::createExtractors;

    static Extractor[] createExtractors() {
        return new Extractor[]{new BitstreamExtractor()};
    }

    @Override
    public void release() {
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        try {
            return determineStreamType(input);
        } catch (ParserException e) {
            // A ParserException during detection means the input is not this format, so sniff
            // answers false; an IOException still propagates.
            return false;
        }
    }

    @Override
    public void init(ExtractorOutput extractorOutput) {
        this.extractorOutput = extractorOutput;
    }

    @Override
    public void seek(long position, long timeUs) {
        // Seeks before a codec is detected are ignored, since there is no reader to reposition.
        if (streamReader != null) {
            streamReader.seek(position, timeUs);
        }
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        com.google.android.exoplayer2.util.e.i(extractorOutput);
        if (streamReader == null) {
            if (determineStreamType(input)) {
                input.g();
            } else {
                throw ParserException.a("Failed to determine bitstream type", null);
            }
        }

        if (!outputInitialized) {
            TrackOutput output = extractorOutput.track(0, 1);
            extractorOutput.endTracks();
            streamReader.init(extractorOutput, output);
            outputInitialized = true;
        }

        return streamReader.read(input, seekPosition);
    }

    @EnsuresNonNullIf(expression = "streamReader", result = true)
    private boolean determineStreamType(ExtractorInput input) throws IOException {
        OggPageHeader oggReader = new OggPageHeader();
        if (oggReader.populate(input, true) && (oggReader.type & 2) == 2) {
            // peek at most 8 bytes of the page body to detect the codec
            int length = Math.min(oggReader.bodySize, 8);
            com.google.android.exoplayer2.util.a0 scratch = new com.google.android.exoplayer2.util.a0(length);
            input.q(scratch.e(), 0, length);
            // The checks run FLAC, then Vorbis, then Opus, and the first match wins; a body that
            // matches none makes detection answer false.
            if (OggFlacReader.isOggFlacHeader(rewindBuffer(scratch))) {
                streamReader = new OggFlacReader();
            } else if (VorbisReader.isIdHeader(rewindBuffer(scratch))) {
                streamReader = new VorbisReader();
            } else if (OpusReader.isOpusHeader(rewindBuffer(scratch))) {
                streamReader = new OpusReader();
            } else {
                return false;
            }

            return true;
        }
        return false;
    }

    private static com.google.android.exoplayer2.util.a0 rewindBuffer(com.google.android.exoplayer2.util.a0 buffer) {
        buffer.S(0);
        return buffer;
    }
}
