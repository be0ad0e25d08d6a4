/*
 * Mutable settings bean that the shortcut confirmation dialog reads through ShortcutDialogConfig.
 * Null or empty strings make the dialog fall back to its resource defaults.
 */
package com.huawei.appgallery.shortcutmanager.impl;

import com.tortetia.litegames.ShortcutDialogConfig;

public class ShortcutConfirmProtocol implements ShortcutDialogConfig {
    private String mCancelButtonText;
    private String mConfirmButtonText;
    private String mContentText;
    private String mNotRemindText;
    private String mShortcutId;
    private String mTitle;
    /**
     * -1 means no explicit theme: the dialog uses only values of 0 or more as a theme id and
     * otherwise looks one up by name.
     */
    private int mThemeResId = -1;
    /**
     * Button labels are upper-cased unless this is switched off.
     */
    private boolean mButtonAllCaps = true;
    /**
     * When false, the dialog shows a plain message and no not-remind checkbox, so nothing can be
     * saved on exit.
     */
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

    /**
     * The add button text is kept in mConfirmButtonText and the exit text in mCancelButtonText;
     * the matching getters read the same fields.
     */
    public void setAddButtonText(String confirmButtonText) {
        this.mConfirmButtonText = confirmButtonText;
    }

    public void setButtonAllCaps(boolean buttonAllCaps) {
        this.mButtonAllCaps = buttonAllCaps;
    }

    public void setContentText(String contentText) {
        this.mContentText = contentText;
    }

    public void setExitButtonText(String cancelButtonText) {
        this.mCancelButtonText = cancelButtonText;
    }

    public void setNotRemindText(String notRemindText) {
        this.mNotRemindText = notRemindText;
    }

    public void setNotRemindVisible(boolean notRemindVisible) {
        this.mNotRemindVisible = notRemindVisible;
    }

    public void setShortcutId(String shortcutId) {
        this.mShortcutId = shortcutId;
    }

    public void setShortcutTitle(String title) {
        this.mTitle = title;
    }

    public void setThemeResId(int themeResId) {
        this.mThemeResId = themeResId;
    }
}
