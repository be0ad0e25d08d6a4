package com.tortetia.litegames;

import java.io.IOException;
import java.util.Arrays;

final class OggPacketReader {

  private final PageHeader page;
  private final com.google.android.exoplayer2.util.a0 payloadBuffer;

  private int packetStart;
  private boolean packetContinued;
  private int lacingOffset;

  public OggPacketReader() {
    page = new PageHeader();
    // 65025 = 255 segments × 255 bytes, the most payload one Ogg page can carry.
    payloadBuffer = new com.google.android.exoplayer2.util.a0(new byte[65025], 0);
    packetStart = -1;
  }

  public PageHeader getPage() {
    return page;
  }

  public com.google.android.exoplayer2.util.a0 getPayloadBuffer() {
    return payloadBuffer;
  }

  /**
   * Resets state for a new stream.
   */
  public void reset() {
    page.reset();
    payloadBuffer.O(0);
    packetStart = -1;
    packetContinued = false;
  }

  /**
   * Reads the next packet.
   *
   * @param input The {@link com.google.android.exoplayer2.extractor.m} from which to read.
   * @return Whether there was another packet to read.
   * @throws IOException If reading data from the input fails.
   */
  public boolean readPacket(com.google.android.exoplayer2.extractor.m input) throws IOException {
    com.google.android.exoplayer2.util.e.g(input != null);

    if (packetContinued) {
      // The previous packet was complete; start a new one.
      packetContinued = false;
      payloadBuffer.O(0);
    }

    while (!packetContinued) {
      if (packetStart < 0) {
        // We're at the start of a page.
        if (!page.skipToPageStart(input) || !page.readHeader(input, true)) {
          return false;
        }
        int segmentOffset = 0;
        int packetSize = page.headerSize;
        if ((page.flags & 0x01) == 0x01 && payloadBuffer.g() == 0) {
          // A packet continued from the previous page is skipped along with the header.
          packetSize += readLacingSum(segmentOffset);
          // Packet reading on this page then begins after the skipped segments.
          segmentOffset += lacingOffset;
        }

        if (!com.google.android.exoplayer2.extractor.o.e(input, packetSize)) {
          return false;
        }
        packetStart = segmentOffset;
      }

      // Find the packet size.
      int segmentSum = readLacingSum(packetStart);
      int segmentOffset = packetStart + lacingOffset;

      if (segmentSum > 0) {
        payloadBuffer.c(payloadBuffer.g() + segmentSum);
        if (!com.google.android.exoplayer2.extractor.o.d(input, payloadBuffer.e(), payloadBuffer.g(), segmentSum)) {
          return false;
        }
        payloadBuffer.R(payloadBuffer.g() + segmentSum);
        // A last lacing value below 255 ends the packet.
        packetContinued = (page.segmentTable[segmentOffset - 1] != 255);
      }
      // Once all segments of the page are used, -1 makes the next pass read a new page header.
      packetStart = (segmentOffset == page.segmentCount) ? -1 : segmentOffset;
    }
    return true;
  }

  /**
   * Trims the packet buffer to the default capacity. Call this method after the last read packet
   * to avoid keeping unnecessary resources.
   */
  public void trimPayloadBuffer() {
    // A grown buffer is copied back down, never below 65025 bytes.
    if (payloadBuffer.e().length == 65025) {
      return;
    }
    payloadBuffer.Q(Arrays.copyOf(payloadBuffer.e(),
        Math.max(65025, payloadBuffer.g())),
        payloadBuffer.g());
  }

  // Sums the consecutive lacing values starting at segmentIndex, stopping after the first value
  // below 255 or at the end of the page; lacingOffset receives the number of segments read.
  private int readLacingSum(int segmentIndex) {
    int segmentOffset;
    int segmentLength;
    int segmentSum = 0;
    lacingOffset = 0;
    do {
      segmentOffset = lacingOffset + segmentIndex;
      // Stops at the page end even after a 255, so the packet carries on into the next page.
      if (segmentOffset >= page.segmentCount) {
        return segmentSum;
      }
      segmentLength = page.segmentTable[segmentOffset];
      segmentSum += segmentLength;
      lacingOffset++;
    } while (segmentLength == 255);
    return segmentSum;
  }

}
