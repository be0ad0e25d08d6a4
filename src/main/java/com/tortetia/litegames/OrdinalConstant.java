/*
 * Fixed set of five int-valued constants, 0 to 4, built only through the private constructor.
 * Equality needs the exact same class and the same value, and the hash follows from that value.
 */
package com.tortetia.litegames;

import java.util.Arrays;

public final class OrdinalConstant {
    public static final OrdinalConstant TYPE_ZERO = new OrdinalConstant(0);
    public static final OrdinalConstant TYPE_ONE = new OrdinalConstant(1);
    public static final OrdinalConstant TYPE_TWO = new OrdinalConstant(2);
    public static final OrdinalConstant TYPE_THREE = new OrdinalConstant(3);
    public static final OrdinalConstant TYPE_FOUR = new OrdinalConstant(4);
    private final int value;

    private OrdinalConstant(int value) {
        this.value = value;
    }

    private int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && OrdinalConstant.class == obj.getClass() && this.value == ((OrdinalConstant) obj).value;
    }

    /**
     * Arrays.hashCode over one boxed Integer gives 31 + value, so TYPE_TWO hashes to 33.
     */
    @Override
    public int hashCode() {
        return hash(Integer.valueOf(this.value));
    }
}
