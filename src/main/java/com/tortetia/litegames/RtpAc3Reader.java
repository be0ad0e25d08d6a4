/*
 * Turns AC-3 audio carried in RTP packets into ExoPlayer samples. onSeekMap must run first: it
 * creates the audio TrackOutput and sets its format, and every append method asserts that the
 * track exists. For each packet, onSampleData reads a two-byte header and converts the RTP
 * timestamp using the base set by onSeek or onTrackEnd. Complete sync frames are then written as
 * separate key-frame samples. Fragments are instead appended into one pending sample, tracked by
 * bufferedSize and timestamp between packets. That sample is committed when a final fragment
 * carries the marker bit, or flushed when a packet starts a new frame.
 */
package com.tortetia.litegames;

public final class RtpAc3Reader implements com.tortetia.litegames.MediaExtractorListener {
    private final com.google.android.exoplayer2.source.rtsp.RtpPayloadFormat rtpPayload;

    private final com.google.android.exoplayer2.util.ParsableBitArray scratchBuffer;
    /**
     * RTP timestamp that corresponds to firstTimestampUs; it is TIME_UNSET until onSeek or
     * onTrackEnd provides one.
     */
    private long baseTimestamp;
    private long firstTimestampUs;
    private com.google.android.exoplayer2.extractor.TrackOutput trackOutput;

    /**
     * Bytes of the current fragmented frame that were already written to the track but not yet
     * committed with sampleMetadata.
     */
    private int bufferedSize;
    private long timestamp;

    /**
     * Builds a new reader for RTP AC3 streams.
     */
    public RtpAc3Reader(com.google.android.exoplayer2.source.rtsp.RtpPayloadFormat rtpPayload) {
        this.rtpPayload = rtpPayload;
        scratchBuffer = new com.google.android.exoplayer2.util.ParsableBitArray();
        baseTimestamp = com.google.android.exoplayer2.C.TIME_UNSET;
    }

    /**
     * Commits a fragmented frame that is still open when a new frame begins; with nothing buffered
     * it writes no zero-size sample.
     */
    private void flushPending() {
        if (bufferedSize > 0) {
            // A complete frame has been parsed.
            outputPending();
        }
    }

    /**
     * The metadata covers the last bufferedSize bytes written and carries the latest fragment's
     * time; the count then resets for the next frame.
     */
    private void outputPending() {
        com.google.android.exoplayer2.extractor.TrackOutput trackOutput = com.google.android.exoplayer2.util.Util.castNonNull(this.trackOutput);
        trackOutput.sampleMetadata(timestamp, com.google.android.exoplayer2.C.BUFFER_FLAG_KEY_FRAME, bufferedSize, 0, null);
        bufferedSize = 0;
    }

    private void appendFrame(com.google.android.exoplayer2.util.ParsableByteArray data, boolean marker, int fragmentationType,
                             long timestampUs) {
        // The fragment is the whole rest of the packet after the header.
        int fragmentSize = data.bytesLeft();
        com.google.android.exoplayer2.extractor.TrackOutput trackOutput = com.google.android.exoplayer2.util.Assertions.checkNotNull(this.trackOutput);
        trackOutput.sampleData(data, fragmentSize);
        bufferedSize += fragmentSize;

        // Each fragment overwrites the time, so a committed frame carries the timestamp of its
        // last fragment.
        timestamp = timestampUs;
        // Only a final fragment, type 3, with the RTP marker set closes the frame; otherwise the
        // bytes stay pending for a later packet.
        if (marker && fragmentationType == 3) {
            outputPending();
        }
    }

