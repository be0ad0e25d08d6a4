/*
 * Dialog button handler that reports the first stored Android permission to GamePermissionHandler
 * as a system-level denial, then closes the dialog.
 */
package com.cocos.game;

import android.content.DialogInterface;

final class DenyPermissionClickListener implements DialogInterface.OnClickListener {
    final GamePermissionHandler handler;
    final String[] permissions;

    DenyPermissionClickListener(GamePermissionHandler handler, String[] permissions) {
        this.handler = handler;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Needs a non-empty array; an unmapped name skips the report, but the dialog still closes.
        CocosGameHandle.Permission gpc = GamePermissionHandler.toPermission(this.permissions[0]);
        if (gpc != null) {
            handler.handleSystemPermission(gpc, false);
        }

        dialog.dismiss();
    }
}
