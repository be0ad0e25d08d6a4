/*
 * Mutable key-value holder with an int type, whose predicates report type 1 or type 2. Any other
 * type satisfies neither predicate.
 */
package com.tortetia.litegames;

public class NamedTypeInfo {
    String key;
    String value;
    int type;

    public String getValue() {
        return value;
    }


    public String getKey() {
        return key;
    }

    /**
     * True only for type 2, which is distinct from isTypeOne.
     */
    public boolean isTypeTwo() {
        return type == 2;
    }

    public boolean isTypeOne() {
        return type == 1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
