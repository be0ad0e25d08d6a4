/*
 * Copies six string resource ids from com.tortetia.litegames.R into camel-case constants whose
 * names match the snake-case resource names word for word; each text comes from the current
 * locale.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Strings {
    public static final int ageLimitConfirm = R.string.age_limit_confirm;
    public static final int cancelButton = R.string.cancel_button;
    public static final int confirmButton = R.string.confirm_button;
    public static final int confirmDialogTitle = R.string.confirm_dialog_title;
    public static final int videoFailMessage = R.string.video_fail_message;
    public static final int videoFailTitle = R.string.video_fail_title;
}
