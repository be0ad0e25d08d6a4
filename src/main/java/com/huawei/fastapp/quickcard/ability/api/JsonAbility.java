package com.huawei.fastapp.quickcard.ability.api;

import org.json.JSONObject;

/**
 * JSON string handling that card scripts call.
 */
public interface JsonAbility {
    JSONObject parse(String jsonStr);

    String stringify(Object value);
}