    private void appendSyncFrames(com.google.android.exoplayer2.util.ParsableByteArray data, int syncFrameCount, long timestampUs) {
        // The bit reader starts at the start of the array, while data has already read the two
        // header bytes, so skipping two puts both readers on the first sync frame.
        scratchBuffer.reset(data.getData());
        scratchBuffer.skipBytes(2); // Skip the first 16 bits of the AU Header Section.

        long timeUs = timestampUs;
        for (int i = 0; i < syncFrameCount; i++) {
            com.google.android.exoplayer2.audio.Ac3Util.SyncFrameInfo syncFrameInfo = com.google.android.exoplayer2.audio.Ac3Util.parseAc3SyncframeInfo(scratchBuffer);
            com.google.android.exoplayer2.extractor.TrackOutput trackOutput = com.google.android.exoplayer2.util.Assertions.checkNotNull(this.trackOutput);
            trackOutput.sampleData(data, syncFrameInfo.frameSize);
            trackOutput = com.google.android.exoplayer2.util.Util.castNonNull(this.trackOutput);
            trackOutput.sampleMetadata(timeUs, com.google.android.exoplayer2.C.BUFFER_FLAG_KEY_FRAME, syncFrameInfo.frameSize, 0, null);
            // Each frame advances the time by its duration, for example 1536 samples at 48000 Hz
            // gives 1536*1000000/48000 = 32000 µs.
            timeUs += syncFrameInfo.sampleCount * 1000000L / syncFrameInfo.sampleRate;
            // Keeps the bit reader in step with data, which sampleData advanced by the same frame
            // size.
            scratchBuffer.skipBytes(syncFrameInfo.frameSize);
        }
    }

    private void appendSingleFrame(com.google.android.exoplayer2.util.ParsableByteArray data, long timestampUs) {
        int sampleSize = data.bytesLeft();
        com.google.android.exoplayer2.extractor.TrackOutput trackOutput = com.google.android.exoplayer2.util.Assertions.checkNotNull(this.trackOutput);
        trackOutput.sampleData(data, sampleSize);

        trackOutput = com.google.android.exoplayer2.util.Util.castNonNull(this.trackOutput);
        trackOutput.sampleMetadata(timestampUs,
                com.google.android.exoplayer2.C.BUFFER_FLAG_KEY_FRAME,
                sampleSize,
                /* offset= */ 0,
                /* cryptoData= */ null);
    }

    @Override
    public void onSeek(long nextRtpTimestamp, long timeUs) {
        baseTimestamp = nextRtpTimestamp;
        firstTimestampUs = timeUs;
    }

    @Override
    public void onSampleData(com.google.android.exoplayer2.util.ParsableByteArray data, long timestamp, int sequenceNumber,
                             boolean rtpMarker) {
        // The low two bits of the first header byte give the fragmentation type, and the second
        // byte gives the number of sync frames.
        int auHeaderFirstByte = data.readUnsignedByte();
        int fragmentationType = auHeaderFirstByte & 0x3;
        int syncFrameCount = data.readUnsignedByte() & 0xFF;
        // The RTP timestamp is converted from the seek base pair and the payload clock rate.
        long timestampUs = TimeUtils.computeTimestamp(firstTimestampUs, timestamp, baseTimestamp, rtpPayload.clockRate);
        switch (fragmentationType) {
            case 0:
                // RTP packet contains N complete sync AC3 frames.
                flushPending();
                // A single frame is written whole without parsing its header, taking every
                // remaining byte.
                if (syncFrameCount == 1) {
                    appendSingleFrame(data, timestampUs);
                } else {
                    appendSyncFrames(data, syncFrameCount, timestampUs);
                }
                break;
            case 1:
            // Types 1 and 2 flush any earlier frame and then fall through into case 3, so every
            // fragment is appended the same way; only type 3 with the marker can commit the frame.
            case 2:
                // RTP packet contains the first or intermediate fragment of an sync frame.
                flushPending();
            case 3:
                // RTP packet contains the final fragment of an sync frame.
                appendFrame(data, rtpMarker, fragmentationType, timestampUs);
                break;
            default:
                throw new IllegalArgumentException(String.valueOf(fragmentationType));
        }
    }

    @Override
    public void onSeekMap(com.google.android.exoplayer2.extractor.ExtractorOutput extractorOutput, int trackId) {
        // Must run before any packet arrives, because the append methods assert that trackOutput
        // is non-null.
        trackOutput = extractorOutput.track(trackId, com.google.android.exoplayer2.C.TRACK_TYPE_AUDIO);
        trackOutput.format(rtpPayload.format);
    }

    @Override
    public void onTrackEnd(long nextRtpTimestamp, int trackId) {
        // Throws IllegalStateException once a base timestamp is already set by onSeek or an
        // earlier onTrackEnd.
        com.google.android.exoplayer2.util.Assertions.checkState(baseTimestamp == com.google.android.exoplayer2.C.TIME_UNSET);
        baseTimestamp = nextRtpTimestamp;
    }
}
