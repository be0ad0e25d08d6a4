/*
 * Carries a list of byte arrays, or nulls, across a `Parcel`. The writer stores a count, then for
 * each entry a length int, followed by the bytes through `writeByteArray` when the length is
 * positive. The reader mirrors that layout but accepts at most 10 entries and 50 MiB in total.
 * Entries over the budget, or all entries when the count is too large, are stepped over by moving
 * the parcel position instead of being read.
 */
package com.huawei.hbs2.sandbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.quickapp.framework.utils.QALogUtils;

public class HbsArrayBuffer implements Parcelable {
    private Object[] elements;
    /**
     * Reading constructor used by `CREATOR`; it must stay in step with `writeToParcel`, since any
     * misread length shifts every later entry.
     */
    private HbsArrayBuffer(Parcel parcel) {
        int size = parcel.readInt();
        // More than 10 entries are skipped, and zero or fewer are read as none; both leave
        // elements empty.
        if (size > 10) {
            QALogUtils.e("HbsArrayBuffer", "argument's size exceeded maximum limits");
            this.elements = new Object[0];
            // The skip loop also stops when the parcel has no data left, so a huge declared count
            // cannot keep it running past the end.
            for (int i = 0; i < size && parcel.dataAvail() > 0; i++) {
                int len = parcel.readInt();
                if (len > 0) {
                    skipByteArray(parcel, len);
                }
            }
            return;
        }
        if (size > 0) {
            this.elements = new Object[size];
        } else {
            this.elements = new Object[0];
            return;
        }
        // 50M
        final int maxBufferLen = 50 * 1024 * 1024;
        int totalLen = 0;
        for (int i = 0; i < size; i++) {
            int len = parcel.readInt();
            if (len <= 0) {
                this.elements[i] = null;
                continue;
            }
            // Comparing against the remaining budget avoids overflowing `totalLen + len`. With 40
            // MiB already read, a 20 MiB entry exceeds the 10 MiB left, so it becomes null and is
            // skipped while later smaller entries can still be read.
            if (len > maxBufferLen - totalLen) {
                QALogUtils.e("HbsArrayBuffer", "array buffer length exceeded maximum limits");
                this.elements[i] = null;
                skipByteArray(parcel, len);
                continue;
            }
            totalLen += len;
            byte[] buf = new byte[len];
            // `readByteArray` reads the stored length prefix and expects it to equal `buf.length`,
            // which holds because the writer stores the same length twice.
            parcel.readByteArray(buf);
            this.elements[i] = buf;
        }
    }

    public HbsArrayBuffer(Object[] elements) {
        this.elements = elements;
    }

    private static void skipByteArray(Parcel parcel, int len) {
        // writeByteArray stores a length int followed by the bytes padded to 4.
        long end = (long) parcel.dataPosition() + 4L + ((len + 3L) & ~3L);
        parcel.setDataPosition((int) Math.min(end, (long) parcel.dataSize()));
    }

    public Object[] getElements() {
        // The returned array is a new container, but the byte arrays inside it are shared with
        // this object.
        return this.elements.clone();
    }

    public static final Creator<HbsArrayBuffer> CREATOR = new Creator<HbsArrayBuffer>() {
        @Override
        public HbsArrayBuffer createFromParcel(Parcel in) {
            return new HbsArrayBuffer(in);
        }

        @Override
        public HbsArrayBuffer[] newArray(int size) {
            return new HbsArrayBuffer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Entries must be null or `byte[]`, otherwise the cast below throws `ClassCastException`.
        // Null and zero-length arrays both write only a 0 length, so both read back as null.
        dest.writeInt(this.elements.length);
        for (int i = 0; i < this.elements.length; i++) {
            if (null == this.elements[i]) {
                dest.writeInt(0);
                continue;
            }
            byte[] buf = (byte[]) this.elements[i];
            int len = buf.length;
            dest.writeInt(len);
            if (len > 0) {
                dest.writeByteArray(buf);
            }
        }
    }
}
