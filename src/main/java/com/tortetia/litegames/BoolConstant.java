/*
 * An immutable value compared by its boolean, so two BoolConstant(true) are equal and hash alike;
 * toString gives "true" or "false".
 */
package com.tortetia.litegames;

/**
 * The script value of a boolean.
 */
public class BoolConstant {
    /**
     * Package-private and final, so code in this package can read it without calling getValue.
     */
    final boolean value;

    public BoolConstant(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BoolConstant && ((BoolConstant) obj).value == this.value;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
