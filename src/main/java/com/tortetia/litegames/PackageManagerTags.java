package com.tortetia.litegames;

public final class PackageManagerTags {
    /**
     * Shared tag string for package manager related messages.
     */
    public static final String TAG = "PackageManager";
}
