package com.tortetia.litegames;

/**
 * Version constants for operation and support of ZIP file
 */
public enum ZipVersion {

    /**
     * Default version
     */
    DEFAULT(10),

    /**
     * Deflate compressed version
     */
    DEFLATE_COMPRESSED(20),

    /**
     * Zip64 format version
     */
    ZIP_64_FORMAT(45),

    /**
     * AES encryption
     */
    AES_ENCRYPTED(51);

    /**
     * Version number
     */
    private final int version;

    ZipVersion(int version) {
        this.version = version;
    }

    /**
     * Raw number, for example 45 for Zip64, to compare with a header's version needed to extract.
     */
    public int getVersion() {
        return version;
    }
}
