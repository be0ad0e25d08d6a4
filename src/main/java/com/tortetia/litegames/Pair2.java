package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appmarket.support.common.util.ObjectUtils;

/**
 * A tuple class containing two values.
 *
 */
public class Pair2<F, S> {
    /**
     * The first value.
     */
    public final F first;
    /**
     * The second value.
     */
    public final S second;

    /**
     * Constructor
     *
     * @param a the first value
     * @param b the second value
     */
    public Pair2(F a, S b) {
        this.first = a;
        this.second = b;
    }

    /**
     * Creates a pair
     *
     * @param <A> type of the first value
     * @param <B> type of the second value
     * @param a the first value
     * @param b the second value
     * @return the pair
     */
    @NonNull
    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<A, B>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so subclasses can compare equal, and type arguments are not checked;
        // only the two values decide equality.
        if (!(o instanceof Pair2)) {
            return false;
        }

        Pair2 other = (Pair2) o;
        return ObjectUtils.isEquals(other.first, this.first) && ObjectUtils.isEquals(other.second, this.second);
    }

    @Override
    public int hashCode() {
        // XOR is symmetric, so of(a, b) and of(b, a) share a hash. Two equal non-null values give
        // 0, the same as two nulls.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    @NonNull
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
