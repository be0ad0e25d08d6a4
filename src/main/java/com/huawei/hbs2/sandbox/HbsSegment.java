/*
 * One chunk of a larger payload, plus what is needed to put it back in place: a shared id, the
 * chunk size, this chunk's index, the total chunk count and two caller-defined int tags.
 * `writeToParcel` and the `Parcel` constructor use the same field order, so changing one requires
 * changing the other.
 */
package com.huawei.hbs2.sandbox;

import android.os.Parcel;
import android.os.Parcelable;

public class HbsSegment implements Parcelable {
    private long id;

    private byte[] data;

    private int chunkSize;

    private int index;

    private int count;

    private int extra;

    private int type;

    /**
     * Stores the array reference as given, without copying.
     */
    protected HbsSegment(long id, byte[] data, int chunkSize, int index, int count, int extra, int type) {
        this.id = id;
        this.data = data;
        this.chunkSize = chunkSize;
        this.index = index;
        this.count = count;
        this.extra = extra;
        this.type = type;
    }

    protected HbsSegment(Parcel in) {
        id = in.readLong();
        // Reads the array written by `writeByteArray` in `writeToParcel`, including its length
        // prefix, so the following ints line up.
        data = in.createByteArray();
        chunkSize = in.readInt();
        index = in.readInt();
        count = in.readInt();
        extra = in.readInt();
        type = in.readInt();
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        // Returns a copy so callers cannot alter the stored chunk.
        return data.clone();
    }

    public int getIndex() {
        return index;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return count;
    }

    public int getExtra() {
        return extra;
    }

    public long getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the `Parcel` constructor exactly: long id, byte array, then five ints.
        dest.writeLong(id);
        dest.writeByteArray(data);
        dest.writeInt(chunkSize);
        dest.writeInt(index);
        dest.writeInt(count);
        dest.writeInt(extra);
        dest.writeInt(type);
    }

    public static final Creator<HbsSegment> CREATOR = new Creator<HbsSegment>() {
        @Override
        public HbsSegment createFromParcel(Parcel in) {
            return new HbsSegment(in);
        }

        @Override
        public HbsSegment[] newArray(int size) {
            return new HbsSegment[size];
        }
    };
}
