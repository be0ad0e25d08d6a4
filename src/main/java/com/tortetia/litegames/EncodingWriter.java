/*
 * Streams archive entry data through a StandardZipEncrypter that is built from the password and a
 * per-entry check value. The encrypter's header is written before any entry data. Single-byte and
 * whole-array writes funnel into the base stream's ranged write.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.OutputStream;

class EncodingWriter extends BaseEncoderStream<StandardZipEncrypter> {
    public EncodingWriter(ArchiveOptions options, ArchiveHeader header, char[] password, boolean passwordFlag) throws IOException {
        super(options, header, password, passwordFlag);
    }

    private long highBits(ArchiveHeader header) {
        // With a data descriptor the CRC comes after the data, so the check value is taken from
        // the modification time instead: only the low 16 bits of the DOS time, moved up 16 places.
        // For example, 0x1234ABCD gives 0xABCD0000.
        if (header.usesDataDescriptor()) {
            return ((long)ByteUtils.toDosTime(header.getLastModifiedTime()) & 0xFFFFL) << 16;
        }
        return header.getCrc();
    }

    @Override
    public void write(int value) throws IOException {
        write(new byte[] { (byte)value });
    }

    @Override
    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int off, int len) throws IOException {
        super.write(data, off, len);
    }

    @Override
    protected StandardZipEncrypter newWriter(OutputStream stream, ArchiveHeader header, char[] password, boolean passwordFlag) throws IOException {
        long hb = highBits(header);
        StandardZipEncrypter encrypter = new StandardZipEncrypter(password, hb, passwordFlag);
        // The header goes through the base stream before the encrypter is returned, so it precedes
        // all encrypted bytes.
        writeHeader(encrypter.getHeader());
        return encrypter;
    }
}
