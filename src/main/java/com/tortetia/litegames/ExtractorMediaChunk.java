package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * A chunk whose loaded data is output as a single sample.
 */
public final class ExtractorMediaChunk extends BaseChunk {

  /** The track type of the chunk. */
  private final int trackType;
  /** The sample format of the media in the chunk. */
  private final Format sampleFormat;

  /**
   * Counts the bytes already handed to the track output. A repeated load resumes from this count.
   */
  private long bytesLoaded;
  /**
   * Set only after the whole input was read and the source closed.
   */
  private boolean loadCompleted;

  /**
   * Constructs the media chunk.
   *
   * @param dataSource The source from which the data should be loaded.
   * @param dataSpec Defines the data to be loaded.
   * @param trackFormat The format of the track.
   * @param trackSelectionReason The reason for the track selection.
   * @param trackSelectionData Optional data associated with the track selection.
   * @param startTimeUs The start time of the media contained by the chunk, in microseconds.
   * @param endTimeUs The end time of the media contained by the chunk, in microseconds.
   * @param chunkIndex The index of the chunk.
   * @param trackType The type of the chunk. Typically one of the {@link C} {@code TRACK_TYPE_*} constants.
   * @param sampleFormat The {@link Format} of the media in the chunk.
   */
  public ExtractorMediaChunk(
      DataSource dataSource,
      DataSpec dataSpec,
      Format trackFormat,
      int trackSelectionReason,
      @Nullable Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long chunkIndex,
      int trackType,
      Format sampleFormat) {
    super(
        dataSource,
        dataSpec,
        trackFormat,
        trackSelectionReason,
        trackSelectionData,
        startTimeUs,
        endTimeUs,
        C.TIME_UNSET,
        C.TIME_UNSET,
        chunkIndex);
    this.trackType = trackType;
    this.sampleFormat = sampleFormat;
  }

  /**
   * Returns whether the load has completed.
   */
  @Override
  public boolean isLoadCompleted() {
    return loadCompleted;
  }

  /**
   * Cancelling does nothing; a running load continues until end of input.
   */
  @Override
  public void cancelLoad() {
    // Do nothing.
  }

  @Override
  public void load() throws IOException {
    // Create and open the input.
    SegmentIndex extractorOutput = getSegmentIndex();
    extractorOutput.setSampleOffsetUs(0);
    TrackOutput trackOutput = extractorOutput.track(0, trackType);
    trackOutput.format(sampleFormat);

    try {
      long bytesLoaded = this.bytesLoaded;
      // The request starts at bytesLoaded, so a retried load skips the bytes already output.
      DataSpec loadDataSpec = dataSpec.subrange(bytesLoaded);
      long length = dataSource.open(loadDataSpec);
      // open reports the remaining length, and adding bytesLoaded gives the absolute end. Example:
      // 400 already loaded plus 600 remaining gives 1000. An unset length stays unset.
      if (length != C.LENGTH_UNSET) {
        length += bytesLoaded;
      }
      DefaultExtractorInput extractorInput =
          new DefaultExtractorInput(dataSource, bytesLoaded, length);
      int result = 0;
      while (result != C.RESULT_END_OF_INPUT) {
        // allowEndOfInput is true, so end of input returns RESULT_END_OF_INPUT instead of
        // throwing. Integer.MAX_VALUE lets each call take as much as is available.
        result = trackOutput.sampleData(extractorInput, Integer.MAX_VALUE, true);
        if (result != C.RESULT_END_OF_INPUT) {
          // Progress is saved per call, so a failure mid-loop keeps it for the next load.
          this.bytesLoaded += result;
        }
      }
      // The whole chunk becomes one key-frame sample at startTimeUs. Its size is cast to int, so
      // the chunk must fit in int range.
      trackOutput.sampleMetadata(
          startTimeUs, C.BUFFER_FLAG_KEY_FRAME, (int) this.bytesLoaded, 0, null);
    } finally {
      // The source is closed on both success and failure.
      DataSourceUtil.closeQuietly(dataSource);
    }
    loadCompleted = true;
  }
}
