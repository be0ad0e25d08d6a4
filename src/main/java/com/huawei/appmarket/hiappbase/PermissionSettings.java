package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class PermissionSettings {
    public static final int loadingFragmentLayout = R.layout.loading_controller;
}
