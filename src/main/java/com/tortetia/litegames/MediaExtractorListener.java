/*
 * Callbacks for an extractor. They report a seek map and an end-of-track duration per stream pid,
 * seek events, and sample data with its time, size and key-frame flag. Sample handling may throw
 * ParserException.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.ParserException;

public interface MediaExtractorListener {
    void onSeekMap(com.google.android.exoplayer2.extractor.n seekMap, int streamPid);

    void onTrackEnd(long durationUs, int streamPid);

    void onSeek(long seekMapPosition, long seekTimeUs);

    void onSampleData(com.google.android.exoplayer2.util.a0 data, long timeUs, int size, boolean isKeyFrame) throws ParserException;
}
