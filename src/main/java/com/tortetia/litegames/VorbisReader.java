/*
 * Reads the three Vorbis header packets in turn, builds the stream's Format from them, and then
 * stamps each audio packet with a sample count. parseHeaders feeds packets to parseSetup, which
 * keeps the identification and comment headers in fields until the third packet yields a
 * VorbisSetup. For each audio packet, getPacketGranule picks a block size from the packet's mode,
 * derives the count from that size and the previous one, and appends the count to the packet.
 * reset(true) also drops the parsed headers.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.VorbisUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

/** Reads the header packets of a Vorbis stream. */
final class VorbisReader extends OggStreamReader {

  @Nullable private VorbisSetup setup;
  private int previousBlockSize;
  private boolean seenFirstPacket;
  @Nullable private VorbisUtil.VorbisIdHeader idHeader;
  @Nullable private VorbisUtil.CommentHeader commentHeader;

  @VisibleForTesting
  static void writeGranule(ParsableByteArray buffer, long granule) {
        if (buffer.capacity() < buffer.limit() + 4) {
                buffer.reset(Arrays.copyOf(buffer.getData(), buffer.limit() + 4));
            } else {
                buffer.setLimit(buffer.limit() + 4);
            }
        byte[] packet = buffer.getData();
    packet[buffer.limit() - 4] = (byte) (granule & 0xFF);
    packet[buffer.limit() - 3] = (byte) ((granule >>> 8) & 0xFF);
    packet[buffer.limit() - 2] = (byte) ((granule >>> 16) & 0xFF);
    packet[buffer.limit() - 1] = (byte) ((granule >>> 24) & 0xFF);
  }

  private static int getPacketBlockSize(byte b, VorbisSetup vorbisSetup) {
        // The mode number sits in modeBits bits starting at bit 1, above the packet-type bit. That
        // mode's block flag picks blockSize1 when set and blockSize0 otherwise.
        int modeNumber =
                extractBits(b, vorbisSetup.modeBits, 1);
        int currentBlockSize;
        if (!vorbisSetup.modes[modeNumber].blockFlag) {
                currentBlockSize = vorbisSetup.idHeader.blockSize0;
       } else {
                currentBlockSize = vorbisSetup.idHeader.blockSize1;
    }
    return currentBlockSize;
  }

  /** Returns the unsigned value of {@code numBits} at the specified offset. */
  @VisibleForTesting
  static int extractBits(byte data, int numBits, int offset) {
    // For example, data 0b110 with numBits 2 and offset 1 gives 6 >> 1 = 3, masked by 0xFF >>> 6 =
    // 3, so the result is 3. numBits 0 gives a mask of 0, so a single-mode stream always yields
    // mode 0.
    return (data >> offset) & (0xFF >>> (8 - numBits));
  }

  /** Returns whether the given audio packet is an identification header. */
  public static boolean isIdHeader(ParsableByteArray packet) {
    try {
      return VorbisUtil.verifyVorbisHeaderCapturePattern(1, packet, true);
    } catch (ParserException e) {
      return false;
    }
  }

  @Override
  protected void setPayloadGranule(long currentGranule) {
    super.setPayloadGranule(currentGranule);
    // A nonzero granule marks a position past the first packet, so the next audio packet counts
    // samples instead of reporting 0.
    seenFirstPacket = currentGranule != 0;
    previousBlockSize = idHeader != null ? idHeader.blockSize0 : 0;
  }

  @Override
  protected long getPacketGranule(ParsableByteArray packet) {
        byte[] data = packet.getData();
    // An odd first byte marks a header packet, which gets no granule.
    if ((data[0] & 0x01) == 1) {
      return -1;
    }

    int packetBlockSize =
            getPacketBlockSize(packet.getData()[0], Assertions.checkStateNotNull(setup)
    );

    // The first packet after a reset contributes no samples. Later packets add a quarter of the
    // two block sizes: 256 then 2048 gives (256 + 2048) / 4 = 576.
    int samplesInPreviousPacket = seenFirstPacket ? (previousBlockSize + packetBlockSize) / 4 : 0;
    writeGranule(packet, samplesInPreviousPacket);
    seenFirstPacket = true;
    previousBlockSize = packetBlockSize;
    return samplesInPreviousPacket;
  }

