/*
 * Stream index for an ExoPlayer extractor that records one timestamp per entry together with the
 * chunk count at that moment. It uses these records to answer seek queries and to compute a
 * key-frame flag for each finished sample. Sample times come from a counter multiplied by a fixed
 * frame duration and divided by a timescale. Entries are appended with addSample, and trim drops
 * the unfilled slots that the whole-array searches would otherwise see. Each sample's bytes go
 * through writeSampleData until the count set by setPendingSample reaches zero.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;
import java.util.Arrays;

final class SampleIndex {
   private int modificationCount;
   private long[] timestamps;
   private int[] sampleSizes;
   private int remainingSampleBytes;
   private int sampleFlags;
   private int sampleIndex;
   private int chunkCount;
   private final int primaryCode;
   private final int secondaryCode;
   private final long frameDurationUs;
   private final int timescale;
   protected final TrackOutput trackOutput;

   public SampleIndex(int fps, int dropFrameMode, long frameDurationUs, int timescale, TrackOutput trackOutput) {
      // The code expects drop-frame mode 1 or 2; the mode picks the primary type bits and decides
      // whether a secondary code exists.
      com.google.android.exoplayer2.util.e.a(dropFrameMode == 1 || dropFrameMode == 2);
      this.frameDurationUs = frameDurationUs;
      this.timescale = timescale;
      this.trackOutput = trackOutput;
      this.primaryCode = encodeCode(fps, dropFrameMode == 2 ? 1667497984 : 1651965952);
      // In mode 1, secondaryCode stays -1, so hasCode compares against the primary code alone.
      this.secondaryCode = dropFrameMode == 2 ? encodeCode(fps, 1650720768) : -1;
      // Both arrays start with 512 slots and grow together by half when full.
      this.timestamps = new long[512];
      this.sampleSizes = new int[512];
   }

   // Builds a chunk id from the two decimal digits of the number and the given type bits.
   private static int encodeCode(int fps, int timebaseMode) {
      // Worked example for fps 25: 25/10+48 = 50 and 25%10+48 = 53, so 50 | 53<<8 = 13618, which
      // is then OR'ed with the type bits.
      return fps / 10 + 48 | fps % 10 + 48 << 8 | timebaseMode;
   }

   private long sampleTimeUs(int index) {
      // Multiplying before dividing keeps integer precision; for example, a frameDurationUs of
      // 1000000, a timescale of 25 and index 50 give 2000000.
      return frameDurationUs * index / timescale;
   }

   private com.google.android.exoplayer2.extractor.b0 createSeekPoint(int index) {
      // Pairs sampleSizes[index] times one frame duration with the timestamp stored at the same
      // index.
      return new com.google.android.exoplayer2.extractor.b0(sampleSizes[index] * getFrameDurationUs(), timestamps[index]);
   }

   public void advanceSampleIndex() {
      ++sampleIndex;
   }

   public void addSample(long timeUs) {
      // Growth example: at 512 entries both arrays go to 768, then to 1152, so the two arrays
      // always keep equal lengths.
      if (modificationCount == sampleSizes.length) {
         timestamps = Arrays.copyOf(timestamps, timestamps.length * 3 / 2);
         sampleSizes = Arrays.copyOf(sampleSizes, sampleSizes.length * 3 / 2);
      }

      timestamps[modificationCount] = timeUs;
      // Each entry stores the current chunkCount, so the stored values never decrease as entries
      // are added.
      sampleSizes[modificationCount] = chunkCount;
      ++modificationCount;
   }

   public void trim() {
      timestamps = Arrays.copyOf(timestamps, modificationCount);
      sampleSizes = Arrays.copyOf(sampleSizes, modificationCount);
   }

   public long getCurrentTimeUs() {
      return sampleTimeUs(sampleIndex);
   }

   public long getFrameDurationUs() {
      return sampleTimeUs(1);
   }

   public com.google.android.exoplayer2.extractor.a0.a_2 getSeekPoints(long timeUs) {
      // The target time is converted into a whole number of frame durations, with any remainder
      // dropped.
      int seekIndex = (int)(timeUs / getFrameDurationUs());
      int lookupIndex = com.google.android.exoplayer2.util.l0.g(sampleSizes, seekIndex, true, true);
      // An exact match yields one seek point; otherwise the entry at lookupIndex and, if present,
      // the one after it are returned as a pair.
      if (sampleSizes[lookupIndex] == seekIndex) {
         return new com.google.android.exoplayer2.extractor.a0.a_2(createSeekPoint(lookupIndex));
      } else {
         com.google.android.exoplayer2.extractor.b0 first = createSeekPoint(lookupIndex);
         // Checking against timestamps.length keeps lookupIndex + 1 inside the array, so the last
         // entry yields a single point.
         return lookupIndex + 1 < timestamps.length
                 ? new com.google.android.exoplayer2.extractor.a0.a_2(first, createSeekPoint(lookupIndex + 1))
                 : new com.google.android.exoplayer2.extractor.a0.a_2(first);
      }
   }

   public boolean hasCode(int code) {
      return primaryCode == code || secondaryCode == code;
   }

   public void incrementSyncCount() {
      ++chunkCount;
   }

   public boolean isCurrentKeyframe() {
      // The binary search relies on sampleSizes being sorted, which holds after trim because the
      // stored counts never decrease.
      return Arrays.binarySearch(sampleSizes, sampleIndex) >= 0;
   }

   public boolean writeSampleData(com.google.android.exoplayer2.extractor.m extractorInput) throws IOException {
      // Subtracts the bytes written in this call from remainingSampleBytes; only an exact zero
      // counts as done, so one sample can take several calls.
      boolean done = (remainingSampleBytes -= trackOutput.b(extractorInput, remainingSampleBytes, false)) == 0;
      if (done) {
         // A finished sample reaches trackOutput only when sampleFlags is positive, but the sample
         // index advances in either case.
         if (sampleFlags > 0) {
            trackOutput.e(getCurrentTimeUs(), (isCurrentKeyframe() ? 1 : 0), sampleFlags, 0, null);
         }

         advanceSampleIndex();
      }

      return done;
   }

   public void setPendingSample(int flags) {
      sampleFlags = flags;
      // The same value becomes the byte count still to write, which writeSampleData counts down.
      remainingSampleBytes = flags;
   }

   public void seekTo(long timeUs) {
      int target = 0;
      // With no entries the index resets to 0; otherwise it takes the chunk count stored at the
      // timestamp position found for timeUs.
      if (modificationCount != 0) {
         int position = com.google.android.exoplayer2.util.l0.h(timestamps, timeUs, true, true);
         target = sampleSizes[position];
      }

      sampleIndex = target;
   }
}
