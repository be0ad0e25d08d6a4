/*
 * Holds one resource id constant, resId, as a plain int.
 */
package com.tortetia.litegames;

/**
 * 资源id统一定义
 */
public final class AppResIds {
    public static final int resId = 2131428673;

}
