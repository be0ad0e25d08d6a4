package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class PermissionDescRes {
    public static final int camera = R.string.permission_desc_camera;
    public static final int phoneState = R.string.permission_desc_phone_state;
    public static final int storage = R.string.permission_desc_storage;
}
