package com.tortetia.litegames;

/**
 * Holds one segment: getSegmentUrl returns the same rangedUri for any index, and the other methods return
 * constants that do not depend on their arguments.
 */
final class SingleSegmentIndex implements com.google.android.exoplayer2.source.dash.f {
   private final RangedUri rangedUri;

   public SingleSegmentIndex(RangedUri rangedUri) {
      this.rangedUri = rangedUri;
   }

   public long getDurationUs(long timeUs, long durationUs) {
      return durationUs;
   }

   public long b(long timeUs, long durationUs) {
      return 0L;
   }

   public long getTimeUs(long timeUs) {
      return 0L;
   }

   public long getNextSegmentAvailableTimeUs(long timeUs, long durationUs) {
      // Returns Long.MIN_VALUE + 1 for any arguments.
      return 0x8000000000000001L;
   }

   public RangedUri getSegmentUrl(long index) {
      return rangedUri;
   }

   public long f(long timeUs, long durationUs) {
      return 0L;
   }

   public long getSegmentCount(long timeUs) {
      return 1L;
   }

   public boolean isExplicit() {
      return true;
   }

   public long getFirstSegmentNum() {
      return 0L;
   }

   public long getAvailableSegmentCount(long timeUs, long durationUs) {
      return 1L;
   }
}
