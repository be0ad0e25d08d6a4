/*
 * Saves a dialog's title, content, layout id and the buttons stored under keys -1, -2 and -3 into
 * a Bundle, and restores them into the params later. The click and dismiss listeners are not
 * written to the Bundle; only a flag saying whether either one was set is stored. On restore, if
 * that flag is set but neither listener has been attached again, the dialog is dismissed.
 */
package com.huawei.appgallery.ui.dialog.impl;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tortetia.litegames.ButtonConfig;
import com.tortetia.litegames.DialogParams;

final class DialogStateHelper {

    public static final String LAYOUT_ID_KEY = "layoutId";
    public static final String HAS_LISTENER_KEY = "hasListener";
    public static final String BUTTON_KEY = "btn_key";
    public static final String TITLE_KEY = "title";
    public static final String CONTENT_KEY = "content";

    public static void saveDialogState(DialogParams param, Bundle outState) {
        outState.putString(TITLE_KEY, param.title);
        outState.putString(CONTENT_KEY, param.content);
        outState.putInt(LAYOUT_ID_KEY, param.layoutId);

        // Only the presence of a listener is recorded, because the listener objects themselves
        // cannot go into the Bundle.
        outState.putBoolean(HAS_LISTENER_KEY,
                param.clickListener != null || param.dismissListener != null);

        // The key joins the prefix with the negative index, giving "btn_key-1", "btn_key-2" and
        // "btn_key-3"; restore must build the same three keys.
        outState.putSerializable(BUTTON_KEY + -1, param.buttons.get(-1));
        outState.putSerializable(BUTTON_KEY + -2, param.buttons.get(-2));
        outState.putSerializable(BUTTON_KEY + -3, param.buttons.get(-3));
    }

    public static void restoreDialogState(AGFragmentDialog dialog,
                                          DialogParams param, @NonNull Bundle savedState) {
        param.title = savedState.getString(TITLE_KEY);
        param.content = savedState.getString(CONTENT_KEY);
        param.layoutId = savedState.getInt(LAYOUT_ID_KEY);
        // Each saved button comes back through a cast to ButtonConfig, so any value stored under
        // these keys must be a ButtonConfig or null.
        param.buttons.put(-1,
                (ButtonConfig) savedState.getSerializable(BUTTON_KEY + -1));
        param.buttons.put(-2,
                (ButtonConfig) savedState.getSerializable(BUTTON_KEY + -2));
        param.buttons.put(-3,
                (ButtonConfig) savedState.getSerializable(BUTTON_KEY + -3));
        // 验证是否有Listener
        if (savedState.getBoolean(HAS_LISTENER_KEY)
                && param.clickListener == null
                && param.dismissListener == null) {
            // A dialog whose callbacks existed before saving but are now gone is closed rather
            // than shown with buttons that do nothing.
            dialog.dismissDialog();
        }
    }
}
