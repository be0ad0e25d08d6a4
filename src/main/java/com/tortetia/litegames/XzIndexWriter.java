/*
 * Writes the index section of an XZ stream. addRecord keeps each block's unpadded and uncompressed
 * size once the base class has accepted them. writeTo then emits a zero indicator byte, the base's
 * indexSize and every record as varints, followed by zero padding and a CRC32.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

import org.tukaani.xz.XZIOException;

public class XzIndexWriter extends IndexEncoderBase {
    private final ArrayList<TimeRange> records = new ArrayList<>();

    public XzIndexWriter() {
        super(new XZIOException("XZ Stream or its Index has grown too big"));
    }

    @Override
    public void addRecord(long unpaddedSize, long uncompressedSize) throws XZIOException {
        // The base call runs first, so a record it rejects by throwing is never stored.
        super.addRecord(unpaddedSize, uncompressedSize);
        records.add(new TimeRange(unpaddedSize, uncompressedSize));
    }

    public void writeTo(OutputStream outputStream) throws IOException {
        CRC32 crc32 = new CRC32();
        CheckedOutputStream checkedOutputStream = new CheckedOutputStream(outputStream, crc32);
        // Everything through the padding goes through the checked stream and so into the CRC. The
        // CRC itself is written to the raw stream.
        checkedOutputStream.write(0);
        ProtoStreamWriter.writeVarint(checkedOutputStream, this.indexSize);
        Iterator it = this.records.iterator();
        while (it.hasNext()) {
            TimeRange timeRangeRecord = (TimeRange) it.next();
            ProtoStreamWriter.writeVarint(checkedOutputStream, timeRangeRecord.start);
            ProtoStreamWriter.writeVarint(checkedOutputStream, timeRangeRecord.end);
        }
        for (int i = paddingSize(); i > 0; i--) {
            checkedOutputStream.write(0);
        }
        long value = crc32.getValue();
        // Written little-endian, so a CRC of 0x11223344 becomes the bytes 44 33 22 11.
        for (int i2 = 0; i2 < 4; i2++) {
            outputStream.write((byte) ((int) (value >>> (i2 * 8))));
        }
    }
}
