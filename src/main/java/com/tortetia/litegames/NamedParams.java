/*
 * Pairs a name with an insertion-ordered string-to-string map; both are set once by the
 * constructor and the getters return the same references they were given.
 */
package com.tortetia.litegames;

import java.util.LinkedHashMap;

public class NamedParams {
    private String name;
    private LinkedHashMap<String, String> params;

    public NamedParams(String name, LinkedHashMap<String, String> params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }
}
