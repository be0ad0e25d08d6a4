package com.huawei.hmf.orb.tbis;

import java.lang.reflect.Type;

/**
 * Turns text into objects and objects into text for calls made by text.
 */
public interface TextCodec {
    int getInt(String key);

    <T> T getObject(String key, Class<T> clazz);

    String getString(String key);

    void put(String key, Object value);

    <T> T toObject(String text, Class<T> clazz);

    <T> T toObject(String text, Type type);

    String toString(Object value);
}
