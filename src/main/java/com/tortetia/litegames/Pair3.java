package com.tortetia.litegames;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Holds two values of the same type.
 *
 * @param <T> Type of both elements
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Pair3<T> {

    @Nullable
    T first;
    @Nullable
    T second;

    /**
     * Compare two objects for equality, handling null values.
     */
    private static boolean objectsEqual(Object a, Object b) {
        // Two nulls are equal. equals is called only on a non-null first argument.
        return a == b || (a != null  && a.equals(b));
    }

    public void setValues(T first, T second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair3)) {
            return false;
        }
        Pair3 pair = (Pair3) o;
        return objectsEqual(pair.first, first) && objectsEqual(pair.second, second);
    }

    @Override
    public int hashCode() {
        // XOR of both hashes, with null hashing as 0. So (x, y) and (y, x) get the same hash.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
