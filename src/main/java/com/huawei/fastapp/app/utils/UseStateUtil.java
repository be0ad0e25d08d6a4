package com.huawei.fastapp.app.utils;

/**
 * Use State Util
 *
 */
public class UseStateUtil {
    /**
     * ENABLED
     */
    public static final boolean ENABLED = true;
}
