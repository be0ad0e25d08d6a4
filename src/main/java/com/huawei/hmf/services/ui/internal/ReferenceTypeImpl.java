/*
 * Passes an object through a Parcel by reference. create registers the value in the process-wide
 * ReferenceRegistry, and only the generated id is parcelled. A copy read back holds just the id
 * and looks the value up on its first get. free drops the registry entry.
 */
package com.huawei.hmf.services.ui.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hmf.services.ui.ref.ReferenceType;

/**
 * Reference to an object held in {@link ReferenceRegistry}; only its id is written to the parcel.
 *
 * @param <T> type of the instance
 */
public class ReferenceTypeImpl<T> implements ReferenceType<T>, Parcelable {
    public static final Creator<ReferenceTypeImpl> CREATOR = new Creator<ReferenceTypeImpl>() {
        @Override
        public ReferenceTypeImpl createFromParcel(Parcel source) {
            return new ReferenceTypeImpl(source);
        }

        @Override
        public ReferenceTypeImpl[] newArray(int size) {
            return new ReferenceTypeImpl[size];
        }
    };
    /**
     * Id into ReferenceRegistry; it is the only state written to or read from a parcel.
     */
    private Long refId;
    /**
     * Not parcelled, so copies read from a parcel start with null here.
     */
    private transient T value;

    public ReferenceTypeImpl() {
    }

    protected ReferenceTypeImpl(Parcel in) {
        refId = in.readLong();
    }

    protected ReferenceTypeImpl(Long refId, T value) {
        this.refId = refId;
        this.value = value;
    }

    public static <T> ReferenceTypeImpl<T> create(T value) {
        Long id = ReferenceRegistry.getInstance().register(value);
        return new ReferenceTypeImpl<T>(id, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void free() {
        ReferenceRegistry.getInstance().remove(refId);
    }

    @Override
    public T get() {
        // Lazy lookup. After free, a copy that never called get finds nothing and returns null,
        // while one that already cached the value keeps returning it.
        if (value == null) {
            value = (T) ReferenceRegistry.getInstance().get(refId);
        }
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(refId);
    }
}
