package com.tortetia.litegames;

/**
 * The user's answer to a protocol dialog: agreed (positive button) or not (negative button).
 */
public interface ProtocolDialogCallback {
    void onAgree();

    void onDisagree();
}
