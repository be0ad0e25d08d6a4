/*
 * Holds the name string "DynamicModuleManager" as one shared constant.
 */
package com.tortetia.litegames;

public final class DynamicModuleConstants {
    public static final String MODULE_NAME = "DynamicModuleManager";
}
