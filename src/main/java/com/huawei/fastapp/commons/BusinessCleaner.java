/*
 * Clears per-app state when a quick app is cleaned. It hands the package name to the extension
 * SDK's clean dispatch and then empties the custom menu list. The context and package info are
 * fixed at construction.
 */
package com.huawei.fastapp.commons;

import android.content.Context;

import com.huawei.fastapp.app.ui.menuview.UnionMenu;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.extendsdk.ExtendSDKRegister;

/**
 * business clean
 */

public class BusinessCleaner {
    private static final String TAG = "BusinessCleaner";

    private Context context;

    private AppPackageInfo packageInfo;

    /**
     * business clean constructor
     *
     * @param context
     * @param packageInfo
     */
    public BusinessCleaner(Context context, AppPackageInfo packageInfo) {
        this.context = context;
        this.packageInfo = packageInfo;
    }

    /**
     * clean business
     */
    public void clean() {
        // packageInfo is not checked in the constructor, so a null value fails here with a
        // NullPointerException.
        String packageName = packageInfo.getPackageName();
        ExtendSDKRegister.dispatchAppClean(context, packageName);

        UnionMenu.clearCustomMenuList();
    }

}
