/*
 * Holds two values of any type, either of which may be null, fixed at creation through of().
 * equals and hashCode compare both fields by value, so two tuples built from equal values match as
 * map keys or set members.
 */
package com.tortetia.litegames;

/**
 * Immutable tuple
 *
 */
public final class ImmutableTuple<A, B> {
    private final A first;
    private final B second;

    /**
     * The private constructor leaves of() as the only way to create a tuple.
     */
    private ImmutableTuple(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Create a tuple
     *
     * @param f the first value
     * @param s the second value
     * @return a tuple
     */
    public static <A, B> ImmutableTuple<A, B> of(A f, B s) {
        return new ImmutableTuple<>(f, s);
    }

    /**
     * Get the first value.
     * @return value
     */
    public A getFirst() {
        return this.first;
    }

    /**
     * Get the second value.
     * @return value
     */
    public B getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact ImmutableTuple class; a null argument returns false.
        if (o == null || ImmutableTuple.class != o.getClass()) {
            return false;
        }
        final ImmutableTuple<A, B> other = (ImmutableTuple<A, B>) o;
        // Null-safe comparison of each field: two nulls count as equal, null against non-null does
        // not, and otherwise the other tuple's value decides through its equals.
        if (other.first == null) {
            if (this.first != null) {
                return false;
            }
        } else if (!other.first.equals(this.first)) {
            return false;
        }
        if (other.second == null) {
            if (this.second != null) {
                return false;
            }
        } else if (!other.second.equals(this.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the fields with multiplier 31, counting null as 0. With both fields null the
        // result is 31 * (31 * 1 + 0) + 0 = 961. Field order matters, so (a, b) and (b, a) usually
        // hash differently.
        result = prime * result + (this.first == null ? 0 : this.first.hashCode());
        result = prime * result + (this.second == null ? 0 : this.second.hashCode());
        return result;
    }
}
