/*
 * Central-directory entry of a ZIP archive, holding the entry's name, number, size, offset and
 * extra bytes. Identity combines the base header's equality with the local header offset, which is
 * taken from extended info when that is present.
 */
package com.tortetia.litegames;

import java.util.Objects;

public class ZipEntryRecord extends BaseZipHeader{
    private byte[] data;
    private int flag = 0;
    private String name;
    private int number;
    private long offset;
    private int size;
    private byte[] extra;

    public ZipEntryRecord() {
        super();
        // Fixes the signature at construction, so callers never need to set it.
        setSignature(ZipSignature.CENTRAL_DIRECTORY);
    }

    /**
     * The extended info's local header offset takes precedence, so two records with different
     * offset fields can still be equal.
     */
    private long offsetOf(ZipEntryRecord zipEntryRecord) {
        if (zipEntryRecord.getExtendedInfo() != null) {
            return zipEntryRecord.getExtendedInfo().getLocalHeaderOffset();
        }
        return zipEntryRecord.getOffset();
    }

    public int getNumber() {
        return this.number;
    }

    public byte[] getExtra() {
        return this.extra;
    }

    public String getName() {
        return this.name;
    }

    public long getOffset() {
        return this.offset;
    }

    public int getSize() {
        return this.size;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setSize(int i) {
        this.size = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a ZipEntryRecord.
        if (obj == null || ZipEntryRecord.class != obj.getClass()) {
            return false;
        }
        return super.equals(obj) && offsetOf(this) == offsetOf((ZipEntryRecord) obj);
    }

    @Override
    public int hashCode() {
        // Hashes the file name together with the same resolved offset that equals compares.
        return Objects.hash(getFileName(), Long.valueOf(offsetOf(this)));
    }

    @Override
    public String toString() {
        return getFileName();
    }
}
