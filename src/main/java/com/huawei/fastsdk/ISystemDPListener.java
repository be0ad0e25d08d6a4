package com.huawei.fastsdk;

/**
 * Each method takes a permission key string and returns a boolean result.
 */
public interface ISystemDPListener {
    boolean checkNoMorePromptsPermission(String str);

    boolean recordNoMorePromptsPermission(String str);

    boolean removeNoMorePromptsPermission(String str);
}
