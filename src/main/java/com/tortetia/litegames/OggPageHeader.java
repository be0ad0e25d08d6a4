package com.tortetia.litegames;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorUtil;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * 标头/OGG流中页面
 */
final class OggPageHeader {

  /**
   * A page stores its segment count in one unsigned byte, so it has at most 255 lacing values.
   * This also sizes the scratch buffer.
   */
  private static final int MAX_SEGMENT_COUNT = 255;
  /**
   * Fixed part of the page header, read before the lacing values.
   */
  private static final int HEADER_SIZE = 27;
  /** 页面起始标记 "OggS"。 */
  private static final long CAPTURE_PATTERN = 1332176723L;
  /**
   * Only stream structure revision 0 is accepted.
   */
  private static final int VERSION = 0;

  /**
   * OGG流中页面标头的流格式版本。
   */
  public int revision;

  /**
   * 标头类型字段表示此页面的类型。
   */
  public int headerType;

  /** The granule position of the page. */
  public long granulePosition;

  /** The serial number of the logical stream to which the page belongs. */
  public long serialNumber;

  /** The sequence number of the page. */
  public long pageSequenceNumber;

  /** The checksum of the page. */
  public long pageChecksum;

  /** The number of segments in the page. */
  public int segmentCount;

  /**
   * The size of the page header in bytes.
   */
  public int headerSize;


  /**
   * 页面中各分段的长度值（lacing values）。
   */
  public final int[] laceValues = new int[MAX_SEGMENT_COUNT];

  /**
   * The total size of the data that lacing values declare will follow the header.
   */
  public int payloadSize;

  // Temporary (reusable) variables.

  private final ParsableByteArray scratchBuffer;

  /**
   * 创建一个新的空OGG页面头
   */
  public OggPageHeader() {
    scratchBuffer = new ParsableByteArray(MAX_SEGMENT_COUNT);
  }

  /**
   * 通过读取的ogg页面头对数据进行解析
   * .
   *
   * @param input {@link ExtractorInput}拥有页面数据
   * @param quiet 如果为{@code true}，则在报头无效时返回，而不是引发异常。
   * @return 如果页头已成功读取，则为{@code true}；如果数据不是OGG页头或数据不足，则为{@code false}
   * @throws IOException 如果在查找或读取数据时发生其他异常
   */
  public boolean readPageHeader(ExtractorInput input, boolean quiet)
      throws IOException {
    // payloadSize is summed with +=, so it must start at zero. Fields read before an early false
    // return keep their partial values.
    reset();
    scratchBuffer.reset(OggPageHeader.HEADER_SIZE);
    // This only peeks, so the read position does not move. The first four bytes are compared
    // big-endian against the capture pattern.
    if (!ExtractorUtil.peekFullyQuietly(
        input, scratchBuffer.getData(), 0, OggPageHeader.HEADER_SIZE, quiet)
        || scratchBuffer.readUnsignedInt() != CAPTURE_PATTERN) {
      return false;
    }

    // Read the header.
    revision = scratchBuffer.readUnsignedByte();
    if (revision != VERSION) {
      if (quiet) {
        return false;
      }
      throw ParserException.createForUnsupportedContainerFeature("unsupported bit stream revision");
    }
    headerType = scratchBuffer.readUnsignedByte();
    granulePosition = scratchBuffer.readLittleEndianLong();
    serialNumber = scratchBuffer.readLittleEndianUnsignedInt();
    pageSequenceNumber = scratchBuffer.readLittleEndianUnsignedInt();
    pageChecksum = scratchBuffer.readLittleEndianUnsignedInt();
    segmentCount = scratchBuffer.readUnsignedByte();
    // Example: with 3 segments the header is 27 + 3 = 30 bytes.
    headerSize = HEADER_SIZE + segmentCount;

    // Read the lacing values.
    scratchBuffer.reset(segmentCount);
    // This peek continues after the 27 bytes already peeked, so the lacing values land at offset 0
    // of the reset buffer.
    if (!ExtractorUtil.peekFullyQuietly(
        input, scratchBuffer.getData(), 0, segmentCount, quiet)) {
      return false;
    }
    for (int i = 0; i < segmentCount; i++) {
      laceValues[i] = scratchBuffer.readUnsignedByte();
      // Example: lacing values 255, 255 and 10 give a payloadSize of 520.
      payloadSize += laceValues[i];
    }
    return true;
  }

  /**
   * 重置所有字段的值
   */
  public void reset() {
    revision = 0;
    headerType = 0;
    granulePosition = 0;
    serialNumber = 0;
    pageSequenceNumber = 0;
    pageChecksum = 0;
    segmentCount = 0;
    headerSize = 0;
    payloadSize = 0;
  }

  /**
   * Advances {@link ExtractorInput#getPosition() getPosition} to the first byte of the next OGG page header.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @return 如果找到页头返回{@code true}
   * @throws IOException 在查找或读取数据时发生异常
   */
  public boolean skipToNextPage(ExtractorInput input) throws IOException {
    return skipToNextPageUpTo(input, -1);
  }

  /**
   * Advances {@link ExtractorInput#getPosition() getPosition} like skipToNextPage() unless
   * the next page header is not located before {@code peekTargetPosition}.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @param peekTargetPosition The position in bytes that the OGG page must start before, or -1 for no limit.
   * @return 如果页头被找到返回{@code true}
   * @throws IOException If an error occurred peeking from the input.
   */
  public boolean skipToNextPageUpTo(ExtractorInput input, long peekTargetPosition)
      throws IOException {
    // Precondition: no pending peek. The scan peeks 4 bytes at a time relative to the real
    // position.
    Assertions.checkArgument(input.getPosition() == input.getPeekPosition());
    scratchBuffer.reset(4);
    // A candidate at position p is tested only while p + 4 < peekTargetPosition. Quiet peeking
    // ends the loop at end of input instead of throwing.
    while ((peekTargetPosition == -1 || input.getPosition() + 4 < peekTargetPosition)
        && ExtractorUtil.peekFullyQuietly(input, scratchBuffer.getData(), 0, 4, true)) {
      scratchBuffer.setPosition(0);
      if (scratchBuffer.readUnsignedInt() == CAPTURE_PATTERN) {
        // On a match the position stays on the first pattern byte, and the peek is rewound so the
        // header can be peeked from there.
        input.resetPeekPosition();
        return true;
      } else {
        // No match, so the 4-byte window slides forward by one byte.
        input.skipFully(1);
      }
    }
    // No page was found: consume byte by byte up to the limit or end of input. On a false return
    // the input sits there.
    while ((peekTargetPosition == -1 || input.getPosition() < peekTargetPosition)
        && input.skip(1) != -1) {
      // Do nothing.
    }
    return false;
  }

}
