// Stand-in for the video player SDK's DataSourceOptions: the HTTP headers to fetch a media source
// with.
package com.huawei.wisevideo.entity;

import java.util.HashMap;
import java.util.Map;

public class DataSourceOptions {
    private final Map<String, String> headers = new HashMap<>();

    public DataSourceOptions setHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
