package com.tortetia.litegames;

class TimeUtils {
  /**
   * Adds to previousTimestamp a term based on audioElapsedSamples minus frameCount.
   */
  public static long computeTimestamp(
      long previousTimestamp, long audioElapsedSamples, long frameCount, int sampleRate) {
    return previousTimestamp
        + com.google.android.exoplayer2.util.Util.scaleLargeTimestamp(audioElapsedSamples - frameCount, 1000000L, sampleRate);
  }

}
