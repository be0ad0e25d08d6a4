/*
 * Checks the converter that rewrites the displacement of "bl" words in four-byte big-endian words.
 * Encoding (true) adds the start offset 0x100 plus the word's position. Decoding (false) subtracts
 * the same amount, so a round trip restores the input. read returns the number of bytes it covered
 * in whole words.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BranchConverterTest {
    private static byte[] code() {
        // a plain "b" (LK = 0), a nop, then "bl" with displacement 0x40
        return new byte[] {0x48, 0, 0, 0x40, 0x60, 0, 0, 0, 0x48, 0, 0, 0x41, 0x7f, 0x7f};
    }

    @Test
    public void encoderMakesBlTargetsAbsoluteAndDecoderUndoesIt() {
        byte[] buf = code();
        // Fourteen bytes hold three whole words; the last two bytes are left out, so read returns
        // 12.
        assertEquals(12, new BranchConverter(true, 0x100).read(buf, 0, buf.length));
        // Only the third word changes: its displacement 0x40 gains 0x100 plus its position 8,
        // giving 0x148, and with the set low bit the last two bytes become 0x01 0x49.
        assertArrayEquals(new byte[] {0x48, 0, 0, 0x40, 0x60, 0, 0, 0, 0x48, 0, 0x01, 0x49, 0x7f, 0x7f}, buf);
        assertEquals(12, new BranchConverter(false, 0x100).read(buf, 0, buf.length));
        assertArrayEquals(code(), buf);
    }

    @Test
    public void fewerThanFourBytesAreLeftAlone() {
        byte[] buf = code();
        // Three bytes from offset 8 are less than one word, so nothing is converted and read
        // returns 0.
        assertEquals(0, new BranchConverter(true, 0x100).read(buf, 8, 3));
        assertArrayEquals(code(), buf);
    }
}
