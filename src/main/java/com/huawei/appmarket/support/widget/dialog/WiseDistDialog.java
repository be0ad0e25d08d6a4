/*
 * Builds and shows an age-limit prompt for an app card, reports analytics events for the show,
 * confirm and cancel paths, and passes the outcome to a Callback2. The constructor formats the
 * message and registers this object as the dialog's button and dismiss listener; show() then
 * reports and displays it. A positive or negative click notifies the listener and sets
 * buttonHandled, so a later onDismiss() does not notify it again. Any other dismissal calls
 * onCancel().
 */
package com.huawei.appmarket.support.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.wisedist.Plurals;
import com.huawei.appmarket.wisedist.Strings;
import com.tortetia.litegames.AnalyticsUtils;

import java.util.LinkedHashMap;

public class WiseDistDialog
        implements OnDialogButtonListener, DialogInterface.OnDismissListener {

    public enum DialogAction {OPEN_APP, DOWNLOAD_APP}

    /**
     * May be null; each use checks it first.
     */
    Callback2 listener;

    private Context context;

    private BaseDistCardBean cardBean;

    private BaseAlertDialogEx dialog;

    /**
     * True from a positive or negative click until the next onDismiss(), which resets it.
     */
    private boolean buttonHandled;

    public interface Callback2 {
        void onConfirm(Context activity);
        void onCancel();
    }

    public WiseDistDialog(@NonNull Context context, @NonNull BaseDistCardBean cardBean,
                          DialogAction action, Callback2 listener) {
        this.context = context;
        this.cardBean = cardBean;
        this.listener = listener;

        // minAge both selects the plural form and fills the second format argument. The arguments
        // are the app name, then minAge, then the confirm label.
        int minAge = cardBean.getMinAge_();
        String appName = cardBean.getName_();
        String confirm = context.getString(Strings.ageLimitConfirm);

        String message;
        if (action == DialogAction.DOWNLOAD_APP) {
            message = context.getResources().getQuantityString(
                    Plurals.ageLimitDownloadTip, minAge, appName, minAge, confirm);
        } else {
            message = context.getResources().getQuantityString(
                    Plurals.ageLimitOpenTip, minAge, appName, minAge, confirm);
        }

        // No title is passed. The positive button reuses the confirm label that the message
        // quotes.
        this.dialog = BaseAlertDialogEx.create2(null, message);
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, confirm);
        dialog.setDialogListener(this);
        dialog.setDismissListener(this);
    }

    private void reportCancel() {
        reportEvent("130904", cardBean.getPackage_(), cardBean.getMinAge_());
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void reportConfirm(Context context) {
        reportEvent("130903", cardBean.getPackage_(), cardBean.getMinAge_());
        if (listener != null) {
            listener.onConfirm(context);
        }
    }

    /**
     * Sends the package name and the age, converted to a string, under the given event code.
     */
    private void reportEvent(String code, String packageName, int level) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>(4);
        map.put("PackageName", packageName);
        map.put("age", String.valueOf(level));
        AnalyticsUtils.onEventWithMap(code, map);
    }

    @Override
    public void onButtonClick(Activity activity, DialogInterface dialogInterface, int which) {
        // Other buttons, such as neutral, set no flag, so onDismiss() later calls
        // listener.onCancel().
        if (DialogInterface.BUTTON_POSITIVE == which) {
            buttonHandled = true;
            reportConfirm(activity);
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            buttonHandled = true;
            reportCancel();
        }
    }

    @Override
    public void onCancel(Activity activity, DialogInterface dialogInterface) {
        // Only reports the cancel event here; notifying the listener is left to onDismiss().
        reportEvent("130904", cardBean.getPackage_(), cardBean.getMinAge_());
    }

    public void show() {
        reportEvent("130902", cardBean.getPackage_(), cardBean.getMinAge_());
        dialog.showInActivity(context);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal; the listener is skipped if a positive or negative button already notified it.
        if (buttonHandled) {
            buttonHandled = false;
            return;
        }
        if (listener != null) {
            listener.onCancel();
        }
    }
}