  @EnsuresNonNullIf(expression = "#3.format", result = false)
  @Override
  protected boolean parseHeaders(ParsableByteArray packet, long position, SetupData setupData)
      throws IOException {
    // Setup exists only after an earlier call set the format, so returning false here matches the
    // annotation's promise that setupData.format is non-null.
    if (setup != null) {
      // Header already parsed.
      Assertions.checkNotNull(setupData.format);
      return false;
    }
    setup = parseSetup(packet);
    if (setup == null) {
      // More header packets are required.
      return true;
    }

    // Set up the header data buffers.
        ArrayList<byte[]> headerData = new ArrayList<>();
    // Initialization data holds the identification packet and then the setup packet; the comment
    // header goes in only as metadata.
    headerData.add(setup.idHeader.data);
    headerData.add(setup.setupData);

        Metadata metadata = VorbisUtil.parseVorbisComments(ImmutableList.copyOf(setup.commentHeader.comments));

    setupData.format =
            new Format.Builder()
                    .setSampleMimeType("audio/vorbis")
                    .setAverageBitrate(setup.idHeader.bitrateNominal)
                    .setPeakBitrate(setup.idHeader.bitrateMaximum)
                    .setChannelCount(setup.idHeader.channels)
                    .setSampleRate(setup.idHeader.sampleRate)
                    .setInitializationData(headerData)
                    .setMetadata(metadata)
                    .build()
            ;
    return true;
  }

  @Override
  protected void reset(boolean headerData) {
    super.reset(headerData);
    // Only a full reset forgets the headers so that the next three packets are parsed again;
    // block-size state is cleared either way.
    if (headerData) {
      setup = null;
      idHeader = null;
      commentHeader = null;
    }
    previousBlockSize = 0;
    seenFirstPacket = false;
  }

  /**
   * Parses the three Vorbis header packets.
   *
   * @return the parsed setup, or null if more packets are required to complete the header data.
   */
  @Nullable
  @VisibleForTesting
  VorbisSetup parseSetup(ParsableByteArray scratch) throws IOException {
    if (idHeader == null) {
      idHeader = VorbisUtil.readVorbisIdentificationHeader(scratch);
      return null;
    } else if (commentHeader == null) {
      commentHeader = VorbisUtil.readVorbisCommentHeader(scratch);
      return null;
    }

    // The setup packet is copied from offset 0 to limit, so the whole packet is kept whatever the
    // read position, before readVorbisModes reads through it.
    byte[] setupHeaderData = new byte[scratch.limit()];
    System.arraycopy(scratch.getData(), 0, setupHeaderData, 0, scratch.limit());
        VorbisUtil.Mode[] modes = VorbisUtil.readVorbisModes(scratch, idHeader.channels
    );
    // modeBits is the bit width of the highest mode index; for example, 4 modes give iLog(3) = 2.
    int modeBits = VorbisUtil.iLog(modes.length - 1);
    return new VorbisSetup(idHeader, commentHeader, setupHeaderData, modes, modeBits);
  }

  /** Stores the contents of a Vorbis setup. */
  /* package */ static final class VorbisSetup {

    /** The identification header from the first packet. */
    public final VorbisUtil.VorbisIdHeader idHeader;
    /** The comment header from the second packet. */
    public final VorbisUtil.CommentHeader commentHeader;
    /** Data of the third packet. */
    public final byte[] setupData;
    /** Modes describing how packets are read. */
    public final VorbisUtil.Mode[] modes;
    /** The number of mode bits in each packet. */
    public final int modeBits;

    public VorbisSetup(VorbisUtil.VorbisIdHeader idHeader, VorbisUtil.CommentHeader commentHeader, byte[] setupData,
        VorbisUtil.Mode[] modes, int modeBits) {
      this.idHeader = idHeader;
      this.commentHeader = commentHeader;
      this.setupData = setupData;
      this.modes = modes;
      this.modeBits = modeBits;
    }
  }
}
