package com.huawei.fastapp.commons.adapter;

import android.content.Context;

/**
 * The interface Package manager adapter.
 */
public interface IPackageManagerAdapter {
    /**
     * Get app load path.
     *
     * @param context context
     * @param packageName packageName
     * @return result result
     */
    String getAppLoadPath(Context context, String packageName);

    /**
     * Get app source path.
     *
     * @param context context
     * @param packageName packageName
     * @return result result
     */
    String getAppSourcePath(Context context, String packageName);

    /**
     * Get App load path.
     *
     * @param context context
     * @param packageName packageName
     * @return url
     */
    String getLoadPath(Context context, String packageName);

    /**
     * Check rpk shortcut.
     *
     * @param context context
     * @param packageName packageName
     * @return check result
     */
    boolean hasRpkShortcut(Context context, String packageName);

    /**
     * whether the rpk is installed
     *
     * @param context context
     * @param packageName package name
     * @return true if an installed record exists
     */
    boolean packageIsInstalled(Context context, String packageName);
}
