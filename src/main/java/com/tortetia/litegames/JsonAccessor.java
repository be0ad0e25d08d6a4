package com.tortetia.litegames;

public final class JsonAccessor {
    public static JsonArray2 optArray(MutableJsonMap json, String key) {
        return json.optArray(key);
    }

    public static DataMap optMap(MutableJsonMap json, String key) {
        return json.optMap(key);
    }
}
