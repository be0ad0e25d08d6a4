/*
 * Checks that HexConverter writes lowercase hex and reads either case. On reading it drops a
 * trailing odd digit and gives an empty array for a non-hex digit. Writing null gives an empty
 * string.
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
public class HexConverterTest {
    @Test
    public void bytesRoundTripThroughLowercaseHex() {
        byte[] bytes = {10, -1, 0};
        assertEquals("0aff00", HexConverter.toHexString(bytes));
        assertArrayEquals(bytes, HexConverter.fromHexString("0aFF00"));
    }

    @Test
    public void oddLengthDropsTheLastDigitAndBadDigitGivesEmpty() {
        // "abc" is read as "ab", which is 0xAB, or -85 as a signed byte; the lone "c" is dropped.
        assertArrayEquals(new byte[] {-85}, HexConverter.fromHexString("abc"));
        // The non-hex "g" gives an empty array rather than an exception.
        assertArrayEquals(new byte[0], HexConverter.fromHexString("0g"));
        assertEquals("", HexConverter.toHexString(null));
    }
}
