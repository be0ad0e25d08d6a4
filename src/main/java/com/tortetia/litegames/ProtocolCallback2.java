/*
 * Callbacks for confirm, cancel, retry and dismiss outcomes.
 */
package com.tortetia.litegames;

public interface ProtocolCallback2 {
    public void onConfirm();

    public void onCancel();

    public void onRetry();

    public void onDismiss();
}
