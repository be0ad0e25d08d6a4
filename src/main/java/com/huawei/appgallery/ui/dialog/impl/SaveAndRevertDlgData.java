/*
 * Copies an AGFragmentDialog's builder state to and from the fragment's saved-instance Bundle:
 * title, content, custom layout id, the three ButtonParams under keys btn_key-1, btn_key-2 and
 * btn_key-3, and a flag recording whether a custom view or its init callback existed. Listeners
 * are not stored, so after restore the dialog closes itself when it needed a custom view it can no
 * longer rebuild.
 */
package com.huawei.appgallery.ui.dialog.impl;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appgallery.ui.dialog.impl.activity.ActivityDialogBuilder;
import com.huawei.appgallery.ui.dialog.impl.activity.ButtonParams;

/**
 * 保存和恢复AG对话框数据到Bundle
 */
final class SaveAndRevertDlgData {
    public static final String DLG_TITLE = "title";
    public static final String DLG_CONTENT = "content";
    public static final String DLG_LAYOUT_ID = "layoutId";
    public static final String BTN_KEY = "btn_key";
    public static final String HAS_CUSTOM_VIEW = "hasListener";

    public static void revertDataFromBundle(AGFragmentDialog dialog, ActivityDialogBuilder builder, @NonNull Bundle savedInstanceState) {
        builder.mTitle = savedInstanceState.getString(DLG_TITLE);
        builder.mContent = savedInstanceState.getString(DLG_CONTENT);
        builder.mCustomViewLayoutId = savedInstanceState.getInt(DLG_LAYOUT_ID);
        // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL,
        // the keys AGFragmentDialog reads from btnParamsMap; each entry is replaced by the saved
        // object.
        builder.btnParamsMap.put(-1, (ButtonParams) savedInstanceState.getSerializable(BTN_KEY + (-1)));
        builder.btnParamsMap.put(-2, (ButtonParams) savedInstanceState.getSerializable(BTN_KEY + (-2)));
        builder.btnParamsMap.put(-3, (ButtonParams) savedInstanceState.getSerializable(BTN_KEY + (-3)));
        // 保存时存在customView或其初始化回调，恢复后两者都不存在则无法重建customView，只能关闭对话框
        if (savedInstanceState.getBoolean(HAS_CUSTOM_VIEW)) {
            if (builder.onCustomViewInitListener != null || builder.mCustomView != null){
                return;
            }
            dialog.dismissDialog();
        }
    }

    /**
     * Called from onSaveInstanceState after the superclass has written its own state; the keys
     * here must match those read in revertDataFromBundle.
     */
    public static void saveBundle(ActivityDialogBuilder builder, Bundle outState) {
        outState.putString(DLG_TITLE, builder.mTitle);
        outState.putString(DLG_CONTENT, builder.mContent);
        outState.putInt(DLG_LAYOUT_ID, builder.mCustomViewLayoutId);
        // 如果这个值为true，那么恢复的时候，customView或其回调必须存在，不然dialog会消失。
        outState.putBoolean(HAS_CUSTOM_VIEW,
                builder.onCustomViewInitListener != null || builder.mCustomView != null);
        outState.putSerializable(BTN_KEY + (-1), builder.btnParamsMap.get(-1));
        outState.putSerializable(BTN_KEY + (-2), builder.btnParamsMap.get(-2));
        outState.putSerializable(BTN_KEY + (-3), builder.btnParamsMap.get(-3));
    }
}
