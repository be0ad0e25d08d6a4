/*
 * Turns card data JSON, given as arrays, objects or text, into an FLDataStream. The delegate, key
 * names and CSS definitions are set through the setters.
 */
package com.huawei.flexiblelayout.parser;

import com.huawei.flexiblelayout.css.CSSDefinition;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CardDataParser {
    void setParseDelegate(ParseDelegate parseDelegate);

    void setKeyAttributes(KeyAttributes keyAttributes);

    void setCSSDefinition(CSSDefinition definition);

    void reset();

    FLDataStream getDataStream();

    void parse(JSONArray source);

    void parse(String source);

    void parseObject(JSONObject source);

    void parseObject(String source);
}
