/*
 * Static shorthands that fetch a nested array or object at an index of a JsonArr through its opt
 * accessors, returning whatever those accessors return.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;

public final class JsonOptUtils {

    public static JsonArr getArray(JsonArr jsonArray, int index) {
        return jsonArray.optJsonArr(index);
    }

    public static JsonObj getMap(JsonArr jsonArray, int index) {
        return jsonArray.optJsonObj(index);
    }
}
