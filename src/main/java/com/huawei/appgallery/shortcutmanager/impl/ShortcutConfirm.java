/*
 * Shows a confirmation dialog for adding a shortcut, configured by a ShortcutDialogConfig that
 * onCreateDialog takes from the fragment module. createDialog builds an AlertDialog whose theme,
 * button labels and message come from that config, with resource fallbacks. It forwards show,
 * confirm, exit and dismiss events to a DialogCallback. The fragment is retained across
 * configuration changes, and the listener crosses a recreation through a static weak slot keyed by
 * a random UUID saved in onSaveInstanceState.
 */
package com.huawei.appgallery.shortcutmanager.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.services.ui.FragmentModuleDelegate;
import com.tortetia.litegames.DialogCallback;
import com.tortetia.litegames.LayoutIds3;
import com.tortetia.litegames.ShortcutDialogConfig;
import com.tortetia.litegames.ShortcutStrings;
import com.tortetia.litegames.ShortcutUtils;
import com.tortetia.litegames.ThemeResIds2;

import java.lang.ref.WeakReference;
import java.util.UUID;

@FragmentDefine(alias = "ShortcutConfirm", protocol = ShortcutConfirmProtocol.class)
public class ShortcutConfirm extends DialogFragment {
    /**
     * A single static slot shared by every instance: each save overwrites the previous key and
     * listener. The weak reference stops the slot from keeping a listener alive, so restoring
     * yields null once it has been collected.
     */
    private static String pendingListenerKey;
    private static WeakReference<DialogCallback> pendingListener;
    private DialogCallback listener;
    private TextView messageView;
    private CheckBox notRemindCheckBox;
    private ShortcutDialogConfig protocol;

    /**
     * Sets the default message and checkbox text first, then overrides each with the config text
     * when that text is non-empty. It also assigns notRemindCheckBox, which handleNegativeClick
     * reads; if this view is never built the field is null and no preference is saved.
     */
    private View createCustomView(String msg) {
        View view = LayoutInflater.from(getActivity()).inflate(LayoutIds3.LAYOUT_ID, null);
        this.messageView = (TextView) view.findViewById(ThemeResIds2.itemResId);
        this.messageView.setText(msg);
        this.notRemindCheckBox = (CheckBox) view.findViewById(ThemeResIds2.titleResId);
        this.notRemindCheckBox.setText(ShortcutStrings.NOT_REMIND_TEXT);
        if (!TextUtils.isEmpty(this.protocol.getContentText())) {
            this.messageView.setText(this.protocol.getContentText());
        }
        if (!TextUtils.isEmpty(this.protocol.getNotRemindText())) {
            this.notRemindCheckBox.setText(this.protocol.getNotRemindText());
        }
        return view;
    }

    /**
     * Returns the listener only if the key matches the stored one and the slot is set, then clears
     * the reference. For example, saving under key a and taking a gives the listener, and taking a
     * again gives null. Taking any other key gives null and leaves the slot intact.
     */
    private static DialogCallback takePendingListener(String key) {
        String pendingKey = pendingListenerKey;
        DialogCallback listener2 = null;
        if (!(pendingKey == null || !pendingKey.equals(key) || pendingListener == null)) {
            listener2 = pendingListener.get();
            pendingListener = null;
        }
        return listener2;
    }

    private static void storePendingListener(String key, DialogCallback listener2) {
        pendingListenerKey = key;
        pendingListener = new WeakReference<>(listener2);
    }

    /**
     * Needs protocol already set, since the theme, both labels and the message are all read from
     * it.
     */
    Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), resolveThemeId());
        builder.setPositiveButton(getAddButtonText(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (ShortcutConfirm.this.listener != null) {
                    ShortcutConfirm.this.listener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(getExitButtonText(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ShortcutConfirm.this.handleNegativeClick(dialog);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        String title = ShortcutUtils.formatTitle(this.protocol.getShortcutTitle());
        String message = getActivity().getString(ShortcutStrings.MESSAGE_FORMAT, title);
        // With the not-remind option, the custom view carries the message and the checkbox.
        // Otherwise the formatted title message is shown, replaced by the config content text when
        // that text is non-empty.
        if (this.protocol.isNotRemindVisible()) {
            dialog.setView(createCustomView(message));
        } else {
            dialog.setMessage(message);
            if (!TextUtils.isEmpty(this.protocol.getContentText())) {
                dialog.setMessage(this.protocol.getContentText());
            }
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                if (ShortcutConfirm.this.listener != null) {
                    ShortcutConfirm.this.listener.onShow();
                }
            }
        });
        return dialog;
    }

    void handleNegativeClick(DialogInterface dialog) {
        Activity activity = getActivity();
        CheckBox checkBox = this.notRemindCheckBox;
        // The choice is saved only when the checkbox exists, is visible and checked, and the
        // shortcut id is non-empty; onExit is called afterwards either way.
        if (checkBox != null && checkBox.getVisibility() == View.VISIBLE && this.notRemindCheckBox.isChecked() && this.protocol != null) {
            String shortcutId = this.protocol.getShortcutId();
            if (!TextUtils.isEmpty(shortcutId)) {
                ShortcutPreferences.create(activity).saveNotRemind(shortcutId);
            }
        }
        if (this.listener != null) {
            this.listener.onExit();
        }
    }

    int resolveThemeId() {
        // The config default of -1 falls through to a lookup by a name held in a string resource.
        // getIdentifier with null type and package expects a full package:type/name string and
        // returns 0 if none matches. AlertDialog.Builder treats 0 as the context's default alert
        // dialog theme.
        if (this.protocol.getThemeResId() >= 0) {
            return this.protocol.getThemeResId();
        }
        return getActivity().getResources().getIdentifier(getActivity().getResources().getString(ShortcutStrings.THEME_STYLE_NAME), (String) null, (String) null);
    }

    String getExitButtonText() {
        String text;
        if (!TextUtils.isEmpty(this.protocol.getExitButtonText())) {
            text = this.protocol.getExitButtonText();
        } else {
            text = getActivity().getString(ShortcutStrings.EXIT_BUTTON);
        }
        if (this.protocol.isButtonAllCaps()) {
            return ShortcutUtils.toAllCaps(text);
        }
        return text;
    }

    String getAddButtonText() {
        String text;
        if (!TextUtils.isEmpty(this.protocol.getAddButtonText())) {
            text = this.protocol.getAddButtonText();
        } else {
            text = getActivity().getString(ShortcutStrings.ADD_BUTTON);
        }
        if (this.protocol.isButtonAllCaps()) {
            return ShortcutUtils.toAllCaps(text);
        }
        return text;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps protocol and listener in memory across configuration
        // changes, which onDestroyView relies on.
        setRetainInstance(true);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.protocol = (ShortcutDialogConfig) FragmentModuleDelegate.wrap(this).getModule();
        if (savedInstanceState != null) {
            // Only a recreation from saved state looks up the listener parked by
            // onSaveInstanceState under the saved key.
            this.listener = takePendingListener(savedInstanceState.getString("state.appgallery.shortcutmanager.STATE_KEY_LISTENER"));
        }
        return createDialog();
    }

    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // Clearing the dismiss message keeps the dialog's teardown during a configuration
            // change from being reported to this retained fragment as a dismissal.
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fresh UUID on each save means a key left over from an earlier save cannot claim the
        // newer listener.
        String key = UUID.randomUUID().toString();
        outState.putString("state.appgallery.shortcutmanager.STATE_KEY_LISTENER", key);
        storePendingListener(key, this.listener);
    }
}
