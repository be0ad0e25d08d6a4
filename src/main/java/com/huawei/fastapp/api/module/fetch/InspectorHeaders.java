package com.huawei.fastapp.api.module.fetch;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * implement for {@link NetworkEventReporter.InspectorHeaders}.
 *
 */
public class InspectorHeaders implements NetworkEventReporter.InspectorHeaders {
    private static final String TAG = "InspectorHeaders";
    private final Headers mHeaders;

    /**
     * action inspector headers construct
     *
     * @param request class Request
     *
     */
    protected InspectorHeaders(Request request) {
        mHeaders = request.headers();
    }

    /**
     * if the header has one value, return it
     * if the header has more values, return them as a JSON string
     * other return null
     *
     * @param name name
     * @return str
     */
    @Nullable
    @Override
    public String firstHeaderValue(String name) {
        // OkHttp matches header names case-insensitively. One value is returned as is; two values
        // "a" and "b" become the JSON array ["a","b"]; no value gives null.
        List<String> names = mHeaders.values((name));
        if (names.size() == 1) {
            return names.get(0);
        } else if (names.size() > 1) {
            return JSON.toJSONString(names);
        }
        FastLogUtils.d(TAG, "Other cases.");
        return null;
    }

    @Override
    public int headerCount() {
        return mHeaders.size();
    }

    @Override
    public String headerName(int index) {
        // index must be within 0 to headerCount() - 1.
        return mHeaders.name(index);
    }

    @Override
    public String headerValue(int index) {
        return mHeaders.value(index);
    }
}
