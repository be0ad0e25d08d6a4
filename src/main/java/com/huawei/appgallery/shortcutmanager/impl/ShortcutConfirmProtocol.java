package com.huawei.appgallery.shortcutmanager.impl;

import com.tortetia.litegames.ShortcutDialogConfig;

/**
 * Dialog configuration. "Add" maps to the confirm text and "exit" to the cancel text.
 */
public class ShortcutConfirmProtocol implements ShortcutDialogConfig {
    private String mCancelButtonText;
    private String mConfirmButtonText;
    private String mContentText;
    private String mNotRemindText;
    private String mShortcutId;
    private String mTitle;
    /**
     * -1 makes ShortcutConfirm fall back to the theme looked up by name. Buttons default to all
     * caps, and the not-remind checkbox is hidden by default.
     */
    private int mThemeResId = -1;
    private boolean mButtonAllCaps = true;
    private boolean mNotRemindVisible = false;

    public String getAddButtonText() {
        return this.mConfirmButtonText;
    }

    public String getContentText() {
        return this.mContentText;
    }

    public String getExitButtonText() {
        return this.mCancelButtonText;
    }

    public String getNotRemindText() {
        return this.mNotRemindText;
    }

    public String getShortcutId() {
        return this.mShortcutId;
    }

    public String getShortcutTitle() {
        return this.mTitle;
    }

    public int getThemeResId() {
        return this.mThemeResId;
    }

    public boolean isButtonAllCaps() {
        return this.mButtonAllCaps;
    }

    public boolean isNotRemindVisible() {
        return this.mNotRemindVisible;
    }

    public void setAddButtonText(String mConfirmButtonText2) {
        this.mConfirmButtonText = mConfirmButtonText2;
    }

    public void setButtonAllCaps(boolean mButtonAllCaps2) {
        this.mButtonAllCaps = mButtonAllCaps2;
    }

    public void setContentText(String mContentText2) {
        this.mContentText = mContentText2;
    }

    public void setExitButtonText(String mCancelButtonText2) {
        this.mCancelButtonText = mCancelButtonText2;
    }

    public void setNotRemindText(String mNotRemindText2) {
        this.mNotRemindText = mNotRemindText2;
    }

    public void setNotRemindVisible(boolean mNotRemindVisible2) {
        this.mNotRemindVisible = mNotRemindVisible2;
    }

    public void setShortcutId(String mShortcutId2) {
        this.mShortcutId = mShortcutId2;
    }

    public void setShortcutTitle(String mTitle2) {
        this.mTitle = mTitle2;
    }

    public void setThemeResId(int mThemeResId2) {
        this.mThemeResId = mThemeResId2;
    }
}
