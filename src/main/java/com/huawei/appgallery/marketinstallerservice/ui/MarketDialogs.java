/*
 * Builds an AlertDialog for the dialog type values -4, -3 and -2 and routes its button and dismiss
 * events to a DialogCallback. One DialogClickListener serves as both the positive-button listener
 * and the dismiss listener. A confirm suppresses the dismiss report that follows it, so the
 * callback gets onConfirm or onDismissed, never both.
 */
package com.huawei.appgallery.marketinstallerservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tortetia.litegames.AppResources;

public class MarketDialogs {
    private static class DialogClickListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
        private MarketDialogs.DialogCallback callback;
        private int actionType;
        /**
         * Cleared after a confirm so that the dismiss following the positive click does not also
         * fire onDismissed.
         */
        private boolean notifyOnDismiss = true;

        DialogClickListener(MarketDialogs.DialogCallback callback, int actionType) {
            this.callback = callback;
            this.actionType = actionType;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Only the positive button (-1) counts. The -4 dialog never reaches here because its
            // OK button has no listener.
            if(which != -1 || this.callback == null) {
                return;
            }

            if(this.actionType == -3 || this.actionType == -2) {
                this.callback.onConfirm();
                this.notifyOnDismiss = false;
            }
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if(this.callback != null && this.notifyOnDismiss) {
                this.callback.onDismissed();
            }
        }
    }

    public interface DialogCallback {
        void onConfirm();
        void onDismissed();
    }

    public static AlertDialog createDialog(Context context, int dialogType, MarketDialogs.DialogCallback callback, String param) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        MarketDialogs.DialogClickListener listener = new MarketDialogs.DialogClickListener(callback, dialogType);
        // A null param becomes empty so the formatted messages for -4 and -2 get an empty argument
        // instead of null.
        if (param == null) {
            param = "";
        }

        // Any other dialogType falls through with no message, buttons or listener, so the built
        // dialog is empty and reports nothing.
        switch(dialogType) {
            case -4:
                builder.setMessage(context.getResources().getString(AppResources.Strings.noticeMessage, param));
                builder.setPositiveButton(AppResources.Strings.ok, null);
                builder.setOnDismissListener(listener);
                break;
            case -3:
                builder.setMessage(context.getResources().getString(AppResources.Strings.promptMessage));
                builder.setPositiveButton(AppResources.Strings.promptConfirm, listener);
                // Cancel has no click listener and only dismisses the dialog, which reaches
                // onDismiss and reports onDismissed.
                builder.setNegativeButton(AppResources.Strings.cancel, null);
                builder.setOnDismissListener(listener);
                break;
            case -2:
                builder.setMessage(context.getResources().getString(AppResources.Strings.paramPromptMessage, param));
                builder.setPositiveButton(AppResources.Strings.paramPromptConfirm, listener);
                builder.setNegativeButton(AppResources.Strings.cancel, null);
                builder.setOnDismissListener(listener);
        }

        return builder.create();
    }

}
