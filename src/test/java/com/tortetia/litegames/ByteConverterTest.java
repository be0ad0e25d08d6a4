/*
 * Checks that ByteConverter.bytesToString maps each byte to the char of its unsigned value, so -1
 * becomes U+00FF and -128 becomes U+0080 rather than sign-extended chars.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ByteConverterTest {
    @Test
    public void bytesBecomeCharsOfTheSameUnsignedValue() {
        assertEquals("A\u00ff\u0080", ByteConverter.bytesToString(new byte[] {65, -1, -128}));
    }
}
