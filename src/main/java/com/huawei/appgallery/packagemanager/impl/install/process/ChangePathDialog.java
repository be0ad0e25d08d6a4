/*
 * Asks the user whether to retry an install on another path and passes the answer back to the
 * hosting PackageInstallerActivity. The positive button reports true and the negative button
 * reports false, both through onChangePathChosen. That method then finishes the activity and
 * reports a -3 result together with the choice.
 */
package com.huawei.appgallery.packagemanager.impl.install.process;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tortetia.litegames.TextStringIds;

public class ChangePathDialog extends DialogFragment {
    public ChangePathDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(TextStringIds.actionRes);
        builder.setMessage(TextStringIds.hintRes);
        builder.setPositiveButton(TextStringIds.titleRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the fragment is detached, getActivity is null; if the host is some other
                // activity, the check also fails. In both cases instanceof is false and the click
                // does nothing.
                Activity activity = ChangePathDialog.this.getActivity();
                if (activity instanceof PackageInstallerActivity) {
                    PackageInstallerActivity packageInstallerActivity = (PackageInstallerActivity) activity;
                    packageInstallerActivity.onChangePathChosen(true);
                }

            }
        });
        builder.setNegativeButton(TextStringIds.subtitleRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Activity activity = ChangePathDialog.this.getActivity();
                if (activity instanceof PackageInstallerActivity) {
                    PackageInstallerActivity packageInstallerActivity = (PackageInstallerActivity) activity;
                    packageInstallerActivity.onChangePathChosen(false);
                }

            }
        });
        return builder.create();
    }
}
