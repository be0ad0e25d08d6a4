/*
 * Read-only view of a merge's state, error code and retry count.
 */
package com.tortetia.litegames;

public interface ApkMergeStatus {
    int getState();

    int getErrorCode();

    int getRetryCount();
}
