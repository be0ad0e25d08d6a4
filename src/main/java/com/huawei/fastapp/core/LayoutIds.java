package com.huawei.fastapp.core;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutIds {
    public static final int listItem = R.layout.list_item;
    public static final int permissionButtonDialog = R.layout.permission_button_dialog;
    public static final int permissionDialog = R.layout.permission_dialog;
    public static final int permissionReasonDialog = R.layout.permission_reason_dialog;
}
