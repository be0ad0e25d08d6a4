/*
 * Four no-argument hooks for a custom dialog's confirm, show, dismiss and exit.
 */
package com.tortetia.litegames;

/**
 * 自定义对话框交互回调集合。
 */
public interface DialogCallback {
    void onConfirm();
    void onShow();
    void onDismiss();
    void onExit();
}
