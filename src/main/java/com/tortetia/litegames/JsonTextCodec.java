/*
 * Adapts fastjson to the TextCodec interface. An instance wraps one JSONObject for keyed reads and
 * writes and serializes it through toString(). toObject and toString(Object) convert separate text
 * and values without touching that object.
 */
package com.tortetia.litegames;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hmf.orb.tbis.TextCodec;

import java.lang.reflect.Type;

public class JsonTextCodec implements TextCodec {

    private final JSONObject json;

    public JsonTextCodec() {
        this.json = new JSONObject();
    }

    public JsonTextCodec(String text) {
        // A null text gives an empty object rather than being passed to the parser.
        this.json = (text == null) ? new JSONObject() : JSON.parseObject(text);
    }

    @Override
    public int getInt(String key) {
        // getIntValue gives 0 for a missing key, so absence and a stored zero look the same.
        return json.getIntValue(key);
    }

    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        return json.getObject(key, clazz);
    }

    @Override
    public String getString(String key) {
        return json.getString(key);
    }

    @Override
    public void put(String key, Object value) {
        json.put(key, value);
    }

    @Override
    public <T> T toObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    @Override
    public <T> T toObject(String text, Type type) {
        return JSON.parseObject(text, type);
    }

    @Override
    public String toString() {
        return this.json.toJSONString();
    }

    @Override
    public String toString(Object value) {
        // Strings are returned as they are rather than serialized, so they come back without JSON
        // quotes.
        if (value instanceof String) {
            return value.toString();
        }
        return JSON.toJSONString(value);
    }
}
