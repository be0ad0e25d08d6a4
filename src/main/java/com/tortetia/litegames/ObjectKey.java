/*
 * Wraps any non-null object as a Glide cache key whose equality and hash delegate to that object.
 * Disk-cache identity instead comes from the object's string form.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    private final Object value;

    public ObjectKey(@NonNull Object object) {
        // checkNotNull throws on null, so value is never null and equals and hashCode need no null
        // checks.
        value = Preconditions.checkNotNull(object);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) obj;
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + value + '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Objects with the same toString text produce the same disk key, even when equals says
        // they differ.
        messageDigest.update(value.toString().getBytes(Key.CHARSET));
    }
}
