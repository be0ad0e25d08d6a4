/*
 * Handles the negative button of the rationale dialog: it maps the first requested Android
 * permission to a type, reports that type as rejected through requestSettings without opening
 * settings, then closes the dialog.
 */
package com.cocos.game;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final JsPermissionHandler owner;
    public final String[] permissions;

    public CancelClickListener(JsPermissionHandler owner, String[] permissions) {
        this.owner = owner;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        String permission = permissions[0];
        GameHostListener.PermissionType type = owner.toPermissionType(permission);
        if (type != null) owner.requestSettings(type, false);
        dialogInterface.dismiss();
    }
}
