/*
 * Dialog button handler that stores the given permissions as pending on GamePermissionHandler and,
 * if names[0] maps to a CocosGameHandle.Permission, starts the system-level grant flow.
 */
package com.cocos.game;

import android.content.DialogInterface;

final class GrantPermissionClickListener implements DialogInterface.OnClickListener {
    final GamePermissionHandler handler;
    final String[] pending;
    final String[] names;

    GrantPermissionClickListener(GamePermissionHandler handler, String[] permissions, String[] names) {
        this.handler = handler;
        this.pending = permissions;
        this.names = names;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // handleSystemPermission replaces this with a single name when gpc is non-null, so this
        // array stays only when the mapping fails.
        handler.pendingPermissions = pending;
        CocosGameHandle.Permission gpc = GamePermissionHandler.toPermission(names[0]);
        if (gpc != null) {
            handler.handleSystemPermission(gpc, true);
        }

        dialog.dismiss();
    }
}
