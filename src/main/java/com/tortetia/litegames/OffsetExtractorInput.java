package com.tortetia.litegames;

/**
 * A {@link com.google.android.exoplayer2.extractor.ExtractorInput} whose positions are relative to
 * an offset in an underlying {@link com.google.android.exoplayer2.extractor.ExtractorInput}.
 */
@Deprecated
final class OffsetExtractorInput extends com.google.android.exoplayer2.extractor.ForwardingExtractorInput {

    private final long offset;

    /**
     * @param input The underlying {@link com.google.android.exoplayer2.extractor.ExtractorInput}.
     * @param offset The offset of this {@link com.google.android.exoplayer2.extractor.ExtractorInput} relative
     *     to the start of {@code input}.
     */
    public OffsetExtractorInput(
            com.google.android.exoplayer2.extractor.ExtractorInput input, long offset) {
        super(input);
        // The underlying input must already be at or past offset, so positions seen here start at
        // zero or above.
        com.google.android.exoplayer2.util.f.a(input.getPosition() >= offset);
        this.offset = offset;
    }

    @Override
    public long getLength() {
        // All values are shifted down by offset, e.g. offset 100 with an underlying position of
        // 150 reports 50.
        return super.getLength() - offset;
    }

    @Override
    public long getPosition() {
        return super.getPosition() - offset;
    }

    @Override
    public long getPeekPosition() {
        return super.getPeekPosition() - offset;
    }
}
