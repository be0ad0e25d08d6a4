/*
 * Base Ogg extraction driven by repeated read calls through a four-state machine. State 0 reads
 * header packets until readHeaderPacket reports the format complete. State 1 resumes at the
 * payload start after a seek back to the beginning. State 2 hands data packets to the track
 * output, and state 3 marks the end. Subclasses supply codec rules through readHeaderPacket and
 * readGranule, a SeekableExtractor chosen after the headers drives seeking, and init must come
 * first.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;
import org.checkerframework.checker.nullness.qual.RequiresNonNull;

abstract class OggStreamReader {
    /** 解析头部得到的格式与查找器 */
    static class SetupData {
        Format format;
        SeekableExtractor seeker;
    }

    private final OggPacketReader pageHeader = new OggPacketReader();

    private SetupData setupData = new SetupData();

    private boolean formatOutput;
    private int sampleRate;
    private int state;
    private long payloadStart;
    /**
     * Bytes of the last packet read during the header scan. A non-zero value means the packet that
     * ended the scan is still buffered and becomes the first payload packet.
     */
    private long pageSize;
    private long granule;
    private long targetGranule;
    /**
     * Set once the seek map has been reported; it also decides whether seek(0) rereads the
     * headers.
     */
    private boolean seekedFlag;

    private TrackOutput trackOutput;
    private ExtractorOutput extractorOutput;
    private SeekableExtractor oggSeeker;

    public OggStreamReader() {

    }

    @EnsuresNonNull({"trackOutput", "extractorOutput"})
    private void ensureInitialized() {
        com.google.android.exoplayer2.util.e.i(trackOutput);
        com.google.android.exoplayer2.util.l0.i(extractorOutput);
    }

    /**
     * Each pass measures the packet from payloadStart and advances payloadStart only while packets
     * are still headers, so payloadStart ends at the first data packet. Running out of input moves
     * to state 3.
     */
    @EnsuresNonNullIf(expression = "setupData.format", result = true)
    private boolean readHeaders(ExtractorInput input) throws IOException {
        while (this.pageHeader.readPacket(input)) {
            pageSize = input.getPosition() - payloadStart;
            // Try to read another header
            if (!readHeaderPacket(pageHeader.getPayloadBuffer(), payloadStart, setupData)) {
                return true;
            }
            payloadStart = input.getPosition();
        }
        state = 3;
        return false;
    }

    @RequiresNonNull("trackOutput")
    private int readSetupPage(ExtractorInput input) throws IOException {
        if (!readHeaders(input)) {
            return -1;
        }

        Format format = setupData.format;
        sampleRate = format.K1;
        if (!formatOutput) {
            trackOutput.format(format);
            formatOutput = true;
        }
        // A seeker supplied with the headers wins. Otherwise a known length allows a
        // DefaultOggSeeker built from the payload start, the total length, the current page's full
        // size, its granule position and its end-of-stream flag (bit 0x04). An unknown length
        // leaves the stream unseekable.
        if (setupData.seeker != null) {
            oggSeeker = setupData.seeker;
        } else if (input.getLength() != -1) {
            OggPageHeader page = pageHeader.getPage();
            boolean isEos = (page.type & 0x04) != 0;
            oggSeeker =
                    new DefaultOggSeeker(
                            this,
                            payloadStart,
                            input.getLength(),
                            page.headerSize + page.bodySize,
                            page.granulePosition,
                            isEos);
        } else {
            // When the total length of the stream is not known, we can't seek.
            oggSeeker = new UnseekableSeeker();
        }

        state = 2;
        pageHeader.trimPayloadBuffer();
        return 0;
    }

    @RequiresNonNull({"trackOutput", "oggSeeker", "extractorOutput"})
    private int readPayload(ExtractorInput input, PositionHolder extractorOutput)
            throws java.io.IOException {
        long position = oggSeeker.read(input);
        if (position >= 0) {
            extractorOutput.a = position;
            return 1;
        }

        // Results below -1 carry a granule as -(position + 2), so -2 gives 0 and -7 gives 5; -1
        // only means keep reading.
        if (position < -1) {
            setPayloadGranule(-(position + 2));
        }
        if (!seekedFlag) {
            SeekMap seekMap = com.google.android.exoplayer2.util.e.i(oggSeeker.getSeekMap());
            this.extractorOutput.seekMap(seekMap);
            seekedFlag = true;
        }
        // A positive pageSize means the packet left over from the header scan is used first
        // instead of reading a new one.
        if (pageSize <= 0 && !pageHeader.readPacket(input)) {
            state = 3;
            return -1;
        }
        pageSize = 0;
        ParsableByteArray payload = pageHeader.getPayloadBuffer();
        // Example: granule 1000, distance 200 and target 1100 emit the packet at the time of
        // granule 1000 and clear the target. With target 1300 the packet is dropped, but granule
        // still advances to 1200.
        long granuleDistance = readGranule(payload);
        // After seeking, samples before the target granule are skipped.
        if (granuleDistance >= 0 && granule + granuleDistance >= targetGranule) {
            long timeUs = granuleToTimeUs(granule);
            trackOutput.sampleData(payload, payload.g());
            trackOutput.sampleMetadata(timeUs, 1, payload.g(), 0, null);
            targetGranule = -1;
        }
        granule += granuleDistance;
        return 0;
    }

    /**
     * 入参：入参：当前流的granule值。
     * <p>
     * 出参：该granule值所对应的时间，单位为微秒。
     * <p>
     * 用于将解码头中的granule转换成指定格式音轨的现实时间单位（单位为微秒）。
     */
    protected long granuleToTimeUs(long granule) {
        // Example: at sampleRate 48000, granule 96000 gives 96000 * 1000000 / 48000 = 2000000 µs.
        // sampleRate comes from the headers, so this holds only after readSetupPage.
        return granule * 1000000 / sampleRate;
    }

    /**
     * 根据音轨的现实时间（单位为微秒）转换出granule值。
     * <p>
     * 入参：时间，单位为微秒
     * <p>
     * 出参：该时间所对应的granule值。
     */
    protected long timeUsToGranule(long timeUs) {
        return sampleRate * timeUs / 1000000;
    }

    /**
     * Must run before read, and it discards any earlier header state.
     */
    void init(ExtractorOutput output, TrackOutput trackOutput) {
        this.extractorOutput = output;
        this.trackOutput = trackOutput;
        reset(/* headerData= */ true);
    }

    protected void setPayloadGranule(long granule) {
        this.granule = granule;
    }

    /**
     * 出参：返回该流的granule值
     */
    protected abstract long readGranule(ParsableByteArray payload);

    /**
     * Reads from the input according to the current state.
     *
     * @param input The input to read data from.
     * @param positionHolder Receives the position to seek to when 1 is returned.
     * @return 0 to continue, 1 after setting a seek position, -1 at the end of the input.
     * @throws IOException If reading from the input fails.
     */
    final int read(
            ExtractorInput input, PositionHolder positionHolder)
            throws IOException {
        ensureInitialized();
        switch (state) {
            case 0:
                return readSetupPage(input);
            case 1:
                // Passes payloadStart to the input, narrowed to int, then continues straight to
                // payload reading with the headers kept.
                input.o((int) payloadStart);
                state = 2;
                return 0;
            case 2:
                com.google.android.exoplayer2.util.l0.i(oggSeeker);
                return readPayload(input, positionHolder);
            case 3:
                return -1;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Implementations return true while more header packets are expected and false once
     * setupData.format is filled, which ends the header scan.
     */
    @EnsuresNonNullIf(expression = "#3.format", result = false)
    protected abstract boolean readHeaderPacket(
            ParsableByteArray packet, long position, SetupData setupData) throws IOException;

    /**
     * true restarts from header parsing with fresh setup data, while false keeps the headers and
     * resumes in state 1; both clear the running granule and the seek target.
     */
    protected void reset(boolean headerData) {
        if (headerData) {
            setupData = new SetupData();
            payloadStart = 0;
            state = 0;
        } else {
            state = 1;
        }
        targetGranule = -1;
        granule = 0;
    }

    final void seek(long position, long timeUs) {
        pageHeader.reset();
        // Position 0 rereads the headers only if the seek map has not yet been reported. Other
        // positions set a target granule once the headers are read, and are ignored while still in
        // state 0.
        if (position == 0) {
            reset(!seekedFlag);
        } else if (state != 0) {
            targetGranule = timeUsToGranule(timeUs);
            com.google.android.exoplayer2.util.l0.i(oggSeeker).seek(targetGranule);
            state = 2;
        }
    }

    /** 如果不是一个可以被查找的流，则给该流分配一个 UnseekableSeeker */
    private static final class UnseekableSeeker implements SeekableExtractor {

        /**
         * Always -1, so readPayload never seeks and reads packets in order.
         */
        @Override
        public long read(ExtractorInput input) {
            return -1;
        }

        @Override
        public SeekMap getSeekMap() {
            // The duration is Long.MIN_VALUE + 1, ExoPlayer's unset-time value.
            return new SeekMap.Unseekable(-9223372036854775807L);
        }

        @Override
        public void seek(long timeUs) {
            // Do nothing.
        }
    }
}
