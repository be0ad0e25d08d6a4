/*
 * Encoder stream that does no encrypting: it hands the options, header and password to
 * BaseEncoderStream with the flag true, and createEncryptor supplies an encryptor that leaves the
 * bytes as they are.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.OutputStream;

class EncryptedZipWriter extends BaseEncoderStream<EncryptedZipWriter.PassThroughEncryptor> {
    public EncryptedZipWriter(ArchiveOptions options, ArchiveHeader header, char[] password) throws IOException {
        super(options,header,password,true);
    }

    @Override
    protected PassThroughEncryptor createEncryptor(OutputStream outputStream, ArchiveHeader header, char[] password, boolean resume) {
        return new PassThroughEncryptor();
    }

    /**
     * Leaves the data unchanged and reports all bytes as processed.
     */
    static class PassThroughEncryptor implements ZipDataReader {
        @Override
        public int readBytes(byte[] buff, int offset, int len) {
            // Returning len tells the caller that every requested byte was handled, while buff
            // itself is never touched.
            return len;
        }
    }
}
