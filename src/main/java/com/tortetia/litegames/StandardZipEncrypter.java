/*
 * Encrypts bytes in place by XOR with a key stream from ZipKeys, which is keyed from a password
 * and advanced by each plaintext byte. Construction builds a 12-byte encrypted header, which
 * leaves the keys positioned right after it. Later encrypt calls must therefore process data in
 * stream order.
 */
package com.tortetia.litegames;

import java.security.SecureRandom;
import java.util.Objects;

import net.lingala.zip4j.exception.ZipException;

public class StandardZipEncrypter implements ZipEncryptor {

    private final ZipKeys keys;
    private byte[] header;

    public StandardZipEncrypter(char[] input, long crc, boolean version) throws ZipException {
        keys = new ZipKeys();
        initialize(input, crc, version);
    }

    private void initialize(char[] input, long crc, boolean version) throws ZipException {
        // A null or empty password is rejected before any key setup.
        if (input == null || input.length <= 0) {
            throw new ZipException("input password is null or empty, cannot initialize standard encrypter");
        }

        keys.init(input, version);
        // Generating the header consumes key-stream bytes, so the keys are reset before the header
        // is encrypted for real.
        header = generateHeader();
        // reset the keys after generating the header
        this.keys.init(input, version);

        byte[] headerNew = this.header;
        // The top two crc bytes go at the end, e.g. crc 0x12345678 puts 0x12 at index 11 and 0x34
        // at index 10.
        headerNew[11] = (byte) (crc >>> 24);
        headerNew[10] = (byte) (crc >>> 16);

        encrypt(headerNew);
    }

    @Override
    public int encrypt(byte[] buff, int start, int len) throws ZipException {
        if (len < 0) {
            throw new ZipException("invalid length specified to decrpyt data");
        }

        // Works in place over [start, start+len). The keys advance once per byte, so len 0 changes
        // nothing.
        for (int i = start; i < start + len; i++) {
            buff[i] = encryptByte(buff[i]);
        }

        return len;
    }

    protected byte encryptByte(byte val) {
        int k = keys.getStreamByte();
        // Only the low 8 bits of the stream value are used. The keys are then updated with the
        // plaintext byte, not the output.
        byte v = (byte) (val ^ (k & 0xff));
        keys.update(val);
        return v;
    }

    public int encrypt(byte[] buff) throws ZipException {
        Objects.requireNonNull(buff);
        return encrypt(buff, 0, buff.length);
    }

    protected byte[] generateHeader() {
        // Random bytes come from SecureRandom and are passed through encryptByte, which also
        // advances the keys.
        byte[] buff = new byte[12];
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < 12; i++) {
            buff[i] = encryptByte((byte) rand.nextInt(256));
        }
        return buff;
    }

    public byte[] getHeader() {
        return header;
    }
}
