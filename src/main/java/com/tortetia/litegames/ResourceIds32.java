/*
 * Holds one int constant, assigned once in a static initializer.
 */
package com.tortetia.litegames;

/**
 * 资源ID
 */
public final class ResourceIds32 {

    public static final int stringResId;

    static {
        stringResId = 2131951903;
    }
}
