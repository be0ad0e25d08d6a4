/*
 * Callbacks through which a caller reacts to an exit dialog being shown, confirmed, exited or
 * dismissed.
 */
package com.tortetia.litegames;

public interface ExitDialogCallback {
    void onShow();

    void onConfirm();

    void onExit();

    void onDismiss();
}
