/*
 * Holds two int resource id constants used elsewhere.
 */
package com.huawei.fastapp;

/**
 * Resource id aliases.
 */
public final class ResourceIds {
    public static final int resIdFirst = 2130837508;
    public static final int resIdSecond = 2130837509;
}
