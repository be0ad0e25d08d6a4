package com.huawei.quickcard.base.interfaces;

/**
 * A list of card data (a script array, a JSON array or a Java list) read by index.
 */
public interface CardDataObject {
    int size();

    /**
     * The item at index as text, or null when it is missing or null.
     */
    String getString(int index);

    /**
     * The item at index as text, or defaultValue when it is missing or null.
     */
    String getString(int index, String defaultValue);
}
