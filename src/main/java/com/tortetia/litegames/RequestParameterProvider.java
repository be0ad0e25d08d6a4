/*
 * Lets an orb method read a ServiceRequest's query parameters by position, in getNames order, or
 * by name; a null request or null params counts as no parameters.
 */
package com.tortetia.litegames;

import com.huawei.hmf.orb.tbis.TBParameterProvider;

import java.util.Collections;
import java.util.List;

/**
 * Hands a method the query parameters of its service URI, by position or by name.
 */
public class RequestParameterProvider implements TBParameterProvider {
    private final ServiceRequest.Params params;

    private final List<String> names;

    public RequestParameterProvider(ServiceRequest request) {
        this.params = request == null ? null : request.getParams();
        this.names = params == null ? Collections.<String>emptyList() : params.getNames();
    }

    @Override
    public int getParameterCount() {
        return names.size();
    }

    @Override
    public String getValueByIndex(int index) {
        // Out-of-range indexes give null; with null params the name list is empty, so this check
        // also keeps params from being read.
        if (index < 0 || index >= names.size()) {
            return null;
        }
        return params.get(names.get(index));
    }

    @Override
    public String getValueByName(String name) {
        return params == null ? null : params.get(name);
    }
}
