package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class BaseStrings {
    public static final int dialogCancel = R.string.dialog_cancel;
    public static final int dialogConfirm = R.string.dialog_confirm;
}
