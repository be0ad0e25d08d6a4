/*
 * Output stream that feeds an encrypting base stream in whole 16-byte blocks. On creation it
 * builds an EncryptionHeader from the password and key strength and writes the salt and password
 * verifier raw ahead of any data. Writes then pass through a 16-byte staging buffer. finish
 * flushes the partial block, appends the authentication code raw, and only then calls the base
 * finish.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.OutputStream;

class EncryptingOutputStream extends BaseEncoderStream<EncryptionHeader> {
    /**
     * Holds 0 to 15 pending bytes between writes; bufferCount is how many are filled.
     */
    private byte[] buffer = new byte[16];
    private int bufferCount = 0;

    public EncryptingOutputStream(ArchiveOptions options, ArchiveHeader headers, char[] password, boolean preciseAtime) throws IOException {
        super(options, headers, password, preciseAtime);
    }

    private void writeHeader(EncryptionHeader header) throws IOException {
        writeRaw(header.getSalt());
        writeRaw(header.getPasswordVerifier());
    }

    @Override
    protected EncryptionHeader createHeader(OutputStream out, ArchiveHeader headers, char[] password, boolean preciseAtime) throws IOException {
        EncryptionHeader header = new EncryptionHeader(password, headers.getKeyStrength(), preciseAtime);
        writeHeader(header);
        return header;
    }

    @Override
    public void finish() throws IOException {
        // This last partial block is the only write to the base stream that can be shorter than 16
        // bytes.
        if(bufferCount != 0) {
            super.write(buffer, 0, bufferCount);
            bufferCount = 0;
        }
        // The authentication code is written after all data, outside the block stream.
        writeRaw(getHeader().getAuthenticationCode());
        super.finish();
    }

    @Override
    public void write(int bval) throws IOException {
        // A single byte goes through the same block logic as an array write.
        write(new byte[]{(byte) bval});
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    // Data is passed on in whole 16-byte blocks; the remainder waits in the buffer.
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Example: with bufferCount 10 and len 30, 6 bytes complete the buffer and 16 are written;
        // 24 remain, so the last 8 are kept in the buffer and the middle 16 are written, leaving
        // bufferCount 8. Reaching exactly 16 triggers the flush at once.
        if (len >= 16 - bufferCount) {
            System.arraycopy(b, off, buffer, bufferCount, 16 - bufferCount);
            super.write(buffer, 0, buffer.length);
            len = len - (16 - bufferCount);
            off += (16 - bufferCount);
            bufferCount = 0;
            if(len != 0 && len%16 != 0) {
                int leftOver = len % 16;
                System.arraycopy(b, off + len - leftOver, buffer, 0, leftOver);
                bufferCount = leftOver;
                len -= leftOver;
            }
            super.write(b, off, len);
            return;
        }
        System.arraycopy(b, off, buffer, bufferCount, len);
        bufferCount += len;
    }
}
