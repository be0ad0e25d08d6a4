/*
 * Checks that HexUtils writes uppercase hex and reads either case. Unlike HexConverter in this
 * package, it throws IllegalArgumentException for an odd length or any non-hex character.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HexUtilsTest {
    @Test
    public void hexRoundTripsInEitherCase() {
        assertEquals("0A1FFF", HexUtils.toHex(new byte[] {0x0A, 0x1F, (byte) 0xFF}));
        assertArrayEquals(new byte[] {0x0A, 0x1F, (byte) 0xFF}, HexUtils.fromHex("0a1Fff"));
    }

    @Test
    public void oddLengthOrNonHexCharacterIsRejected() {
        // Three digits cannot form whole bytes, so the input is rejected rather than cut short.
        assertThrows(IllegalArgumentException.class, () -> HexUtils.fromHex("abc"));
        // A bad first digit of a pair is caught, and the next line shows the same for a bad second
        // digit.
        assertThrows(IllegalArgumentException.class, () -> HexUtils.fromHex("z0"));
        assertThrows(IllegalArgumentException.class, () -> HexUtils.fromHex("0z"));
    }
}
