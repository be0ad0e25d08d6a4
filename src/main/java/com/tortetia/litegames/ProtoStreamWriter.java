/*
 * Static helpers that write a varint and a CRC32 checksum to an output stream.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

public class ProtoStreamWriter extends VarIntSizer {


    /**
     * Emits seven bits per byte, low bits first, and sets the top bit on every byte but the last;
     * 300 is written as 0xAC then 0x02.
     */
    public static void writeVarint(OutputStream out, long value) throws IOException {
        long remaining = value;
        while ((remaining & ~127L) != 0) {
            out.write((byte) (128 | (remaining & 127)));
            remaining >>>= 7;
        }
        out.write((byte) remaining);
    }


    /**
     * Writes the checksum of the whole array as four bytes, least significant first.
     */
    public static void writeCrc32(OutputStream out, byte[] buf) throws IOException {
        CRC32 crc32 = new CRC32();
        crc32.update(buf);
        long crcVal = crc32.getValue();
        for (int i = 0; i < 4; i++) {
            out.write((byte) (crcVal >>> (i * 8)));
        }
    }
}
