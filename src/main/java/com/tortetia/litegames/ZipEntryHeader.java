/*
 * A mutable record of one zip entry's header fields: flags, CRC-32, sizes, compression method,
 * modification time and version needed. It also records where the entry's header and compressed
 * data sit in the archive. Each field is set and read through plain accessors, with no checks
 * linking one field to another.
 */
package com.tortetia.litegames;

/**
 * Zip entry Header
 */
public class ZipEntryHeader extends AbstractNodeHolder {
    /**
     * Negative value means that the offset is unknown.
     */
    private long fileOffset = -1;

    /**
     * General purpose bit flags
     */
    private int flags;

    /**
     * The CRC32 checksum
     */
    private long crc32;

    /**
     * Compressed size
     */
    private long compressedSize;

    /**
     * Uncompressed size
     */
    private long uncompressedSize;

    /**
     * Compression method
     */
    private int compressionMethod;

    /**
     * Last modification time
     */
    private int lastModifiedTime;

    /**
     * Zip version required to extract the file
     */
    private int versionNeeded;

    /**
     * Offset to the compressed data.
     */
    private long dataOffset;

    /**
     * Extra field
     */
    private byte[] extraField;

    /**
     * Returns -1 until setFileOffset is called, meaning the offset is not known.
     */
    public long getFileOffset() {
        return fileOffset;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * A long holds the full unsigned 32-bit range, 0 to 4294967295, as a non-negative value.
     */
    public long getCrc32() {
        return crc32;
    }

    /**
     * A long leaves room for sizes above the 32-bit limit of 4294967295 bytes.
     */
    public long getCompressedSize() {
        return compressedSize;
    }

    public long getUncompressedSize() {
        return uncompressedSize;
    }

    public int getCompressionMethod() {
        return compressionMethod;
    }

    /**
     * Returned as the raw stored int; no conversion to a date is done here.
     */
    public int getLastModifiedTime() {
        return lastModifiedTime;
    }

    /**
     * Can be compared with ZipVersion values, such as 20 for deflate or 45 for Zip64.
     */
    public int getVersionNeeded() {
        return versionNeeded;
    }

    /**
     * Defaults to 0 rather than -1 when never set.
     */
    public long getDataOffset() {
        return dataOffset;
    }

    public void setFileOffset(long fileOffset) {
        this.fileOffset = fileOffset;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setCrc32(long crc32) {
        this.crc32 = crc32;
    }

    public void setCompressedSize(long compressedSize) {
        this.compressedSize = compressedSize;
    }

    public void setUncompressedSize(long uncompressedSize) {
        this.uncompressedSize = uncompressedSize;
    }

    public void setCompressionMethod(int compressionMethod) {
        this.compressionMethod = compressionMethod;
    }

    public void setLastModifiedTime(int lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setVersionNeeded(int versionNeeded) {
        this.versionNeeded = versionNeeded;
    }

    public void setDataOffset(long dataOffset) {
        this.dataOffset = dataOffset;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through.
     */
    public void setExtraField(byte[] extraField) {
        this.extraField = extraField;
    }
}
