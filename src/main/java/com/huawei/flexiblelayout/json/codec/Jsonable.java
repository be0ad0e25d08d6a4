package com.huawei.flexiblelayout.json.codec;

/**
 * A marker interface for objects that can be converted to json, just like {@link java.io.Serializable}.
 */
public interface Jsonable {
}
