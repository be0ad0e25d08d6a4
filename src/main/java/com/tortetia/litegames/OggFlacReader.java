package com.tortetia.litegames;

import androidx.annotation.Nullable;

import java.util.Arrays;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

/**
 * Reads an Ogg FLAC bit stream and extracts the headers.
 */
final class OggFlacReader extends OggStreamReader {

    // Flac sync code.
    private static final byte FLAC_SIGNATURE_FIRST_BYTE = (byte) 0xFF;

    @Nullable
    private FlacSeekMapper seekMap;

    @Nullable
    private com.google.android.exoplayer2.extractor.u streamMetadata;

    /**
     * Verifies whether the given data is an OGG FLAC header.
     * @param data data The data to be checked.
     * @return A boolean indicating whether the data is an OGG FLAC header.
     */
    public static boolean isOggFlacHeader(com.google.android.exoplayer2.util.a0 data) {
        // The && chain stops after a() unless it is at least 5, so F() and H() run only then, and
        // F() always before H().
        return data.a() >= 5 && data.F() == 0x7F && data.H() == 0x464C4143;
    }

    /**
     * Returns the number of samples per frame for FLAC format.
     * @param packet The packet containing the FLAC data.
     * @return The number of samples per frame for FLAC format, or -1 if the packet is not a frame.
     */
    @Override
    protected long peekSamplesPerFrame(com.google.android.exoplayer2.util.a0 packet) {
        // -1 marks a packet whose first byte is not 0xFF.
        return isFrameSync(packet.e()) ? getFlacFrameBlockSize(packet) : -1;
    }

    /**
     * Sets up headers for OGG bitstreams.
     * This method is responsible for parsing and processing the headers of an OGG bitstream. It
     * determines what type of metadata is present in the header and updates the given {@code setupData}
     * @param packet the packet containing the OGG bitstream headers
     * @param position the position of the packet in the bitstream
     * @param setupData the data structure to hold the metadata extracted from the headers
     * @return true if more header packets are expected, false once the first frame is reached
     */
    @EnsuresNonNullIf(result = false, expression = "#3.format")
    @Override
    protected boolean readHeaders(com.google.android.exoplayer2.util.a0 packet, long position, SetupData setupData) {
        byte[] data = packet.e();
        // The first header packet builds the stream metadata from offset 17 and the format from
        // the bytes starting at offset 9.
        if (streamMetadata == null) {
            streamMetadata = new com.google.android.exoplayer2.extractor.u(data, 17);
            byte[] metadata = Arrays.copyOfRange(data, 9, packet.g());
            setupData.format = streamMetadata.g(metadata, null);
            return true;
        }
        // The top bit of the first byte is masked off, so 0x83 and 0x03 both take the seek-table
        // branch.
        if ((data[0] & 0x7F) == 3) {
            com.google.android.exoplayer2.extractor.u.a_2 seekTable = com.google.android.exoplayer2.extractor.s.g(packet);
            streamMetadata = streamMetadata.b(seekTable);
            seekMap = new FlacSeekMapper(streamMetadata, seekTable);
            return true;
        }
        // The first frame ends the headers: the seek map, if a seek table arrived, takes position
        // as its total samples and becomes the seeker.
        if (isFrameSync(data)) {
            if (seekMap != null) {
                seekMap.setTotalSamples(position);
                setupData.seeker = seekMap;
            }
            com.google.android.exoplayer2.util.e.e(setupData.format);
            return false;
        }
        // Any other header packet is skipped and more are expected.
        return true;
    }

    /**
     * Checks whether the provided data is a Flac frame sync.
     * @param data The data to be checked for Flac frame sync.
     * @return {@code true} if the data is a Flac frame sync, {@code false} otherwise.
     */
    private static boolean isFrameSync(byte[] data) {
        // An empty array throws ArrayIndexOutOfBoundsException here.
        return data[0] == FLAC_SIGNATURE_FIRST_BYTE;
    }

    /** Returns the block size of a Flac frame header. */
    private int getFlacFrameBlockSize(com.google.android.exoplayer2.util.a0 data) {
        // The key is the top four bits of byte 2, e.g. 0x69 gives 6; keys 6 and 7 take the extra
        // steps below before the lookup.
        int blockSizeKey = (data.e()[2] & 0xFF) >> 4;
        if (blockSizeKey == 6 || blockSizeKey == 7) {
            data.T(4);
            data.M();
        }
        int blockSize = com.google.android.exoplayer2.extractor.r.j(data, blockSizeKey);
        data.S(0);
        return blockSize;
    }

    /**
     * Resets the state of the object.
     * @param reset if true, resets the stream metadata
     */
    @Override
    protected void reset(boolean reset) {
        super.reset(reset); // Call the superclass method to reset the object's state.
        // With false, parsed metadata and seek map survive; with true the next packet is treated
        // as the first header again.
        if (reset) { // If the reset parameter is true
            streamMetadata = null; // Set streamMetadata to null.
            seekMap = null; // Set seekMap to null.
        }
    }

    /**
     * Seeker for a Flac stream that maps seek requests to the points of the Flac seek table.
     */
    private static final class FlacSeekMapper implements SeekableExtractor {
        private com.google.android.exoplayer2.extractor.u streamMetadata;
        private com.google.android.exoplayer2.extractor.u.a_2 seekTable;
        private long totalSamples;
        private long seekPosition;

        /**
         * Constructs a new {@code FlacSeekMapper}.
         * @param streamMetadata the stream metadata of the Flac stream
         * @param seekTable the seek table of the Flac stream
         */
        public FlacSeekMapper(com.google.android.exoplayer2.extractor.u streamMetadata, com.google.android.exoplayer2.extractor.u.a_2 seekTable) {
            this.streamMetadata = streamMetadata;
            this.seekTable = seekTable;
            // Both stay -1 until set: totalSamples until the first frame, seekPosition until
            // seek().
            this.totalSamples = -1;
            this.seekPosition = -1;
        }

        /**
         * Returns the pending seek position once and clears it.
         * @param input the input being read
         * @return -(pending position + 2), or -1 if no seek is pending
         */
        @Override
        public long read(com.google.android.exoplayer2.extractor.m input) {
            if (seekPosition < 0) {
                return -1;
            }

            // seekPosition 100 returns -102; any pending position gives -2 or less, so it never
            // collides with the -1 for none. It is cleared so it is returned once.
            long ret = -(seekPosition + 2);
            seekPosition = -1;
            return ret;
        }

        /**
         * Returns a seek map for the current media stream.
         * @return A seek map for the current media stream.
         */
        @Override
        public com.google.android.exoplayer2.extractor.a0 getSeekMap() {
            com.google.android.exoplayer2.util.e.g(totalSamples != -1);
            return new com.google.android.exoplayer2.extractor.t(streamMetadata, totalSamples);
        }

        /**
         * Sets the seekPosition field to the seek table point which is closest to
         * the requested time.
         * @param timeUs The seek request time.
         */
        @Override
        public void seek(long timeUs) {
            int index = com.google.android.exoplayer2.util.l0.h(seekTable.a, timeUs, true, true);
            // The chosen seek-table value is held until the next read() returns it.
            seekPosition = seekTable.a[index];
        }

        public void setTotalSamples(long totalSamples) {
            this.totalSamples = totalSamples;
        }
    }
}
