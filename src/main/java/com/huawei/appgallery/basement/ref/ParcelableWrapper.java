package com.huawei.appgallery.basement.ref;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Sends only an id through the Parcel. The value stays in ObjectRefRegistry, and the reading side
 * resolves it by id, so it gets a value only where that registry holds the entry.
 */
public class ParcelableWrapper<T> implements Parcelable {
    private Long id;
    /**
     * Not parceled; filled lazily from the registry.
     */
    private transient T value;

    public ParcelableWrapper() {
    }

    @Nullable
    public static <T> ParcelableWrapper<T> wrap(@Nullable T value) {
        // A null value gives a null wrapper and registers nothing.
        if (value == null) {
            return null;
        }
        Long id = ObjectRefRegistry.getInstance().add(value);
        return new ParcelableWrapper<>(id, value);
    }

    /**
     * A wrapper that has already cached the value keeps it after this.
     */
    public void release() {
        ObjectRefRegistry.getInstance().remove(this.id);
    }

    @Nullable
    public T getValue() {
        // Only a non-null lookup is cached; a null result is looked up again on the next call.
        if (this.value == null) {
            this.value = ObjectRefRegistry.getInstance().get(this.id);
        }
        return this.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is unboxed here, so the wrapper must hold an id, which the no-arg constructor does
        // not set.
        dest.writeLong(this.id);
    }

    private ParcelableWrapper(Long id, T value) {
        this.id = id;
        this.value = value;
    }

    protected ParcelableWrapper(Parcel in) {
        this.id = in.readLong();
    }

    public static final Parcelable.Creator<ParcelableWrapper> CREATOR = new Parcelable.Creator<ParcelableWrapper>() {
        public ParcelableWrapper createFromParcel(Parcel source) {
            return new ParcelableWrapper(source);
        }

        public ParcelableWrapper[] newArray(int size) {
            return new ParcelableWrapper[size];
        }
    };
}
