package com.tortetia.litegames;

import net.lingala.zip4j.exception.ZipException;

/**
 * This class specifies the various compression methods.
 */
public enum CompressionMethod {
    /**
     * These are ZIP compression method codes: 0 stores, 8 deflates, and 99 marks AES-encrypted
     * entries.
     */
    STORE(0),
    DEFLATE(8),
    AES_INTERNAL_ONLY(99);

    private int value;

    CompressionMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the CompressionMethod for the given compressionMethod value
     *
     * @param compressionMethodValue compression method value
     * @return CompressionMethod
     * @throws ZipException if input compressionMethodValue does not correspond to a {@link CompressionMethod}
     */
    public static CompressionMethod fromValue(int compressionMethodValue) throws ZipException {
        for (CompressionMethod compressionMethod : values()) {
            if (compressionMethod.getValue() == compressionMethodValue) {
                return compressionMethod;
            }
        }

        // Any code not listed above is rejected rather than mapped to a default.
        throw new ZipException("Unknown compression method", ZipException.Type.UNKNOWN_COMPRESSION_METHOD);
    }
}
