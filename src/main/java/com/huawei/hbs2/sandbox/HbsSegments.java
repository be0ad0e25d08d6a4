/*
 * Splits a value into fixed-size `HbsSegment` chunks that share one id, and reassembles them. The
 * encoding constructor turns the value into bytes by its runtime type: raw bytes, UTF-8 text, a
 * parceled list of UTF-8 arrays, a marshalled `Parcelable`, or a parceled list of marshalled
 * `Parcelable`s. `makeSegments` then slices the bytes and feeds each slice through `addSegment`.
 * On the receiving side, segments are added in any order. The first one fixes the id and metadata,
 * and later mismatches are rejected. `merge` concatenates the chunks by index and decodes them
 * according to the type code kept in `extra`.
 */
package com.huawei.hbs2.sandbox;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.tortetia.litegames.NativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class HbsSegments<T> implements Iterable<HbsSegment> {
    /**
     * Keyed by segment index; a second segment with the same index replaces the first.
     */
    private final SparseArray<HbsSegment> segments = new SparseArray<>();

    private int chunkSize;

    private int count;

    // data type code (0 bytes, 1 string, 2 strings, 3 parcelable, 4 parcelables), read by merge
    private int extra = -1;

    // caller-supplied extra value
    private int type = 0;

    /**
     * Starting id from `NativeBridge.getRandom()`, shared by all segments this object creates.
     * When segments are added from outside, the first segment's id replaces it.
     */
    private long id = NativeBridge.getRandom().nextLong();

    public HbsSegments() {
    }

    /**
     * A null object or a non-positive chunk size throws before any segment is made.
     */
    public HbsSegments(@NonNull T object, int chunkSize, int extra) {
        this();

        if (object == null) {
            QALogUtils.e("Segments", "[Segments] Object is null.");
            throw new IllegalArgumentException("Object is null.");
        }

        if (chunkSize <= 0) {
            QALogUtils.e("Segments", "[Segments] Size must be greater than zero.");
            throw new IllegalArgumentException("Size must be greater than zero.");
        }

        byte[] dataArray;

        int type;

        // Checks run in this order; any type not listed throws `IllegalArgumentException`.
        if (object instanceof byte[]) {
            type = 0;
            dataArray = (byte[]) object;
        } else if (object instanceof String) {
            type = 1;
            String data = (String) object;
            dataArray = data.getBytes(Charset.forName("UTF-8"));
        } else if (object instanceof String[]) {
            type = 2;
            byte[][] data = stringsToBytes((String[]) object);
            dataArray = marshallBytes(data);
        } else if (object instanceof Parcelable) {
            type = 3;
            dataArray = marshallParcelable((Parcelable) object);
        } else if (object instanceof Parcelable[]) {
            type = 4;
            Parcelable[] data = (Parcelable[]) object;
            byte[][] parcelBytes = toParcelBytes(data);
            dataArray = marshallBytes(parcelBytes);
        } else {
            throw new IllegalArgumentException("Unsupported object type.");
        }
        // The local type code is passed as `makeSegments`' type argument and ends up in each
        // segment's extra slot.
        makeSegments(dataArray, chunkSize, type, extra);
    }

    public HbsSegments(HbsSegment... segments) {
        this();
        for (HbsSegment segment : segments) {
            addSegment(segment);
        }
    }

    /**
     * The boolean result reports completeness, but the callers shown here ignore it.
     */
    private boolean addSegment(HbsSegment segment) throws IllegalArgumentException {
        if (segment == null) {
            QALogUtils.e("Segments", "[Segments] addSegment: Segment cannot be null.");
            throw new IllegalArgumentException("Segment cannot be null.");
        }
        // The first segment defines id, chunk size, count and both tags. Every later segment must
        // match all five or an `IllegalArgumentException` is thrown.
        if (this.segments.size() == 0) {
            this.id = segment.getId();
            this.chunkSize = segment.getChunkSize();
            this.count = segment.getCount();
            this.extra = segment.getExtra();
            this.type = segment.getType();
        } else if (segment.getId() != this.id
                || segment.getChunkSize() != this.chunkSize
                || segment.getCount() != this.count) {
            QALogUtils.e("Segments", "[Segments] addSegment: Segment data does not match other segments.");
            throw new IllegalArgumentException("Segment data does not match other segments.");
        } else if (segment.getExtra() != this.extra || segment.getType() != this.type) {
            QALogUtils.e("Segments", "[Segments] addSegment: Segment data does not match other segments.");
            throw new IllegalArgumentException("Segment data does not match other segments.");
        }
        this.segments.put(segment.getIndex(), segment);
        return this.isComplete();
    }

    private static Parcelable parseParcelable(byte[] bytes, Parcelable.Creator creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // `unmarshall` leaves the position at the end of the data, so it is reset before the
        // creator reads.
        parcel.setDataPosition(0);
        Parcelable parcelable = (Parcelable)creator.createFromParcel(parcel);
        parcel.recycle();
        return parcelable;
    }

    private static Parcelable[] parseParcelables(byte[][] bytesArray, Parcelable.Creator creator) {
        // `newArray` yields an array of the creator's element type, so `merge` can cast the result
        // to `T` when `T` is that array type.
        Parcelable[] parcelables = (Parcelable[])creator.newArray(bytesArray.length);
        for(int i = 0; i < bytesArray.length; ++i) {
            parcelables[i] = parseParcelable(bytesArray[i], creator);
        }
        return parcelables;
    }

    /**
     * Returns null if decoding fails, and `merge` passes that null straight to its caller.
     */
    private static String[] mergeStrings(byte[][] bytesArray) {
        String[] strings = new String[bytesArray.length];
        int i = 0;

        try {
            while (i < bytesArray.length) {
                strings[i] = new String(bytesArray[i], "UTF-8");
                ++i;
            }
            return strings;
        } catch (UnsupportedEncodingException e) {
            String message = e.getMessage();
            QALogUtils.e("Segments", "merge UnsupportedEncodingException:" + message);
            return null;
        }
    }

    /**
     * Layout: a count int, then each item via `writeByteArray`; `unmarshallBytes` reads exactly
     * this layout back.
     */
    private static byte[] marshallBytes(byte[][] bytesArray) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(bytesArray.length);
        for (byte[] item : bytesArray) {
            parcel.writeByteArray(item);
        }
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Finds `T`'s public static `CREATOR` by reflection. This only works when this object's class
     * directly extends `HbsSegments` with a concrete type argument, as with `new
     * HbsSegments<Foo>() {}`. For a plain `HbsSegments` the superclass is not parameterized, the
     * cast throws, and the catch returns null.
     */
    private Parcelable.Creator<T> getParcelableCreator() {
        try {
            ParameterizedType superClass = (ParameterizedType)this.getClass().getGenericSuperclass();
            Type type = superClass.getActualTypeArguments()[0];
            Class parcelableClass;
            if (type instanceof Class) {
                parcelableClass = (Class)type;
            } else {
                if (!(type instanceof ParameterizedType)) {
                    QALogUtils.e("Segments", "[Segments] getParcelableCreator: Unsupported parametrized type " + type.toString());
                    return null;
                }
                ParameterizedType parameterizedType = (ParameterizedType)type;
                parcelableClass = (Class)parameterizedType.getRawType();
            }
            Field creator = parcelableClass.getField("CREATOR");
            return (Parcelable.Creator<T>) creator.get(null);
        } catch (Throwable e) {
            QALogUtils.e("Segments", "[Segments] getParcelableCreator: " + e.getClass().getSimpleName());
            return null;
        }
    }

    private void makeSegments(byte[] dataArray, int chunkSize, int type, int extra) {
        int count = 0;
        if (0 != chunkSize) {
            // Example: 10 bytes with chunk size 4 gives count 3, with slices [0,4), [4,8) and
            // [8,10). Empty data gives count 0, so no segments are made and a later `merge`
            // returns null.
            count = (int) Math.ceil((double) dataArray.length / chunkSize);
        } else {
            //chunkSize == 0 会触发崩溃
            FastLogUtils.eF("Segments","makeSegments size is zero");
        }
        for (int i = 0; i < count; i++) {
            int limit = Math.min((i + 1) * chunkSize, dataArray.length);
            byte[] array = Arrays.copyOfRange(dataArray, i * chunkSize, limit);
            // the type code goes into the segment's extra slot, the caller's extra into its type slot
            addSegment(new HbsSegment(this.id, array, chunkSize, i, count, type, extra));
        }
    }

    private static byte[][] toParcelBytes(Parcelable[] parcelables) {
        byte[][] bytes = new byte[parcelables.length][];
        for (int i = 0; i < parcelables.length; i++) {
            // Each `Parcelable` is marshalled in its own parcel, so each can be decoded
            // independently by `parseParcelable`.
            bytes[i] = marshallParcelable(parcelables[i]);
        }
        return bytes;
    }

    private static byte[] marshallParcelable(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static byte[][] stringsToBytes(String[] strings) {
        byte[][] bytes = new byte[strings.length][];
        for(int i = 0; i < strings.length; ++i) {
            bytes[i] = strings[i].getBytes(Charset.forName("UTF-8"));
        }
        return bytes;
    }

    private static byte[][] unmarshallBytes(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        int size = parcel.readInt();

        // Each entry needs at least a 4-byte length prefix, so a count above the remaining bytes
        // divided by 4 cannot be genuine and is treated as 0. For example, 12 remaining bytes
        // allow at most 3 entries.
        if (size < 0 || size > parcel.dataAvail() / 4) {
            size = 0;
        }
        byte[][] result = new byte[size][];
        for (int i = 0; i < size; i++) {
            // `createByteArray` reads the length prefix and the bytes that `writeByteArray` wrote.
            result[i] = parcel.createByteArray();
        }
        parcel.recycle();
        return result;
    }

    /**
     * True only when every index from 0 to count-1 is present; with count 0 it is trivially true.
     */
    public boolean isComplete() {
        boolean isComplete = true;
        for (int i = 0; i < this.count; i++) {
            isComplete &= this.segments.indexOfKey(i) >= 0;
        }
        return isComplete;
    }

    @NonNull
    @Override
    public Iterator<HbsSegment> iterator() {
        // `SparseArray` keeps keys sorted, so iteration yields segments in ascending index order.
        return new Iterator<HbsSegment>() {
            private int index = 0;

            @Override
            public HbsSegment next() {
                if (this.index < HbsSegments.this.segments.size()) {
                    return HbsSegments.this.segments.valueAt(this.index++);
                }
                int index = this.index;
                QALogUtils.e("Segments", "hbssegments next NoSuchElementException----index =" + index + "---size="+HbsSegments.this.segments.size());
                throw new NoSuchElementException("NoSuchElementException --next index is" + this.index);
            }

            @Override
            public boolean hasNext() {
                return this.index < HbsSegments.this.segments.size();
            }
        };
    }

    public long getId() {
        return this.id;
    }

    /**
     * With no creator given, types 3 and 4 depend on `getParcelableCreator` finding one through
     * reflection.
     */
    public T merge() {
        return merge(null);
    }

    public T merge(Parcelable.Creator creator) {

        // Count 0 covers both an empty payload and an object with no segments added.
        if (!isComplete() || chunkSize == 0 || count == 0) {
            QALogUtils.e("Segments", "[Segments] merge: Incomplete data, some segments are missing");
            return null;
        }
        byte[] data = null;
        // Guards against `chunkSize * count` overflowing. For example, 65536 × 65536 wraps to 0, 0
        // / 65536 is not 65536, so `merge` returns null.
        int product = chunkSize * count;
        if (product / chunkSize != count) {
            QALogUtils.e("Segments", "[Segments] merge: Multiply integer overflow");
            return null;
        }
        byte[][] parts = new byte[this.count][];
        // Summed as a long so the total can be checked against `Integer.MAX_VALUE` before the
        // int-sized buffer is allocated.
        long totalLength = 0;
        for (int i = 0; i < this.count; i++) {
            HbsSegment segment = this.segments.get(i);
            if (segment == null) {
                QALogUtils.e("Segments", "[Segments] merge: Missing segment #" + i);
                return null;
            }
            parts[i] = segment.getData();
            totalLength += parts[i].length;
        }
        if (totalLength > Integer.MAX_VALUE) {
            QALogUtils.e("Segments", "[Segments] merge: Data length exceeds maximum");
            return null;
        }
        ByteArrayOutputStream output = null;
        try {
            // Pre-sized to the exact total so writing the parts needs no regrowth.
            output = new ByteArrayOutputStream((int) totalLength);
            for (byte[] part : parts) {
                output.write(part);
            }
            data = output.toByteArray();
        } catch (IOException e) {
            QALogUtils.e("Segments", "merge:IOException # " + e.getMessage());
        } finally {
            SandboxUtils.closeQuietly(output);
        }
        if (data == null) {
            QALogUtils.e("Segments", "data[] was null");
            return null;
        }
        // `extra` holds the type code taken from the segments. An unknown code falls through to
        // return null.
        switch (extra) {
            case 0:
                return (T)data;
            case 1:
                try {
                    return (T) new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    QALogUtils.e("Segments", "merge UnsupportedEncodingException:" + e.getMessage());
                    return null;
                }
            case 2:
                byte[][] stringBytes = unmarshallBytes(data);
                String[] val = mergeStrings(stringBytes);
                return (T)val;
            case 3:
                // An explicitly passed creator takes precedence; reflection is used only as a
                // fallback.
                if (creator == null) {
                    creator = getParcelableCreator();
                }
                if (creator == null) {
                    QALogUtils.e("Segments", "[Segments] merge: No creator for parcelable");
                    return null;
                }
                return (T)parseParcelable(data, creator);
            case 4:
                if (creator == null) {
                    creator = getParcelableCreator();
                }
                if (creator == null) {
                    QALogUtils.e("Segments", "[Segments] merge: No creator for parcelable");
                    return null;
                }
                byte[][] parcelBytes = unmarshallBytes(data);
                Parcelable[] parcelables = parseParcelables(parcelBytes, creator);
                return (T) parcelables;

        }
        return null;
    }
}
