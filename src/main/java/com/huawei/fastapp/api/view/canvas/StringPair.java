/*
 * Holds two public, mutable strings with no behaviour of its own.
 */
package com.huawei.fastapp.api.view.canvas;

public class StringPair {

    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
