/*
 * Builds the username and password dialog for a WebView HTTP authentication request and routes the
 * result to the HttpAuthHandler. Confirm calls proceed with the typed values, while the cancel
 * button and cancelling the dialog (for example with Back) both call cancel. The confirm button
 * starts disabled when shown, and two text watchers enable it only while both fields are
 * non-empty. createAuthDialog stores the fields and button on the instance and returns the dialog
 * unshown, so the caller must show it.
 */
package com.huawei.fastapp.api.view.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.dialog.DialogHelper;
import com.tortetia.litegames.IdRes3;
import com.tortetia.litegames.LayoutRes4;
import com.tortetia.litegames.StringResIds7;

public class WebHttpAuthHandler {
    private EditText usernameInput;

    private EditText passwordInput;

    private Context context;

    private Button positiveButton;

    public WebHttpAuthHandler(Context context) {
        this.context = context;
    }

    private String getPassword() {
        return passwordInput.getText().toString();
    }

    private String getUsername() {
        return usernameInput.getText().toString();
    }

    public static String getOrigin(@NonNull String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + (uri.getHost() != null ? uri.getHost() : "") + (uri.getPort() != -1
                ? (":" + uri.getPort()) : "");
    }

    AlertDialog createAuthDialog(final String url, final HttpAuthHandler handler) {
        View view = LayoutInflater.from(context).inflate(LayoutRes4.web_http_auth_dialog, null);
        usernameInput = view.findViewById(IdRes3.auth_username);
        passwordInput = view.findViewById(IdRes3.auth_password);
        TextView tips = view.findViewById(IdRes3.auth_message);
        // The message names the origin rather than the full URL, so paths and queries are not
        // shown.
        tips.setText(context.getString(StringResIds7.auth_message, getOrigin(url)));
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher checks its own new text together with the other field.
                // positiveButton is null until the dialog is shown, so edits made earlier are
                // skipped.
                if (positiveButton != null) {
                    positiveButton.setEnabled(passwordInput.getText().length() > 0 && editable.length() > 0);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (positiveButton != null) {
                    positiveButton.setEnabled(usernameInput.getText().length() > 0 && editable.length() > 0);
                }
            }
        });
        AlertDialog dialog = DialogHelper.createAlertDialogBuilder(context)
                .setView(view)
                .setNegativeButton(StringResIds7.auth_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                })
                .setPositiveButton(StringResIds7.auth_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reads both fields at click time, so the handler gets the values
                        // currently typed.
                        handler.proceed(getUsername(), getPassword());
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        handler.cancel();
                    }
                }).create();
        // AlertDialog creates its buttons only when shown, so the button is looked up here. It is
        // disabled at that point and only the watchers enable it again.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setEnabled(false);
                }
            }
        });
        return dialog;
    }
}
