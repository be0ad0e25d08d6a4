/*
 * Builds the key-value map for an event report. toMap copies the caller's params in their
 * insertion order, then adds the common fields: the superclass's, the host package name, and a
 * status field only when the host package is "com.huawei.appmarket". setParams must be called
 * before toMap, because toMap iterates the params map directly.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppParamsRequest extends ErrorCodeReporter {
    private Map<String, String> params;

    @Override
    public LinkedHashMap<String, String> toMap(String... values) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        // Common fields go in last, so on a key clash they overwrite the caller's value but keep
        // the caller's position in the LinkedHashMap.
        putCommonParams(map);
        return map;
    }

    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "020";
    }

    @Override
    protected void putCommonParams(LinkedHashMap<String, String> map) {
        super.putCommonParams(map);
        map.put("packageName", ApplicationWrapper.getInstance().getContext().getPackageName());
        if ("com.huawei.appmarket".equals(ApplicationWrapper.getInstance().getContext().getPackageName())) {
            map.put("status", WlacStatus.getWlacStatus());
        }
    }

    @Override
    protected String[] getKeyNames() {
        return null;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
