/*
 * Parses card layout JSON, either a whole tree as an array or one card as an object, from text or
 * parsed JSON.
 */
package com.huawei.flexiblelayout.parser;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CardLayoutParser {
    void registerAll();

    void parse(@NonNull String layoutTree);

    void parse(@NonNull JSONArray layoutTree);

    void parseObject(@NonNull String cardLayout);

    void parseObject(@NonNull JSONObject cardLayout);
}
