package com.tortetia.litegames;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Util;

/**
 * {@link SeekMap} implementation for data split into blocks of equal size.
 */
/* package */ final class ConstantBitrateSeekMap implements SeekMap {

  private final SeekTable seekTable;
  private final int samplesPerBlock;
  private final long dataStart;
  private final long durationUs;

  private final long blockCount;

  /**
   * Constructs an instance.
   *
   * @param seekTable The block size and sample rate of the stream.
   * @param samplesPerBlock The number of samples contained in a block at the current sample rate.
   * @param dataStart The position of the start of the first data block.
   * @param dataEnd The position of the end of the data.
   */
  public ConstantBitrateSeekMap(SeekTable seekTable, int samplesPerBlock, long dataStart, long dataEnd) {
    this.seekTable = seekTable;
    this.samplesPerBlock = samplesPerBlock;

    this.dataStart = dataStart;
    // Only whole blocks count, and a trailing partial block is dropped. For example, 10,000 bytes
    // with blockSize 4,096 gives 2 blocks.
    blockCount = (dataEnd - dataStart) / seekTable.blockSize;
    durationUs = blockToTimeUs(blockCount);
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public SeekPoints getSeekPoints(long seekTimeUs) {
    // The index is clamped so that seeks past the end land on the last block. For example,
    // sampleRate 8,000, 1,000 samples per block and 2.5 s give block 20.
    long blockIndex =
            Util.constrainValue(
                    /* value= */ seekTable.sampleRate * seekTimeUs / (samplesPerBlock * C.MICROS_PER_SECOND),
                    /* min= */ 0,
                    /* max= */ blockCount - 1);
    long seekPosition = dataStart + seekTable.blockSize * blockIndex;
    long timeUs = blockToTimeUs(blockIndex);
    SeekPoint firstSeekPoint = new SeekPoint(timeUs, seekPosition);
    // A single point is returned when the block starts at or after the target, or when no later
    // block exists; otherwise the next block brackets the target.
    if (timeUs >= seekTimeUs || blockIndex == blockCount - 1) {
      return new SeekPoints(firstSeekPoint);
    } else {
      long secondBlockIndex = blockIndex + 1;
      long secondSeekPosition = dataStart + seekTable.blockSize * secondBlockIndex;
      long secondTimeUs = blockToTimeUs(secondBlockIndex);
      SeekPoint secondSeekPoint = new SeekPoint(secondTimeUs, secondSeekPosition);
      return new SeekPoints(firstSeekPoint, secondSeekPoint);
    }
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  private long blockToTimeUs(long blockIndex) {
    // Scaled in one step so that multiplying samples by one million does not overflow.
    return Util.scaleLargeTimestamp(/* value= */ blockIndex * samplesPerBlock, C.MICROS_PER_SECOND, seekTable.sampleRate);
  }
}
