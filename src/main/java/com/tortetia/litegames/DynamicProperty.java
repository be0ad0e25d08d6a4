/*
 * Typed view of one key in a JsonObj, evaluated on each call. Every get reads the current value,
 * converts it through TypeUtils when the target class needs conversion, and casts it. If the cast
 * fails it logs the key and returns null.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.json.JsonObj;

public final class DynamicProperty<T> {

    private final JsonObj dataMap;
    private final String key;
    private final Class<T> dataType;

    public DynamicProperty(JsonObj dataMap, String key, Class<T> cls) {
        this.dataMap = dataMap;
        this.key = key;
        dataType = cls;
    }

    public T get() {
        Object value = dataMap.get(key);
        if (TypeUtils.needsConversion(dataType)) {
            value = TypeUtils.convertTo(dataType, value);
        }
        try {
            return dataType.cast(value);
        } catch (ClassCastException ex) {
            Logger4.error("DynamicProperty", "get '" + key + "' exception: " + ex.getMessage());
            return null;
        }
    }
}
