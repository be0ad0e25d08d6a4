/*
 * Holds two fixed integer resource ids, read once into constants through private helper methods
 * when the class initializes.
 */
package com.tortetia.litegames;

/**
 * share module的资源id
 */
public final class ResourceIds14 {

    public static final int shareLayoutId = contactShareLayoutId();

    public static final int shareTitleId = contactShareTitleId();

    private static int contactShareLayoutId() {
        return 2131099802;
    }

    private static int contactShareTitleId() {
        return 2131102243;
    }
}
