package com.tortetia.litegames;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * getSeekMap may return null; check it before seeking.
 */
interface SeekableExtractor {
  long read(com.google.android.exoplayer2.extractor.m input) throws IOException;

  @Nullable
  com.google.android.exoplayer2.extractor.a0 getSeekMap();

  void seek(long position);
}
