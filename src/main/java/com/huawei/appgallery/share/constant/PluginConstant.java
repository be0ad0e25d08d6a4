/*
 * Groups string constants for plugin info keys; the private constructor stops anyone from creating
 * an instance.
 */
package com.huawei.appgallery.share.constant;

public final class PluginConstant {
    public static final String KEY_NEW_VERSION = "1";
    public static final String PLUGININFO = "PluginInfoNew";
    public static final String KEY_SECRETKEY = ".secretKey";

    private PluginConstant(){

    }
}
