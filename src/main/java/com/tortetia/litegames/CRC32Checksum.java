/*
 * Adapts java.util.zip.CRC32 to XzCheck with check id 4. Bytes are fed in through updateRange, and
 * getHash returns the 32-bit value as four bytes, lowest byte first.
 */
package com.tortetia.litegames;

import java.util.zip.CRC32;

public class CRC32Checksum extends XzCheck {
    private final CRC32 crc = new CRC32();

    public CRC32Checksum() {
        checkId = 4;
        name = "CRC32";
    }

    @Override
    public byte[] getHash() {
        long value = crc.getValue();

        byte[] buf = new byte[4];
        buf[0] = (byte) (value);
        buf[1] = (byte) (value >>> 8);
        buf[2] = (byte) (value >>> 16);
        buf[3] = (byte) (value >>> 24);

        // The reset makes each getHash call end one checksum run, so the next updates start from
        // scratch.
        crc.reset();
        return buf;
    }

    @Override
    public void updateRange(byte[] buf, int off, int len) {
        crc.update(buf, off, len);
    }
}
