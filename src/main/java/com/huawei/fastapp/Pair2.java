/*
 * Holds two values of independent types as one immutable pair. Equality and hashing use both
 * components, and null components are allowed.
 */
package com.huawei.fastapp;

public class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2<A, B> of(A first, B second) {
        return new Pair2<>(first, second);
    }

    private static boolean objectsEqual(Object a, Object b) {
        // Two nulls count as equal, and equals is never called on a null receiver.
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public boolean equals(Object o) {
        // Also rejects null; the type arguments are not checked, so only the component values
        // decide equality.
        if (!(o instanceof Pair2)) {
            return false;
        }

        Pair2<?, ?> p = (Pair2<?, ?>) o;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        // Null components hash as 0. Because XOR is symmetric, (a, b) and (b, a) get the same
        // hash.
        return (first == null ? 0 : first.hashCode()) ^
                (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
