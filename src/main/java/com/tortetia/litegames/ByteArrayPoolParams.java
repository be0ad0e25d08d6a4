/*
 * Describes byte arrays to a typed array pool: each element counts as one unit, an array's size is
 * its length, new buckets are fresh arrays of the requested length, and logs use a fixed tag.
 */
package com.tortetia.litegames;

/**
 * Basic parameters used for pooling memory.
 */
public final class ByteArrayPoolParams implements TypedArrayAdapter<byte[]> {
    private static final String TAG = "ByteArrayPool";

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public int sizeOf(byte[] value) {
        return value.length;
    }

    @Override
    public byte[] newArray(int bucketSizeLength) {
        return new byte[bucketSizeLength];
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
