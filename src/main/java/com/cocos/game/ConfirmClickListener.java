/*
 * Handles the positive button of the rationale dialog: it stores the denied JS names as the
 * owner's pending permissions, maps the first requested Android permission to a type, asks the
 * owner to open the app settings screen, then dismisses the dialog.
 */
package com.cocos.game;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final JsPermissionHandler owner;
    public final String[] permissions;
    public final String[] permissionNames;

    public ConfirmClickListener(JsPermissionHandler owner, String[] permissions, String[]
                         permissionNames) {
        this.owner = owner;
        this.permissions = permissions;
        this.permissionNames = permissionNames;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        owner.pendingPermissions = this.permissions;
        GameHostListener.PermissionType type = owner.toPermissionType(this.permissionNames[0]);
        if (type != null) {
            this.owner.requestSettings(type, true);
        }
        dialogInterface.dismiss();
    }
}
