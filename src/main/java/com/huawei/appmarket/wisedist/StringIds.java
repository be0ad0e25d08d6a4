package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringIds {
    public static final int storagePermissionTip = R.string.storage_permission_tip;
}
