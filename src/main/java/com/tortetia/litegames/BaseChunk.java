/*
 * Extends DataChunk with a second time window, startTimeUs to endTimeUs, kept apart from the
 * chunk's own start and end times. It also holds a segment index that is attached after
 * construction. setSegmentIndex must run before getSegmentIndex or getSegmentSize, because both
 * read fields that stay null until then.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

public abstract class BaseChunk extends DataChunk {
   public final long endTimeUs;
   public final long startTimeUs;
   private SegmentIndex segmentIndex;
   private int[] segmentSizes;

   /**
    * chunkStartTimeUs, chunkEndTimeUs and chunkIndex go to DataChunk, while startTimeUs and
    * endTimeUs are stored only on this class.
    */
   public BaseChunk(com.google.android.exoplayer2.upstream.r dataSource, DataSpec dataSpec, com.google.android.exoplayer2.g2 trackFormat, int trackSelectionReason, @Nullable Object trackSelectionData, long chunkStartTimeUs, long chunkEndTimeUs, long startTimeUs, long endTimeUs, long chunkIndex) {
      super(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, chunkStartTimeUs, chunkEndTimeUs, chunkIndex);
      this.startTimeUs = startTimeUs;
      this.endTimeUs = endTimeUs;
   }

   public final int getSegmentSize(int surfaceIndex) {
      return com.google.android.exoplayer2.util.e.h(this.segmentSizes)[surfaceIndex];
   }

   protected final SegmentIndex getSegmentIndex() {
      return com.google.android.exoplayer2.util.e.h(this.segmentIndex);
   }

   public void setSegmentIndex(SegmentIndex segmentIndex) {
      this.segmentIndex = segmentIndex;
      // The sizes are read once here and cached next to the index, so getSegmentSize can index
      // into them without asking the index again.
      this.segmentSizes = segmentIndex.getSegmentSizes();
   }
}
