package com.tortetia.litegames;

public final class JsonOptUtils {

    public static JsonArray2 getArray(JsonArray jsonArray, int index) {
        return jsonArray.optArray(index);
    }

    public static DataMap getMap(JsonArray jsonArray, int index) {
        return jsonArray.optMap(index);
    }
}
