package com.tortetia.litegames;

import android.content.Context;

/**
 * Shows why the requested permissions are needed while the system request is up, and dismisses
 * that explanation once the result is in. Registered through PermissionDialogFactory.
 */
public interface PermissionDialog {
    void showPermissionReason(Context context, String[] permissions);

    void dismissPermissionReason(String[] permissions);
}
