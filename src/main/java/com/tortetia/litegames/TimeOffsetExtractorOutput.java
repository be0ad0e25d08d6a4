package com.tortetia.litegames;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * A wrapper for {@link ExtractorOutput} instances that shifts the positions of the seek points
 * of the seek maps exposed through {@link ExtractorOutput#seekMap(SeekMap)} by a fixed offset.
 */

public final class TimeOffsetExtractorOutput implements ExtractorOutput {
    private final long positionOffset;
    private final ExtractorOutput delegate;

    public TimeOffsetExtractorOutput(long positionOffset, ExtractorOutput delegate) {
        this.positionOffset = positionOffset;
        this.delegate = delegate;
    }

    /**
     * Track outputs and endTracks() pass straight to the delegate; only the seek map is changed.
     */
    @Override
    public TrackOutput track(int id, int type) {
        return this.delegate.track(id, type);
    }


    @Override
    public void seekMap(SeekMap seekMap) {
        // Both returned seek points keep their b value, and positionOffset is added to c. Example:
        // c 1000 with offset 500 becomes 1500. isSeekable() and getDurationUs() are forwarded unchanged.
        this.delegate.seekMap(new SeekMap() {
            @Override
            public boolean isSeekable() {
                return seekMap.isSeekable();
            }

            @Override
            public SeekMap.SeekPoints getSeekPoints(long timeUs) {
                SeekMap.SeekPoints seekPoints = seekMap.getSeekPoints(timeUs);
                return new SeekMap.SeekPoints(new SeekPoint(seekPoints.a.b,
                    seekPoints.a.c + positionOffset), new SeekPoint(seekPoints.b.b,
                    seekPoints.b.c + positionOffset));
            }

            @Override
            public long getDurationUs() {
                return seekMap.getDurationUs();
            }
        });
    }

    @Override
    public void endTracks() {
        this.delegate.endTracks();
    }
}
