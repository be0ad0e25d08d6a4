package com.tortetia.litegames;

import com.huawei.appmarket.pkisign.zip.ZipFormatException;

import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.Zip64ExtendedInfo;
import net.lingala.zip4j.model.enums.CompressionMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads the data of one zip entry through its local file header, using the sizes and the header
 * offset that the central directory record gives.
 */
public abstract class ZipEntryReader {
    private static final int LOCAL_HEADER_SIGNATURE = 0x04034b50;

    private static final int LOCAL_HEADER_SIZE = 30;

    private static final int NAME_LENGTH_OFFSET = 26;

    private static final int EXTRA_LENGTH_OFFSET = 28;

    private static final int BUFFER_SIZE = 8192;

    /**
     * Returns the uncompressed data of the entry. Stored and deflated entries are supported; the
     * local header and the data must lie before cdStartOffset, the start of the central directory.
     *
     * @param source        zip data source
     * @param record        central directory record of the entry
     * @param cdStartOffset offset of the central directory in source
     * @return the entry's uncompressed bytes
     * @throws ZipFormatException when the entry is out of range, has no local header, uses another
     *                            compression method or does not inflate to its recorded size
     * @throws IOException        when source cannot be read
     */
    public static byte[] readEntry(SeekableSource source, FileHeader record, long cdStartOffset)
            throws ZipFormatException, IOException {
        String name = record.getFileName();
        long headerOffset = record.getOffsetLocalHeader();
        long compressedSize = record.getCompressedSize();
        long uncompressedSize = record.getUncompressedSize();
        Zip64ExtendedInfo zip64Info = record.getZip64ExtendedInfo();
        if (zip64Info != null) {
            // Zip64 values are only present for the fields that overflowed; the others stay -1.
            headerOffset = zip64Info.getOffsetLocalHeader() >= 0 ? zip64Info.getOffsetLocalHeader() : headerOffset;
            compressedSize = zip64Info.getCompressedSize() >= 0 ? zip64Info.getCompressedSize() : compressedSize;
            uncompressedSize = zip64Info.getUncompressedSize() >= 0 ? zip64Info.getUncompressedSize() : uncompressedSize;
        }
        if (headerOffset < 0 || headerOffset + LOCAL_HEADER_SIZE > cdStartOffset) {
            throw new ZipFormatException("Local file header out of range: " + name);
        }
        ByteBuffer header = source.mapBuffer(headerOffset, LOCAL_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        if (header.getInt(0) != LOCAL_HEADER_SIGNATURE) {
            throw new ZipFormatException("No local file header for " + name);
        }
        int nameLength = header.getShort(NAME_LENGTH_OFFSET) & 0xffff;
        int extraLength = header.getShort(EXTRA_LENGTH_OFFSET) & 0xffff;
        long dataOffset = headerOffset + LOCAL_HEADER_SIZE + nameLength + extraLength;
        if (compressedSize < 0 || compressedSize > Integer.MAX_VALUE
                || dataOffset + compressedSize > cdStartOffset) {
            throw new ZipFormatException("Entry data out of range: " + name);
        }
        ByteBuffer dataBuffer = source.mapBuffer(dataOffset, (int) compressedSize);
        byte[] data = new byte[dataBuffer.remaining()];
        dataBuffer.get(data);

        CompressionMethod method = record.getCompressionMethod();
        if (method == CompressionMethod.STORE) {
            return data;
        }
        if (method == CompressionMethod.DEFLATE) {
            return inflate(data, uncompressedSize, name);
        }
        throw new ZipFormatException("Unsupported compression method " + method + " for " + name);
    }

    private static byte[] inflate(byte[] data, long uncompressedSize, String name)
            throws ZipFormatException {
        if (uncompressedSize < 0 || uncompressedSize > Integer.MAX_VALUE) {
            throw new ZipFormatException("Invalid uncompressed size for " + name);
        }
        Inflater inflater = new Inflater(true);
        try {
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) uncompressedSize);
            byte[] buffer = new byte[BUFFER_SIZE];
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new ZipFormatException("Truncated deflate data for " + name);
                }
                out.write(buffer, 0, count);
                if (out.size() > uncompressedSize) {
                    break;
                }
            }
            if (out.size() != uncompressedSize) {
                throw new ZipFormatException("Size mismatch for " + name + ": " + out.size()
                        + " instead of " + uncompressedSize);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            throw new ZipFormatException("Malformed deflate data for " + name);
        } finally {
            inflater.end();
        }
    }
}
