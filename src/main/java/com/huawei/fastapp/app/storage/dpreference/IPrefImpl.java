/*
 * Declares typed get and set operations for boolean, int, long, String and float preferences keyed
 * by string, plus removal and a presence check; every getter takes a caller-supplied default value
 * alongside the key.
 */
package com.huawei.fastapp.app.storage.dpreference;

interface IPrefImpl {

    boolean getPrefBoolean(String key, boolean defaultVal);

    int getPrefInt(String key, int defaultVal);

    long getPrefLong(String key, long defaultVal);

    String getPrefString(String key, String defaultVal);

    float getPrefFloat(String key, float defaultValue);

    void setPrefBoolean(String key, boolean val);

    void setPrefInt(String key, int val);

    void setPrefLong(String key, long val);

    void setPrefString(String key, String val);

    void setPrefFloat(String key, float val);

    void removePreference(String key);

    boolean hasKey(String key);
}
