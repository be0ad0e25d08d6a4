package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppParamsRequest extends ErrorCodeReporter {
    private Map<String, String> params;

    @Override
    public LinkedHashMap<String, String> toMap(String... strArr) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            linkedHashMap.put(entry.getKey(), entry.getValue());
        }
        putCommonParams(linkedHashMap);
        return linkedHashMap;
    }

    @Override
    public String getEventType() {
        // The shared prefix with "020" appended.
        return SharedStringHolder.getValue() + "020";
    }

    @Override
    protected void putCommonParams(LinkedHashMap<String, String> linkedHashMap) {
        super.putCommonParams(linkedHashMap);
        linkedHashMap.put("packageName", ApplicationWrapper.getInstance().getContext().getPackageName());
        // status is added only when this code runs inside the com.huawei.appmarket package.
        if ("com.huawei.appmarket".equals(ApplicationWrapper.getInstance().getContext().getPackageName())) {
            linkedHashMap.put("status", WlacStatus.getWlacStatus());
        }
    }

    @Override
    protected String[] getKeyNames() {
        return null;
    }

    public void setParams(Map<String, String> map) {
        this.params = map;
    }
}
