/*
 * Holds a URL and an insertion-ordered map of string parameters, each stored by its own setter.
 */
package com.tortetia.litegames;

import java.util.LinkedHashMap;

public class RequestParams2 {
    private String url;
    private LinkedHashMap<String, String> params;

    public void setParams(LinkedHashMap<String, String> params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
