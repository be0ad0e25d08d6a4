/*
 * Hands a HashMap of string parameters straight to MapParamsBase and adds no behavior.
 */
package com.tortetia.litegames;

import java.util.HashMap;

public class HashMapParams extends MapParamsBase {
    public HashMapParams(HashMap<String, String> params) {
        super(params);
    }
}
