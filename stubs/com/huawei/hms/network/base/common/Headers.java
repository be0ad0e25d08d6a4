// Stand-in for the HMS network kit's Headers: a request's or response's headers as an indexed
// list of name and value pairs.
package com.huawei.hms.network.base.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Headers {
    private final List<String> names = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    private Headers() {
    }

    public static Headers of(Map<String, List<String>> headers) {
        Headers out = new Headers();
        if (headers != null) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                for (String value : e.getValue()) {
                    out.names.add(e.getKey());
                    out.values.add(value);
                }
            }
        }
        return out;
    }

    public int size() {
        return names.size();
    }

    public String name(int index) {
        return names.get(index);
    }

    public String value(int index) {
        return values.get(index);
    }
}
