package com.tortetia.litegames;

import java.util.Map;

/**
 * Parameters kept as string pairs, stored as given.
 */
public class MapParamsBase {
    private final Map<String, String> params;

    public MapParamsBase(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
