/*
 * Decodes bitmap subtitle samples into ExoPlayer cues. decode inflates the sample when it looks
 * compressed, clears the shared PgsPresentationState, then reads one segment at a time. Palette,
 * object-data and presentation-composition segments fill the state. A segment with command 128
 * turns the accumulated state into a bitmap Cue and resets it. All cues from one sample are
 * returned together in one unmodifiable list.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

public final class PgsSubtitleDecoder extends com.google.android.exoplayer2.text.SimpleSubtitleDecoder {
    /**
     * sampleBuffer, inflatedBuffer and presentationState are created once and reused across every
     * decode call.
     */
    private final com.google.android.exoplayer2.util.ParsableByteArray sampleBuffer = new com.google.android.exoplayer2.util.ParsableByteArray();
    private final com.google.android.exoplayer2.util.ParsableByteArray inflatedBuffer = new com.google.android.exoplayer2.util.ParsableByteArray();
    private final PgsPresentationState presentationState = new PgsPresentationState();

    /**
     * Created on the first compressed sample and reused for later ones.
     */
    @Nullable
    private Inflater inflater;

    public PgsSubtitleDecoder() {
        super("PgsDecoder");
    }

    private void inflateIfCompressed(com.google.android.exoplayer2.util.ParsableByteArray buffer) {
        // 0x78 marks zlib-compressed data
        if (buffer.a() > 0 && buffer.h() == 120) {
            if (inflater == null) {
                inflater = new Inflater();
            }
            // If inflation fails, the buffer keeps the bytes as received and they are parsed
            // uncompressed.
            if (com.google.android.exoplayer2.util.Util.inflate(buffer, inflatedBuffer, inflater)) {
                buffer.reset(inflatedBuffer.e(), inflatedBuffer.g());
            }
        }
    }

    @Nullable
    private static Cue readCue(com.google.android.exoplayer2.util.ParsableByteArray buffer, PgsPresentationState state) {
        int limit = buffer.g();
        int command = buffer.F();
        int segmentSize = buffer.L();
        int nextPosition = buffer.f() + segmentSize;

        // When the segment's declared end passes limit, S(limit) is called, no handler runs and no
        // cue is produced.
        if (nextPosition > limit) {
            buffer.S(limit);
            return null;
        }

        Cue cue = null;
        switch (command) {
            case 20:
                state.readPalette(buffer, segmentSize);
                break;
            case 21:
                state.appendObjectData(buffer, segmentSize);
                break;
            case 22:
                state.readPresentationComposition(buffer, segmentSize);
                break;
            case 128:
                cue = state.buildCue();
                state.reset();
                break;
            default:
                break;
        }

        // S(nextPosition) is called whatever the handler consumed, including handlers that
        // returned early on a bad length, so the next segment starts at its declared offset.
        buffer.S(nextPosition);
        return cue;
    }

    @Override
    protected com.google.android.exoplayer2.text.Subtitle decode(byte[] bytes, int length, boolean reset) throws SubtitleDecoderException {
        sampleBuffer.reset(bytes, length);
        inflateIfCompressed(sampleBuffer);
        // The state is cleared per sample, so partial data from an earlier sample cannot end up in
        // this sample's cues.
        presentationState.reset();

        ArrayList<Cue> cues = new ArrayList<>();
        while (sampleBuffer.a() >= 3) {
            Cue cue = readCue(sampleBuffer, presentationState);
            if (cue != null) {
                cues.add(cue);
            }
        }
        return new StaticSubtitle(Collections.unmodifiableList(cues));
    }

    private static final class PgsPresentationState {
        private final com.google.android.exoplayer2.util.ParsableByteArray imageData;
        private final int[] palette;
        private boolean paletteReady;
        private int videoWidth;
        private int videoHeight;
        private int windowX;
        private int windowY;
        private int bitmapWidth;
        private int bitmapHeight;

        public PgsPresentationState() {
            imageData = new com.google.android.exoplayer2.util.ParsableByteArray();
            palette = new int[256];
        }

        public void reset() {
            videoWidth = 0;
            videoHeight = 0;
            windowX = 0;
            windowY = 0;
            bitmapWidth = 0;
            bitmapHeight = 0;
            imageData.O(0);
            paletteReady = false;
        }

        /**
         * With bit 0x80 set, the segment carries a header worth 7 units of remaining: dataSize (at
         * least 4), width and height, and imageData is resized to dataSize - 4 before copying.
         * With the bit clear, bytes are appended at imageData's current position.
         */
        private void appendObjectData(com.google.android.exoplayer2.util.ParsableByteArray buffer, int length) {
            if (length < 4) return;
            buffer.T(3);
            boolean lastInSequence = (buffer.F() & 0x80) != 0;
            int remaining = length - 4;

            if (lastInSequence) {
                if (remaining < 7) return;
                int dataSize = buffer.I();
                if (dataSize < 4) return;
                bitmapWidth = buffer.L();
                bitmapHeight = buffer.L();
                imageData.O(dataSize - 4);
                remaining -= 7;
            }

            int position = imageData.f();
            int limit = imageData.g();
            if (position < limit && remaining > 0) {
                // Copies at most the room left in imageData. Example: length 20 leaves remaining
                // 16, then 9 after the header; dataSize 13 gives room for 9, so all 9 are copied,
                // and any excess is dropped.
                int bytesToRead = Math.min(remaining, limit - position);
                buffer.readBytes(imageData.e(), position, bytesToRead);
                imageData.S(position + bytesToRead);
            }
        }

        private void readPresentationComposition(com.google.android.exoplayer2.util.ParsableByteArray buffer, int length) {
            // Lengths below 19 are ignored; otherwise video size and window position are read,
            // with T(11) between them.
            if (length < 19) return;
            videoWidth = buffer.L();
            videoHeight = buffer.L();
            buffer.T(11);
            windowX = buffer.L();
            windowY = buffer.L();
        }

        private void readPalette(com.google.android.exoplayer2.util.ParsableByteArray buffer, int length) {
            // Valid lengths are 2 plus a multiple of 5; for example, 12 gives 12 / 5 = 2 entries.
            // Any other length leaves the previous palette and readiness untouched.
            if (length % 5 != 2) return;
            buffer.T(2);
            // Indices not listed in this segment become 0, which is fully transparent in ARGB.
            Arrays.fill(palette, 0);

            int entries = length / 5;
            for (int i = 0; i < entries; i++) {
                int index = buffer.F();
                int y = buffer.F();
                int cr = buffer.F();
                int cb = buffer.F();
                int a = buffer.F();

                double yD = y;
                double crD = cr - 128;
                double cbD = cb - 128;

                // YCrCb to RGB
                int r = (int) (yD + 1.402 * crD);
                int g = (int) (yD - 0.34414 * cbD - 0.71414 * crD);
                int b = (int) (yD + 1.772 * cbD);

                // Example: y = 100, cr = 200, cb = 128 gives crD = 72, so r = 200, g = 48 and b =
                // 100. Each value is then passed with 0 and 255 to Util.p.
                r = com.google.android.exoplayer2.util.Util.p(r, 0, 255);
                g = com.google.android.exoplayer2.util.Util.p(g, 0, 255);
                b = com.google.android.exoplayer2.util.Util.p(b, 0, 255);

                // Alpha goes in the top byte, matching the ARGB_8888 config used in buildCue.
                palette[index] = (a << 24) | (r << 16) | (g << 8) | b;
            }
            paletteReady = true;
        }

        @Nullable
        public Cue buildCue() {
            // A cue is built only when both size pairs are non-zero, a palette arrived, and
            // imageData holds data whose write position from appendObjectData reached its limit.
            if (videoWidth == 0 || videoHeight == 0 || bitmapWidth == 0 || bitmapHeight == 0
                    || imageData.g() == 0 || imageData.f() != imageData.g() || !paletteReady) {
                return null;
            }

            imageData.S(0);
            int[] pixels = new int[bitmapWidth * bitmapHeight];
            int index = 0;

            // run-length decoding of palette indices
            while (index < pixels.length && imageData.a() > 0) {
                int runLength = 0;
                int color = 0;
                
                // A non-zero code is one pixel of that palette index. A zero code is followed by a
                // flag value: 0 emits nothing, bit 0x40 means a 14-bit run from the low 6 bits
                // plus the next value (otherwise a 6-bit run), and bit 0x80 means a palette index
                // follows (otherwise color 0). Examples: 00 4A 10 gives 2576 pixels of color 0,
                // and 00 83 07 gives 3 pixels of palette[7].
                int first = imageData.F();
                if (first == 0) {
                    int second = imageData.F();
                    if (second == 0) {
                        continue;
                    }
                    
                    runLength = (second & 0x40) == 0
                            ? (second & 0x3F)
                            : ((second & 0x3F) << 8) | imageData.F();
                            
                    if ((second & 0x80) == 0) {
                        color = 0;
                    } else {
                        color = palette[imageData.F()];
                    }
                } else {
                    runLength = 1;
                    color = palette[first];
                }

                // Runs are clipped to the pixels still unfilled, so an oversized run cannot write
                // past the array.
                runLength = Math.min(runLength, pixels.length - index);
                Arrays.fill(pixels, index, index + runLength, color);
                index += runLength;
            }

            Bitmap bitmap = Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            // Position and size are passed as fractions of the video size; for example, windowX
            // 480 over videoWidth 1920 gives 0.25.
            return new Cue.Builder()
                    .setBitmap(bitmap)
                    .k(windowX / (float) videoWidth)
                    .l(0)
                    .h(windowY / (float) videoHeight, 0)
                    .i(0)
                    .n(bitmapWidth / (float) videoWidth)
                    .g(bitmapHeight / (float) videoHeight)
                    .a();
        }
    }
}
