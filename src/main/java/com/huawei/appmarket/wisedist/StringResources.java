/*
 * Copies five string resource ids from com.tortetia.litegames.R; each field holds an id, not text,
 * so callers still load the string through a Context or Resources.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringResources {
    public static final int check_failed_toast = R.string.check_failed_toast;
    public static final int detail_dialog_confirm = R.string.detail_dialog_confirm;
    public static final int dialog_cancel = R.string.dialog_cancel;
    public static final int warning_dialog_confirm = R.string.warning_dialog_confirm;
    public static final int warning_dialog_title = R.string.warning_dialog_title;
}
