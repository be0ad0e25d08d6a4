/*
 * Exposes an OkHttp header list through the inspector's header interface, by position or by name.
 */
package com.huawei.fastapp.api.module.fetch;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * http headers.
 */
public class OkHttpHeaders implements NetworkEventReporter.InspectorHeaders {

    private final Headers headers;

    /**
     * Takes the headers of the given request; ResponseInspector passes a request rebuilt with the
     * response headers.
     */
    protected OkHttpHeaders(Request request) {
        this.headers = request.headers();
    }

    @Nullable
    @Override
    public String firstHeaderValue(String key) {
        // OkHttp matches header names without regard to case. One value is returned as is, several
        // are joined into a JSON array string (two Accept values a and b give ["a","b"]), and a
        // missing header gives null.
        List<String> values = headers.values(key);
        if (values.size() == 1) {
            return values.get(0);
        } else if (values.size() > 1) {
            return JSON.toJSONString(values);
        }
        FastLogUtils.d("InspectorHeaders", "Other cases.");
        return null;
    }

    @Override
    public int headerCount() {
        return headers.size();
    }

    @Override
    public String headerName(int index) {
        return headers.name(index);
    }

    @Override
    public String headerValue(int index) {
        return headers.value(index);
    }
}
