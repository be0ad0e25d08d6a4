/*
 * Gives the custom permission dialog its own preferences store by fixing the name passed to
 * SharedPreferencesWrapper, so every instance targets the store under that one name.
 */
package com.huawei.quickgame.quickmodule.api.permission;

import android.content.Context;

import com.huawei.quickgame.quickmodule.utils.SharedPreferencesWrapper;

/**
 * custom permission dialog sharedpreferences
 */
public class CustomPermissionDialogSp extends SharedPreferencesWrapper {
    private static final String CUSTOM_PERMISSION_DIALOG_SP_NAME = "custom_permission_dialog_sp_name";

    /**
     * constructor
     *
     * @param context Context
     */
    public CustomPermissionDialogSp(Context context) {
        super(context, CUSTOM_PERMISSION_DIALOG_SP_NAME);
    }
}
