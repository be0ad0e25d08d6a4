/*
 * Callback with two outcomes, onSuccess or onFailure, neither of which receives any data.
 */
package com.tortetia.litegames;

public interface PermissionCallback {

    void onSuccess();

    void onFailure();
}
