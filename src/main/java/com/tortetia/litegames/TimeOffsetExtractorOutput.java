package com.tortetia.litegames;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * A wrapper for {@link ExtractorOutput} instances that shifts the positions of the seek points
 * of the seek maps exposed through {@link ExtractorOutput#g(SeekMap)} by a fixed offset.
 */

public final class TimeOffsetExtractorOutput implements ExtractorOutput {
    private final long positionOffset;
    private final ExtractorOutput delegate;

    public TimeOffsetExtractorOutput(long positionOffset, ExtractorOutput delegate) {
        this.positionOffset = positionOffset;
        this.delegate = delegate;
    }

    /**
     * Track outputs and n() pass straight to the delegate; only the seek map is changed.
     */
    @Override
    public TrackOutput e(int id, int type) {
        return this.delegate.e(id, type);
    }


    @Override
    public void g(SeekMap seekMap) {
        // Both returned seek points keep their b value, and positionOffset is added to c. Example:
        // c 1000 with offset 500 becomes 1500. h() and i() are forwarded unchanged.
        this.delegate.g(new SeekMap() {
            @Override
            public boolean h() {
                return seekMap.h();
            }

            @Override
            public SeekMap.SeekPoints f(long timeUs) {
                SeekMap.SeekPoints seekPoints = seekMap.f(timeUs);
                return new SeekMap.SeekPoints(new SeekPoint(seekPoints.a.b,
                    seekPoints.a.c + positionOffset), new SeekPoint(seekPoints.b.b,
                    seekPoints.b.c + positionOffset));
            }

            @Override
            public long i() {
                return seekMap.i();
            }
        });
    }

    @Override
    public void n() {
        this.delegate.n();
    }
}
