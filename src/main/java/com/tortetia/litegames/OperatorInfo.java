package com.tortetia.litegames;

/**
 * The script value of a string. DoubleValue's '+' with a string yields one of these.
 */
public class OperatorInfo {
    final String value;

    public OperatorInfo(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OperatorInfo && this.value.equals(((OperatorInfo) obj).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
