/*
 * Wraps an ExoPlayer ExtractorOutput and passes track creation and endTracks straight through. Any
 * SeekMap it receives is swapped for one whose seek points have offsetUs added to their positions.
 * Seek times, seekability and duration are left unchanged. The delegate therefore sees positions
 * shifted by a fixed amount.
 */
package com.tortetia.litegames;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * {@link ExtractorOutput} wrapper that adds a fixed offset to the positions of all seek points.
 */
public final class TimeOffsetExtractor implements ExtractorOutput {

    private final ExtractorOutput delegate;
    private final long offsetUs;

    /**
     * @param offsetUs   The offset added to all seek point positions.
     * @param delegate The underlying output.
     */
    public TimeOffsetExtractor(long offsetUs, ExtractorOutput delegate) {
        this.offsetUs = offsetUs;
        this.delegate = delegate;
    }

    @Override
    public TrackOutput track(int id, int type) {
        return delegate.track(id,type);
    }

    @Override
    public void seekMap(final SeekMap seekMap) {
        delegate.seekMap(new SeekMap() {
            @Override
            public boolean isSeekable() {
                return seekMap.isSeekable();
            }

            @Override
            public SeekMap.SeekPoints getSeekPoints(long timeUs) {
                // Example: with offsetUs 1000, a point at position 500 becomes position 1500 and
                // keeps its timeUs. First and second are both shifted, even when they are the same
                // point.
                SeekMap.SeekPoints seekPoints = seekMap.getSeekPoints(timeUs);
                SeekPoint first = seekPoints.first;
                SeekPoint second = seekPoints.second;
                return new SeekMap.SeekPoints(
                        new SeekPoint(first.timeUs,first.position + offsetUs),
                        new SeekPoint(second.timeUs,second.position + offsetUs));
            }

            @Override
            public long getDurationUs() {
                return seekMap.getDurationUs();
            }
        });
    }

    @Override
    public void endTracks() {
        delegate.endTracks();
    }
}
