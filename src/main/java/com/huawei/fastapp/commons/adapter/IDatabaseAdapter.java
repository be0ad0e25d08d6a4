/*
 * Declares per-package lookups of display name, update state and load path, each taking a Context
 * and a package name.
 */
package com.huawei.fastapp.commons.adapter;

import android.content.Context;

/**
 * database adapter
 */
public interface IDatabaseAdapter {
    String getAppName(Context appContext, String pkgName);
    boolean needsUpdate(Context context, String pkgName);

    String getLoadPath(Context context, String pkgName);
}
